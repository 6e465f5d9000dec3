/*
 * Turns state 4 into a lunge and a bite through the setColumn hook, which runs on each frame
 * change. The lunge sets the speed directly with a goal of 0, and the bite hands getFrameInfo's
 * reach box to the hero's tryAttack as the hitbox.
 */
package unnamed;

/**
 * Wolf: pounces at speed 8 on column 0 of state 4 and bites 40 px ahead on column 2.
 */
public final class Wolf extends Monster {
    public Wolf(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final Hitbox getFrameInfo() {
        return this.reachBox(40);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4) {
            if (column == 0) {
                this.setGoalSpeed(0);
                this.setSpeed(8);
            } else if (column == 2) {
                this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange(), 8, 6, 0, 0);
            }
        }
    }
}
