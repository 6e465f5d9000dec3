package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * Wizard: on column 3 of state 4 three shocks fall from 64000 around the hero, one update apart,
 * as Summoner's state 4 drops them around itself.
 */
public final class Wizard extends Monster {
    public Wizard(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4 && column == 3) {
            for (int j = 0; j < 3; ++j) {
                ShockEffect effect = new ShockEffect(this, this.getBattle().getHero().getX() + MathUtil.random(-32, 32), this.getBattle().getHero().getY() + MathUtil.random(-8, 8), 64000, 0, this.getDirection());
                effect.setSkipEvents(j);
                effect.setSkipTicks(j);
                this.getParent().add(effect);
            }
        }
    }
}
