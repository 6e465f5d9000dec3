package unnamed;

/**
 * Spawn marker drawn with actor sprite id where a monster appears; it plays once and removes
 * itself.
 */
public final class MarkerEffect extends EffectBase {
    public MarkerEffect(Enemy caster, int id, int x, int y) {
        super(caster, id, new Hitbox(x, y, 0, 8, 8, 1));
    }

    protected final void updateSelf(CountEvent e) {
        if (this.isLastColumn() && this.isFrameDone()) this.getParent().remove(this);
    }
}
