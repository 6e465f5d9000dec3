/*
 * A monster that starts frozen and, when its attack check fires, chooses one of two attack
 * sequences with even odds. Its setColumn hooks then act at fixed animation columns: they spawn
 * effects or strike the hero. Row 4 is a close strike using getFrameInfo. Row 5 is a ranged
 * sequence that drops flashes at the hero's position. While in row 5, think hands control to
 * updateFollow.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public final class ArcherMonster extends Monster {
   public ArcherMonster(BattleScreen stage, TileMap sprite, int state, int attr, int x, int y) {
      super(stage, sprite, state, attr, x, y);
      this.setFrozen(true);
   }

   /**
    * Strike box 64 px wide and 16 px deep, centred 32 px in front. At x=100 with direction 1 it
    * spans 36..100; otherwise it spans 100..164.
    */
   public final Hitbox getFrameInfo() {
      return new Hitbox(this.getX() - 32 + (this.getDirection() == 1?-32:32), this.getY() - 8, this.getZ(), 64, 16, 64000);
   }

   /**
    * A roll below 50 uses the inherited stagger. Any other roll switches straight to row 5, the
    * ranged sequence.
    */
   public final void startStagger() {
      int enemyX = this.getBattle().getHero().getX();
      int distance = Math.abs(this.getX() - enemyX);
      int actionChance = MathUtil.random(100);
      if(actionChance < 50) {
         super.startStagger();
      } else {
         this.setRow(5);
      }

   }

   /**
    * The superclass updates the column first, so getRow() here reads the current sequence.
    */
   public final void setColumn(int column) {
      super.setColumn(column);
      switch(this.getRow()) {
      case 4:
         switch(column) {
         case 0:
            // The archer stops and movable is off from column 0 until column 18.
            this.setGoalSpeed(0);
            this.setSpeed(0);
            this.setMovable(false);
            break;
         case 7:
            // The charge effect sits 22 px ahead on the facing side and 50 px up, and is attached
            // to the archer itself.
            this.add(new ChargeEffect(this, this.getDirection() == 1?-22:22, -50, 0));
            break;
         case 8:
            this.add(new FlashEffect(this, 0, 0, 0, 0, this.getDirection()));
            break;
         case 9:
         case 12:
            // Columns 9 and 12 each strike for a quarter of the attack range with no knockback.
            // Column 15 strikes for half, with knock speed 12 and lift 4000. With a range of 1000
            // that is 250, 250, then 500.
            this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange() >> 2, 8, 0, 0, 0);
            break;
         case 15:
            this.getBattle().getHero().tryAttack(this, this.getFrameInfo(), this.getAttackRange() >> 1, 8, 12, 4000, 0);
            break;
         case 18:
            // Column 18 releases the movement lock set at column 0.
            this.setMovable(true);
         }
         break;
      case 5:
         // Row 5 locks the archer in place at column 0, just as row 4 does.
         if(column == 0) {
            this.setGoalSpeed(0);
            this.setSpeed(0);
            this.setMovable(false);
         } else if(column >= 10 && column <= 13) {
            // Each of columns 10 to 13 drops a flash at the hero's position as read at that
            // moment. The flashes go on the parent layer, not on the archer.
            int heroX = this.getBattle().getHero().getX();
            int heroY = this.getBattle().getHero().getY();
            FlashEffect flash = new FlashEffect(this, heroX, heroY, 0, 1, this.getDirection());
            this.getParent().add(flash);
         } else if(column == 14) {
            // Column 14 restores movable for state 5.
            this.setMovable(true);
         }
      }

   }

   /**
    * In row 5, updateFollow replaces the inherited think, so no new decision is made during the
    * ranged sequence.
    */
   protected final void think(CountEvent event) {
      switch(this.getRow()) {
      case 5:
         this.updateFollow(event);
         return;
      default:
         super.think(event);
      }
   }
}
