package unnamed;

import com.dalsalix.app.GameCanvas;

/**
 * Golem: slams the ground on column 3 of state 4; the quake shakes the screen and hits a 240 by 32
 * box in front, lifting by 8000.
 */
public final class Golem extends Monster {
    public Golem(BattleScreen battle, TileMap sprite, int state, int variant, int x, int y) {
        super(battle, sprite, state, variant, x, y);
    }

    public final Hitbox getFrameInfo() {
        return new Hitbox(this.getX() - 120 + (this.getDirection() == 1 ? -120 : 120), this.getY() - 16, 0, 240, 32, 64000);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 4 && column == 3) {
            GameCanvas.getInstance().startShake(6);
            this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange(), 8, 4, 8000, 0);
        }
    }
}
