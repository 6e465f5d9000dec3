/*
 * Archer player character: it refills energy ticks on a countdown, spends them on three skills
 * that switch its animation row, and spawns SummonSkill effects on set animation columns. useSkill
 * picks the row; setColumn then fires projectiles as that row's animation reaches the listed
 * columns. think runs down the charge timer that skill 2 starts and that removes the smoke
 * emitter, and it sends rows 5 to 7 to updateFollow instead of the base think.
 */
package unnamed;

public final class Archer extends PlayerCharacter {
    /**
     * cooldown counts think calls until the next refill; chargeTimer is 0 when idle, set to 60 by
     * skill 2, and counted down in think.
     */
    private int cooldown, chargeTimer;
	private SmokeEmitter shotEffect;
	
	public Archer(BattleScreen battle, TileMap sprite, int faction, int x, int y) {
		super(battle, sprite, faction, x, y);
		this.shotEffect = new SmokeEmitter(this);
	}
	
    /**
     * Picks a sprite row offset from an item id: 10–12 and 85 give 0, 13–15 and 86 give 8, 16–18
     * and 87 give 16; any other id leaves the offset as it was.
     */
    public final void playAnimation(int type) {
    	switch (type) {
    	case 10:
    	case 11:
    	case 12: 
    	case 85:
    		this.getSprite().setRowOffset(0);
    		break;
    	case 13:
    	case 14:
    	case 15: 
    	case 86:
    		this.getSprite().setRowOffset(8);
    		break;
    	case 16:
    	case 17:
    	case 18: 
    	case 87:
    		this.getSprite().setRowOffset(16);
        }
    }
    
	protected final void think(CountEvent e) {
		// The timer counts down only to 1, and the check below then clears it in the same call, so
		// a timer set to 60 removes the smoke emitter on the 59th call.
		if (this.chargeTimer > 1) this.chargeTimer--;
		if (this.chargeTimer == 1) {
    		this.remove(shotEffect);
    		this.chargeTimer = 0;
		}
		
		// regenerate ticks every 60 updates
		if (this.cooldown <= 0) {
            // Reset to 60 then counted down to 0, so 20000 ticks are added on every 61st call,
            // capped at getMaxEnergy().
            this.cooldown = 60;
            this.setTicks(Math.min(this.getMaxEnergy(), this.getTicks() + 20000));
		} else {
    		this.cooldown--;
		}
		
    	// Rows 5 to 7 are the skill rows; they run only updateFollow and return before the base
    	// think.
    	switch (this.getRow()) {
    	case 5:
    	case 6:
    	case 7:
            super.updateFollow(e);
    		return;
    	}
    	super.think(e);
	}
	
    /**
     * The row and the new column decide what spawns. On row 4, column 7 fires a shot into the
     * parent 18 px ahead of the facing (left when direction is 1) and 41000 higher in z.
     */
    public final void setColumn(int i) { 
        super.setColumn(i);
        switch (this.getRow()) {
        case 4:
        	if (i == 7) {
        		SummonSkill s = new SummonSkill(this, 0, this.getDirection(), this.getX() + ((this.getDirection()==1)?-18:18), this.getY()+1, this.getZ() + 41000);
                this.getParent().add(s);
        	}
    		return;
        case 5:
        	if (i == 7) {
        		// Row 5, column 7 attaches a row 1 effect to the archer; column 8 launches a row 3
        		// projectile into the parent, then sets speed -4 toward a goal speed of 0.
        		this.add(new SummonSkill(this, 1, 0, (this.getDirection()==1)?-20:20, -41, 0));
        	} else if (i == 8) {
        		SummonSkill s = new SummonSkill(this, 3, this.getDirection(), this.getX() + ((this.getDirection()==1)?-18:18), this.getY()+1, this.getZ() + 41000);
                this.getParent().add(s);
                this.setGoalSpeed(0);
                this.setSpeed(-4);
        	}
    		return;
        case 6:
        	if (i == 13) {
        		// Row 6, column 13 attaches a row 2 effect 49 px up; column 14 drops the meteors.
        		this.add(new SummonSkill(this, 2, 0, 0, -49, 0));
        	} else if (i == 14) {
        		// Drops 5 plus skill 1's level meteors, each with its own random target; e.g. level
        		// 2 gives 7.
        		int count = 5 + SaveManager.skillLevels[1][1];
        		for (int j = 0; j < count; j++) {
	        		// Every meteor starts at the archer's x and y with z 49000; the SummonSkill
	        		// constructor draws a separate random target for each one.
	        		SummonSkill s = new SummonSkill(this, 4, this.getDirection(), this.getX(), this.getY(), 49000);
	                this.getParent().add(s);
        		}
        	}
    	}
    }
    
    /**
     * Returns at once if ticks are below this skill's cost at the current level. Otherwise speed
     * is zeroed even when the skill then can't start (row not 0, 1 or 4, or skill level 0). Skill
     * 0 goes to row 5, skill 1 to row 6 and skill 2 to row 7.
     */
    public final void useSkill(int i) {
    	if (this.getTicks() < SkillIcon.levelCosts[PlayerStats.level][i]) return;
        this.setGoalSpeed(0);
        this.setSpeed(0);
    	switch (i) {
        case 0:
    		switch (this.getRow()) {
    		case 0:
    		case 1:
        	case 4:
        		if (SaveManager.skillLevels[1][0] > 0) {
                    this.setTicks(this.getTicks() - SkillIcon.levelCosts[PlayerStats.level][0]);
        			this.setRow(5);
        			break;
        		}
    		}
        	break;
        case 1:
    		switch (this.getRow()) {
    		case 0:
    		case 1:
        	case 4:
        		if (SaveManager.skillLevels[1][1] > 0) {
                    this.setTicks(this.getTicks() - SkillIcon.levelCosts[PlayerStats.level][1]);
        			this.setRow(6);
        			break;
        		}
    		}
        	break;
        case 2:
    		switch (this.getRow()) {
    		case 0:
    		case 1:
        	case 4:
        		if (SaveManager.skillLevels[1][2] > 0) {
                    this.setTicks(this.getTicks() - SkillIcon.levelCosts[PlayerStats.level][2]);
        			this.setRow(7);
        			// The smoke emitter is added as a child here and is removed by think when the
        			// 60-call charge runs out.
        			this.chargeTimer = 60;
            		this.shotEffect.burst();
                    this.add(shotEffect);
        		}
    			break;
    		}
        }
    }
    
    public final void startStagger() {
        this.setGoalSpeed(0);
        this.setSpeed(0);
		super.startStagger();
    }

	/**
	 * Entering row 4 during a charge jumps to column 5, so column 7, where setColumn fires the
	 * shot, comes two columns sooner.
	 */
	public final void setRow(int i) {
		super.setRow(i);
		switch (i) {
        case 4:
        	if (this.chargeTimer > 0) this.setColumn(5);
    	}
	}
	
	protected final void updateFollow(CountEvent e) {
    	super.updateFollow(e);
	}
}
