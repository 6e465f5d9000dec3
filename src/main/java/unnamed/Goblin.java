package unnamed;

/**
 * Quick goblin: two light jabs, each at half the attack, on columns 1 and 3 of state 4. Variant 2
 * carries a spear that reaches 160 px instead of 48.
 */
public final class Goblin extends Monster {
    public Goblin(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final Hitbox getFrameInfo() {
        int reach = this.getVariant() == 2 ? 160 : 48;
        return this.reachBox(reach);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4 && (column == 1 || column == 3)) {
            this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange() >> 1, 4, 2, 0, 0);
        }
    }
}
