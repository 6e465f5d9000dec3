/*
 * Archer projectiles and area effects, chosen by animation row: row 0 is a piercing arrow, row 3 a
 * heavy shot, row 4 a meteor that climbs toward a random target, hovers, falls and explodes, and
 * rows 1 and 2 only play out and remove themselves. For rows 0 and 3 the constructor takes a
 * snapshot of the current units into hitEffects, and monsters are dropped from it once hit, so no
 * monster is hit twice by one shot. Row 4 runs on the column number, which updateSelf sets
 * directly while rising and falling.
 */
package unnamed;

import java.util.Vector;

import com.dalsalix.app.MathUtil;
import com.dalsalix.app.GameCanvas;

public final class SummonSkill extends EffectBase {
    /**
     * Monsters this shot may still hit; filled only for rows 0 and 3.
     */
    private Vector hitEffects;
    private int stepSize;
    private int targetX;
    private int targetY;
    /**
     * Start x, used to end a row 0 arrow after 200 px.
     */
    private int originX;

    public SummonSkill(Enemy cb, int animNum, int dir, int x, int y, int z) {
        super(cb, 30, new Hitbox(x, y, z, 8,8,1));
        this.setRow(animNum);
        this.originX = x;
        // dir 1 maps to facing 2 and anything else to 0; updateSelf moves left when facing is 2.
        this.setFacing((dir == 1) ? 2 : 0);
    	
    	int i;
    	
    	switch (animNum) {
    	case 0:
    	case 3:
            this.hitEffects = new Vector();
            Monster[] monsters = this.getBattle().getUnits();
            for (i = 0; i < monsters.length; i++) {
                this.hitEffects.addElement(monsters[i]);
            }
            break;
		case 4:
			// Target x lies 80 to 200 px away, subtracted when dir is 1 and added otherwise;
			// target y is within 16 of y and clamped to 4 from the parent's top and bottom edges.
			this.targetX = x - ((dir == 1) ? MathUtil.random(80, 200) : -MathUtil.random(80, 200));
			this.targetY = MathUtil.random(y-16, y+16);
			if (this.targetY < 4) this.targetY = 4;
			if (this.targetY >= this.getCaster().getParent().getHeight()-4) this.targetY = this.getCaster().getParent().getHeight()-4;
			// Same step on both axes; the min/max clamps in updateSelf land exactly on the target,
			// which the equality check for column 2 relies on.
			this.stepSize = MathUtil.random(8, 16);
			this.setMovable(true);
			break;
    	}
	}
    
