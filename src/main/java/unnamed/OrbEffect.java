package unnamed;

/**
 * Hit spark on a struck actor, placed in its local coordinates; the row is the hit's element
 * (0..3). It plays once and removes itself.
 */
public final class OrbEffect extends EffectBase {
    public OrbEffect(Enemy target, int x, int y, int effect) {
        super(target, 20, new Hitbox(x, y, 0, 8, 8, 1));
        this.setRow(effect);
    }

    protected final void updateSelf(CountEvent e) {
        if (this.isLastColumn() && this.isFrameDone()) this.getParent().remove(this);
    }
}
