package unnamed;

/**
 * Slime: hops at the hero on column 0 of state 4 (lift 5000, speed 6) and splashes a 64 by 24 box
 * around itself on column 3.
 */
public final class Slime extends Monster {
    public Slime(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final Hitbox getFrameInfo() {
        return new Hitbox(this.getX() - 32, this.getY() - 12, 0, 64, 24, 64000);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4) {
            if (column == 0) {
                // Like a knock-up: z is raised at once so updateSelf treats the slime as airborne.
                this.setGoalSpeed(0);
                this.setSpeed(6);
                this.setMomentum(5000);
                this.setPosition3D(this.getX(), this.getY(), this.getZ() + 5000);
            } else if (column == 3) {
                this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange(), 8, 4, 4000, 0);
            }
        }
    }
}
