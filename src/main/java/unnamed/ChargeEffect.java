package unnamed;

/**
 * Glow gathering at the caster's bow, in the caster's local coordinates; it plays once and removes
 * itself.
 */
public final class ChargeEffect extends EffectBase {
    public ChargeEffect(Enemy caster, int x, int y, int z) {
        super(caster, 21, new Hitbox(x, y, z, 8, 8, 1));
    }

    protected final void updateSelf(CountEvent e) {
        if (this.isLastColumn() && this.isFrameDone()) this.getParent().remove(this);
    }
}
