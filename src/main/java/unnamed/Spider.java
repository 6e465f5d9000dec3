package unnamed;

/**
 * Spider: a venom bite 48 px ahead on column 2 of state 4 that holds the hero 24 updates, without
 * knockback.
 */
public final class Spider extends Monster {
    public Spider(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final Hitbox getFrameInfo() {
        return this.reachBox(48);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4 && column == 2) {
            this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange(), 24, 0, 0, 0);
        }
    }
}
