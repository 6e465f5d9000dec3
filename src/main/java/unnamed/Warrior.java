/*
 * Warrior player character: strikes in rows 4 to 6 chain into the next strike through startStagger
 * once the current strike reaches its last column, and setColumn deals each strike's damage on a
 * single column. Skills use ticks: skill 0 goes to row 10 and hits repeatedly, skill 1 goes to row
 * 8 and spawns a sweep, skill 2 goes to row 9 and starts a 360-call boost that raises attack
 * range. Ticks start at 0 and grow when hit or when a row 4–7 attack ends. Rows 5 to 10 are driven
 * by updateFollow, which also moves the warrior by its speed.
 */
package unnamed;

import com.dalsalix.app.MathUtil;
import com.dalsalix.app.GameCanvas;

public final class Warrior extends PlayerCharacter {
    private int boostTimer;
	private SparkEmitter slashEffect;
	
	public Warrior(BattleScreen battle, TileMap sprite, int faction, int x, int y) {
		super(battle, sprite, faction, x, y);
		// Energy starts empty and is earned through hits and attacks.
		this.setTicks(0);
		this.slashEffect = new SparkEmitter(this);
	}
	
    /**
     * While the boost runs (timer above 1), range is scaled by (100 + 10 × level) / 100: level 3
     * gives 130%.
     */
    public final long getAttackRange() {
    	if (this.boostTimer <= 1) {
    		return super.getAttackRange();
    	} else {
    		return MathUtil.scale((100 + (SaveManager.skillLevels[0][2] * 10)), 100, super.getAttackRange());
    	}
    }

    public final void takeHit(Enemy attacker, boolean critical, long hitDamage, int holdTicks, int knockSpeed, int lift) {
        super.takeHit(attacker, critical, hitDamage, holdTicks, knockSpeed, lift);
        
        // Taking a hit grants 5000 ticks, capped at getMaxEnergy().
        this.setTicks(Math.min(this.getMaxEnergy(), this.getTicks() + 5000));
        
    }
    
    public final void onAttackEnd() {
    	if (this.getRow() >= 4 && this.getRow() <= 7) {
            // Bonus is 2000 × (luck + 100 + 20 × level) / 100: luck 0 and level 2 give 2800 ticks.
            int bonus = MathUtil.scale(PlayerStats.luck + 100 + (SaveManager.skillLevels[0][4] * 20), 100, 2000);
            this.setTicks(Math.min(this.getMaxEnergy(), this.getTicks() + bonus));
    	}
    }

    /**
     * Item ids 1–3 and 82 give offset 0, 4–6 and 83 give 11, 7–9 and 84 give 22; any other id
     * leaves the offset unchanged.
     */
    public final void playAnimation(int type) {
    	switch (type) {
    	case 1:
    	case 2:
    	case 3: 
    	case 82:
    		this.getSprite().setRowOffset(0);
    		break;
    	case 4:
    	case 5:
    	case 6: 
    	case 83:
    		this.getSprite().setRowOffset(11);
    		break;
    	case 7:
    	case 8:
    	case 9: 
    	case 84:
    		this.getSprite().setRowOffset(22);
        }
    }
    
	protected final void think(CountEvent e) {
    	// Counts down only to 1, and the check below clears it in the same call, so a boost of 360
    	// ends on the 359th call and removes the spark emitter.
    	if (this.boostTimer > 1) {
    		this.boostTimer--;
    	}
    	if (this.boostTimer == 1) {
    		this.remove(slashEffect);
    		this.boostTimer = 0;
    	}
		
    	// Rows 5 to 10 skip the base think; row 4, the first strike, keeps it.
    	switch (this.getRow()) {
    	case 5:
    	case 6:
    	case 7:
    	case 8:
    	case 9:
    	case 10:
    		this.updateFollow(e);
    		return;
    	}
    	super.think(e);
	}
	
	protected final void updateFollow(CountEvent e) {
    	super.updateFollow(e);

		// Direction 0 moves right by speed and any other direction moves left, on every update in
		// these rows.
		this.setPosition(this.getX() + ((this.getDirection() == 0) ? this.getSpeed() : -this.getSpeed()), this.getY());
		switch (this.getRow()) {
		case 7:
			if (this.getColumn() == 3 && this.isFrameDone()) {
				GameCanvas.getInstance().startShake(3);
			}
    		return;
		case 8:
			if (this.getColumn() == 1 && this.isFrameDone()) {
				GameCanvas.getInstance().startShake(6);
			}
    		return;
        case 10:
        	// Hits on frames where frame % 3 is 1 while column 1 holds, each for (50 + 10 ×
        	// level)% of attack range.
        	if (this.getColumn() == 1 && this.getFrame() % 3 == 1) {
    	    	Monster[] monsters = this.getBattle().getUnits();
        		for (int i = 0; i < monsters.length; i++) {
        			if (monsters[i].isAlive()) monsters[i].tryAttack(this, this.getFrameInfo(), MathUtil.scale(50 + (SaveManager.skillLevels[0][0] * 10), 100, this.getAttackRange()), 2,8,0, PlayerStats.elementType);
        		}
	       	}
    		return;
		}
	}
	
