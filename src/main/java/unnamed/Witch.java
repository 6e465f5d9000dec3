package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * Witch: on column 3 of state 4 she casts a hex that lands within 16 px of the hero, as
 * Summoner's state 5 does.
 */
public final class Witch extends Monster {
    public Witch(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4 && column == 3) {
            this.getParent().add(new ShockEffect(this, this.getBattle().getHero().getX() + MathUtil.random(-16, 16), this.getBattle().getHero().getY(), 0, 1, this.getDirection()));
        }
    }
}
