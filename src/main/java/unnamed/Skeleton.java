package unnamed;

/**
 * Sword skeleton: one wide slash 80 px in front on column 2 of its attack state 4.
 */
public final class Skeleton extends Monster {
    public Skeleton(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final Hitbox getFrameInfo() {
        // Box 80 by 16 in front of the skeleton. At x=200 facing right it spans 200..280.
        return this.reachBox(80);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4 && column == 2) {
            this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange(), 8, 4, 0, 0);
        }
    }
}
