package unnamed;

/**
 * Row is the mode. Mode 0 is the shot's flash on the caster, only seen. Mode 1 strikes the hero
 * for a quarter of the caster's attack when it enters column 1, in a 32 by 16 box at its spot.
 * Both play once and remove themselves.
 */
public final class FlashEffect extends EffectBase {
    public FlashEffect(Enemy caster, int x, int y, int z, int mode, int dir) {
        super(caster, 22, new Hitbox(x, y, z, 8, 8, 1));
        this.setRow(mode);
        this.setFacing((dir == 1) ? 2 : 0);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 1 && column == 1) {
            this.getBattle().getHero().tryAttack(this.getCaster(), new Hitbox(this.getX() - 16, this.getY() - 8, 0, 32, 16, 64000), this.getCaster().getAttackRange() >> 2, 8, 2, 0, 0);
        }
    }

    protected final void updateSelf(CountEvent e) {
        if (this.isLastColumn() && this.isFrameDone()) this.getParent().remove(this);
    }
}
