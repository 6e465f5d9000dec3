package unnamed;

/**
 * Bat: swoops toward the hero at speed 6 on column 0 of state 4 and bites 64 px ahead on column 2.
 */
public final class Bat extends Monster {
    public Bat(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final Hitbox getFrameInfo() {
        return this.reachBox(64);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4) {
            if (column == 0) {
                // updateFollow carries the bat forward while updateSelf eases the speed back to 0.
                this.setGoalSpeed(0);
                this.setSpeed(6);
            } else if (column == 2) {
                this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange(), 4, 2, 0, 0);
            }
        }
    }
}
