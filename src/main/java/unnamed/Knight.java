package unnamed;

/**
 * Knight: charges at speed 12 on column 0 of state 4 (about 78 px as updateSelf eases it to 0) and
 * strikes 64 px ahead on columns 2 and 4, each at half the attack; the second lifts by 4000.
 */
public final class Knight extends Monster {
    public Knight(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final Hitbox getFrameInfo() {
        return this.reachBox(64);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4) {
            if (column == 0) {
                this.setGoalSpeed(0);
                this.setSpeed(12);
            } else if (column == 2) {
                this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange() >> 1, 8, 4, 0, 0);
            } else if (column == 4) {
                this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange() >> 1, 8, 8, 4000, 0);
            }
        }
    }
}
