package unnamed;

/**
 * Ghost: variant 0 touches 64 px ahead on column 2 of state 4; variants 1 and 2 (reach 160) call a
 * shock onto the hero instead, as Summoner's state 5 does.
 */
public final class Ghost extends Monster {
    public Ghost(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final Hitbox getFrameInfo() {
        return this.reachBox(64);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4 && column == 2) {
            if (this.getVariant() == 0) {
                this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange(), 8, 2, 0, 0);
            } else {
                this.getParent().add(new ShockEffect(this, this.getBattle().getHero().getX(), this.getBattle().getHero().getY(), 0, 1, this.getDirection()));
            }
        }
    }
}