    protected final void updateSelf(CountEvent e) {
        int i;
        
    	switch (this.getRow()) {
    	case 0:
            // The arrow moves 16 px per update, so it lasts about 13 updates before the 200 px
            // limit removes it.
            if (Math.abs(this.getX() - this.originX) < 200) {
                Hitbox hitInfo = new Hitbox(this.getX() - 20, this.getY() - 8, this.getZ()-8000, 40,16,16000);
                // Copied into an array because hits remove elements from the vector during the
                // loop.
                Monster[] monsters = new Monster[this.hitEffects.size()];
                for (i = 0; i < monsters.length; i++) monsters[i] = (Monster)this.hitEffects.elementAt(i);
                // Roll of at least pierceChance ends the projectile on that hit; below it the shot passes
                // through. E.g. level 2 gives pierceChance 35.
                int pierceChance = 5 + (SaveManager.skillLevels[1][5] * 15);
                for (i = 0; i < monsters.length; i++) {
                    if (monsters[i].isAlive() && monsters[i].tryAttack(this.getCaster(), hitInfo, this.getCaster().getAttackRange(), 0, 2, 0, PlayerStats.elementType)) {
                        if (MathUtil.random(100) >= pierceChance) {
                            this.getParent().remove(this);
    	                    return;
    	                } else {
                            this.hitEffects.removeElement(monsters[i]);
    	                }
    	            }
    	        }
                this.setPosition(this.getX() + ((this.getFacing()==2)?-16:16), this.getY());
    	    } else {
                this.getParent().remove(this);
    	    }
    	    return;
    	case 3:
            this.setActive(true);
            // The heavy shot moves 32 px per update and is removed once x is outside 0 to the
            // parent's width.
            if (this.getX() < 0 || this.getX() > this.getParent().getWidth()) {
                this.getParent().remove(this);
                return;
    	    }
    		
    	    Hitbox hitInfo = new Hitbox(this.getX() - 20, this.getY() - 8, this.getZ()-8000, 40,16,16000);
            i = this.hitEffects.size();
            // Damage percent is 150 + 50 × skill level: level 2 gives 250% of attack range. Each
            // monster it hits leaves the vector and shakes the screen.
            int dmg = 150 + (SaveManager.skillLevels[1][0] * 50);
            Monster[] monsters = new Monster[i];
            for (i = 0; i < monsters.length; i++) monsters[i] = (Monster)this.hitEffects.elementAt(i);
            for (i = 0; i < monsters.length; i++) {
                if (monsters[i].isAlive() && monsters[i].tryAttack(this.getCaster(), hitInfo, MathUtil.scale((long)dmg, 100, this.getCaster().getAttackRange()), 8,10,4000, PlayerStats.elementType)) {
                    this.hitEffects.removeElement(monsters[i]);
                    GameCanvas.getInstance().startShake(4);
    	        }
    		}
    	    this.setPosition(this.getX() + ((this.getFacing()==2)?-32:32), this.getY());
    	    return;
    	case 4:
    		switch (this.getColumn()) {
    			case 0: // rising
    			case 1:
    				// While rising, columns 0 and 1 alternate on each update, each axis moves up
    				// to stepSize toward the target, and z grows by 8000. Example: x 100 toward
    				// 130 with step 12 goes 112, 124, 130; once both axes match, column 2 begins.
    				if (this.getX() == this.targetX && this.getY() == this.targetY) {
                        this.setColumn(2);
    				} else {
                        this.setColumn((this.getColumn()==0)?1:0);
    					if (this.getX() != this.targetX) {
    						if (this.getX() < this.targetX) {
                                this.setPosition(Math.min(this.targetX, this.getX() + this.stepSize), this.getY());
    						} else {
                                this.setPosition(Math.max(this.targetX, this.getX() - this.stepSize), this.getY());
    						}
    					}
    					if (this.getY() != this.targetY) {
    						if (this.getY() < this.targetY) {
                                this.setPosition(this.getX(), Math.min(this.targetY, this.getY() + this.stepSize));
    						} else {
                                this.setPosition(this.getX(), Math.max(this.targetY, this.getY() - this.stepSize));
    						}
    					}
                        this.setPosition3D(this.getX(), this.getY(), this.getZ() + 8000);
    				}
    				return;
    			case 2: // static
    			case 3:
    			case 4:
    			case 5:
    			case 6:
    			case 7:
                    // Hovering columns only make the effect inactive; the position is left
                    // unchanged.
                    this.setActive(false);
    				return;
    			case 8: // falling
    			case 9:
    				// Falling drops 24000 in z per update, clamped at 0, then moves to column 10.
    				if (this.getZ() > 0) {
                        this.setColumn((this.getColumn()==8)?9:8);
                        this.setPosition3D(this.getX(), this.getY(), Math.max(this.getZ() - 24000,0));
    				} else {
                        this.setColumn(10);
    				}
    				return;
    			case 12: // explosion
                    // Percent is 50 + 50 × level: level 1 gives 100% of attack range over a 48 by
                    // 24 area. The hits and the shake repeat on each update spent at column 12.
                    int percent = 50 + (SaveManager.skillLevels[1][2] * 50);
                    Hitbox expInfo = new Hitbox(this.getX() - 24, this.getY() - 12, this.getZ(), 48,24,48000);
                    monsters = this.getBattle().getUnits();
    				for (i = 0; i < monsters.length; i++) {
    					if (monsters[i].isAlive()) monsters[i].tryAttack(this.getCaster(), expInfo, MathUtil.scale((long)percent, 100, this.getCaster().getAttackRange()), 8,1,8000, PlayerStats.elementType);
    				}
                    this.setActive(false);
    		    	GameCanvas.getInstance().startShake(4);
    		    	return;
    			default:
                    this.setActive(false);
    				if (this.isLastColumn() && this.isFrameDone()) this.getParent().remove(this);
    				return;
    		}
    	// Case 4's inner switch returns in every branch, so nothing falls through into these rows.
    	case 1:
    	case 2:
    		this.setActive(false);
    		if (this.isLastColumn() && this.isFrameDone()) this.getParent().remove(this);
    	}
    }
}