    /**
     * An 88 by 12 box whose centre is 40 px ahead of x on the facing side: direction 1 spans x −
     * 84 to x + 4.
     */
    public final Hitbox getFrameInfo() {
        return new Hitbox(this.getX() - 44 + ((this.getDirection() == 1) ? -40 : 40), this.getY() - 6, this.getZ(), 88, 12, 64000);
    }
    
    public final void setColumn(int i) { 
        super.setColumn(i);
        switch (this.getRow()) {
        // Each strike lunges at speed 4 toward 0 and hits on one column; knock values differ (4,
        // 8, 2), and only the third strike lifts (8000).
        case 4:	// first strike
    		if (i == 1) {
                this.setSpeed(4);
                this.setGoalSpeed(0);
    	    	Monster[] monsters = this.getBattle().getUnits();
        		for (int i2 = 0; i2 < monsters.length; i2++) {
        			// The long attack range is cast to int here.
        			if (monsters[i2].isAlive()) monsters[i2].tryAttack(this, this.getFrameInfo(), (int)this.getAttackRange(), 8,4,0, PlayerStats.elementType);
        		}
        	}
    		return;
        case 5:	// second strike
    		if (i == 1) {
                this.setSpeed(4);
                this.setGoalSpeed(0);
    	    	Monster[] monsters = this.getBattle().getUnits();
        		for (int i2 = 0; i2 < monsters.length; i2++) {
        			if (monsters[i2].isAlive()) monsters[i2].tryAttack(this, this.getFrameInfo(), (int)this.getAttackRange(), 8,8,0, PlayerStats.elementType);
        		}
        	}
    		return;
	    case 6:	// third strike
    		if (i == 2) {
                this.setSpeed(4);
                this.setGoalSpeed(0);
	    		Monster[] monsters = this.getBattle().getUnits();
	    		for (int i2 = 0; i2 < monsters.length; i2++) {
	    			if (monsters[i2].isAlive()) monsters[i2].tryAttack(this, this.getFrameInfo(), (int)this.getAttackRange(), 8,2,8000, PlayerStats.elementType);
	    		}
    		}
    		return;
        case 7:
        	if (i == 3) {
                this.setSpeed(4);
                this.setGoalSpeed(0);
    			Monster[] monsters = this.getBattle().getUnits();
        		for (int i2 = 0; i2 < monsters.length; i2++) {
        			// Row 7 hits for 120% of attack range on column 3.
        			if (monsters[i2].isAlive()) monsters[i2].tryAttack(this, this.getFrameInfo(), (int)MathUtil.scale(120,100, this.getAttackRange()), 8,8,0, PlayerStats.elementType);
				}
        	}
    		return;
        case 8:
        	if (i == 1) {
                this.getParent().add(new SweepEffect(this, this.getX(), this.getY()));
        	}
    		return;
        case 10:
        	if (i == 1) {
                this.setSpeed(12);
                this.setGoalSpeed(0);
        	}
    	}
    }
    
    /**
     * In rows 4 to 6 this never staggers: at the last column it moves on to the next strike row,
     * and before that it does nothing.
     */
    public final void startStagger() {
    	switch (this.getRow()) {
	    case 4: { // first strike
			if (this.isLastColumn()) this.setRow(5);
    		return;
        }
        case 5: { // second strike
        	if (this.isLastColumn()) this.setRow(6);
    		return;
        }
        case 6: { // third strike
        	if (this.isLastColumn()) this.setRow(7);
    		return;
    	}
	    default:
            this.setGoalSpeed(0);
            super.startStagger();
        }
    }
    
    /**
     * Unlike Archer, speed is zeroed only when a skill starts, and rows 5 to 7 are allowed, so a
     * skill can cut off the strike chain.
     */
    public final void useSkill(int i) {
    	if (this.getTicks() < SkillIcon.levelCosts[PlayerStats.level][i]) return;
    	switch (i) {
        case 0:
    		switch (this.getRow()) {
    		case 0:
    		case 1:
        	case 4:
        	case 5:
    		case 6:
    		case 7:
        		if (SaveManager.skillLevels[0][0] > 0) {
                    this.setTicks(this.getTicks() - SkillIcon.levelCosts[PlayerStats.level][0]);
                    this.setGoalSpeed(0);
                    this.setSpeed(0);
        			this.setRow(10);
        		}
    			break;
    		}
        	break;
        case 1:
    		switch (this.getRow()) {
    		case 0:
    		case 1:
        	case 4:
        	case 5:
    		case 6:
    		case 7:
        		if (SaveManager.skillLevels[0][1] > 0) {
                    this.setTicks(this.getTicks() - SkillIcon.levelCosts[PlayerStats.level][1]);
                    this.setGoalSpeed(0);
                    this.setSpeed(0);
        			this.setRow(8);
        		}
    			break;
    		}
        	break;
        case 2:
    		switch (this.getRow()) {
    		case 0:
    		case 1:
        	case 4:
        	case 5:
    		case 6:
    		case 7:
        		if (SaveManager.skillLevels[0][2] > 0) {
                    this.setTicks(this.getTicks() - SkillIcon.levelCosts[PlayerStats.level][2]);
                    this.setGoalSpeed(0);
                    this.setSpeed(0);
        			this.setRow(9);
    	    		this.slashEffect.burst();
    	            this.add(slashEffect);
    	    		// Sets up the 360-call boost that think counts down and getAttackRange checks.
    	    		this.boostTimer = 360;
        		}
    			break;
    		}
        	break;
        }
    }
}
