/*
 * A monster that starts frozen and, when its attack check fires, either uses the inherited stagger
 * or switches to row 5 with even odds. setColumn locks movement at column 0 of rows 4 and 5. It
 * releases the lock at the column that spawns the shock effects. While in row 5, think hands
 * control to updateFollow.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public final class Summoner extends Monster {
   public Summoner(BattleScreen stage, TileMap sprite, int state, int attr, int x, int y) {
      super(stage, sprite, state, attr, x, y);
      this.setFrozen(true);
   }

   protected final void think(CountEvent event) {
      switch(this.getRow()) {
      case 5:
         this.updateFollow(event);
         return;
      default:
         super.think(event);
      }
   }

   public final void startStagger() {
      int enemyX = this.getBattle().getHero().getX();
      int distance = Math.abs(this.getX() - enemyX);
      int actionChance = MathUtil.random(100);
      // A roll below 50 uses the inherited stagger. Any other roll switches to row 5, but only
      // from rows 0 or 1; in other rows it does nothing.
      if(actionChance < 50) {
         super.startStagger();
      } else {
         switch(this.getRow()) {
         case 0:
         case 1:
            this.setRow(5);
            break;
         default:
            break;
         }
      }

   }

   public final void setColumn(int column) {
      super.setColumn(column);
      switch(this.getRow()) {
      case 4:
         if(column == 0) {
            // movable is off from column 0 until the closing column restores it.
            this.setMovable(false);
         } else if(column == 3) {
            // Scatters eight shock effects up to 48 px horizontally and 16 px vertically from the
            // summoner, at heights of 50000 to 128000. Each gets a different skip value, from 0 to
            // 7.
            for(int j = 0; j < 8; ++j) {
               int shockX = this.getX() + MathUtil.random(-48, 48);
               int shockY = this.getY() + MathUtil.random(-16, 16);
               int shockZ = MathUtil.random(50000, 128000);
               ShockEffect effect = new ShockEffect(this, shockX, shockY, shockZ, 0, this.getDirection());
               effect.setSkipEvents(j);
               effect.setSkipTicks(j);
               this.getParent().add(effect);
            }

            // Row 4 releases the movement lock in the same step that spawns the effects.
            this.setMovable(true);
         }
         break;
      case 5:
         if(column == 0) {
            this.setMovable(false);
         } else if(column == 4) {
            // Row 5, column 4 places one shock effect of kind 1 at the hero's y, within 32 px of
            // the hero's x. Movement is then released.
            ShockEffect effect = new ShockEffect(this, this.getBattle().getHero().getX() + MathUtil.random(-32, 32), this.getBattle().getHero().getY(), 0, 1, this.getDirection());
            this.getParent().add(effect);
            this.setMovable(true);
         }
         break;
      default:
         break;
      }

   }
}
