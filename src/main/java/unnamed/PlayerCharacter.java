/*
 * Base class for the hero: createCharacter builds a Warrior, Archer or SiegeUnit from the faction
 * (null for any other faction), and every new character becomes the static instance. Stats are
 * read from PlayerStats attributes 0 to 5. setTimer treats the timer as health against attribute
 * 0, spends a stored charge to refill it when it falls low, and knocks the hero up at zero.
 * takeHit scales incoming damage by bonus-dependent percentages before passing it to the base.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public class PlayerCharacter extends Enemy {
	public static PlayerCharacter instance;
	
	/**
	 * The x and y arguments are not used; every character starts at 40, 40.
	 */
	public static SceneObject createCharacter(BattleScreen battle, TileMap sprite, int faction, int x, int y) {
		switch (faction) {
		case 0:
			return new Warrior(battle, sprite, faction, 40, 40);
		case 1:
			return new Archer(battle, sprite, faction, 40, 40);
		case 2:
			return new SiegeUnit(battle, sprite, faction, 40, 40);
		default:
			return null;
		}
	}
	
	public PlayerCharacter(BattleScreen battle, TileMap sprite, int faction, int x, int y) {
		super(battle, sprite, faction, x, y);
		instance = this;
	}
	
    /**
     * Can't act while airborne (z above 0) or while at row 2, column 1.
     */
    public final boolean canAct() {
        if (this.getZ() > 0) return false;
    	if (this.getRow() == 2 && this.getColumn() == 1) return false;
		return true;
    }
        
    public final void setTimer(long timer) {
        super.setTimer(timer);
    	if (BattleScreen.instance != null) {
            // Health as a percent of attribute 0: timer 200 against a maximum of 1000 gives 20.
            long hpPercent = MathUtil.scale(timer, PlayerStats.getAttribute(0), 100);
    		// Health at 25% or less outside special battles uses one of this level's charges and resets the
    		// timer to attribute 0.
    		if (hpPercent <= 25 && !BattleScreen.instance.isSpecialBattle() && SaveManager.classId[PlayerStats.level] > 0) {
                SaveManager.classId[PlayerStats.level]--;
       			timer = PlayerStats.getAttribute(0);
       			super.setTimer(timer);
    		}
    		// At zero or less the hero is raised 1000 in z, given momentum 4000 and speed 8 toward
    		// a goal speed of 0.
    		if (timer <= 0) {
    		    Point3D position = this.getPosition3D();
    		    position.z += 1000;
    		    this.setPosition3D(position);
                this.setMomentum(4000);
                this.setGoalSpeed(0);
                this.setSpeed(8);
            }
    	}
    }
    
    public final long getMaxHp() { 
		return PlayerStats.getAttribute(0);
	}
    
    public final long getMaxEnergy() {
		return PlayerStats.getAttribute(1);
	}
    
    public long getAttackRange() {
		return PlayerStats.getAttribute(2);
	}
    
    public final long getDefence() {
		return PlayerStats.getAttribute(3);
	}
    
    public final long getDodgeChance() {
		return PlayerStats.getAttribute(4);
	}
    
    public final long getCritChance() {
		return PlayerStats.getAttribute(5);
	}

	public final void syncPosition(boolean reset) {
        // Scale is set from the saved level before the base sync; the first item's id then picks
        // the subclass's sprite row offset.
        this.setScale(SaveManager.level[PlayerStats.level]);
        super.syncPosition(reset);
        System.out.println("CurrentHP="+this.getTimer());
    	this.playAnimation(SaveManager.items[PlayerStats.level][0].getId());
	}
    
	/**
	 * Empty here; Warrior and Archer override it.
	 */
	public void playAnimation(int type) { }
	
	public void useSkill(int skillId) { }
	
	public void takeHit(Enemy attacker, boolean critical, long hitDamage, int holdTicks, int knockSpeed, int lift) {
		// Every hit counts as one taken, even a hit reduced to nothing.
		this.getBattle().incrementHitsTaken();
		
		long tipDamage = hitDamage;

		// An attacker with bonus 1 cuts damage by moveSpeed percent when critRate is above 0:
		// moveSpeed 20 turns 500 into 400. Otherwise, if this character's own bonus is 2 and
		// dodgeRate is above 0, damage is cut by hpRegen percent.
		if (attacker.getBonus() == 1) {
			if (PlayerStats.critRate > 0) tipDamage = MathUtil.scale(100 - PlayerStats.moveSpeed, 100, tipDamage);
        } else if (this.getBonus() == 2) {
			if (PlayerStats.dodgeRate > 0) tipDamage = MathUtil.scale(100 - PlayerStats.hpRegen, 100, tipDamage);
		}
		super.takeHit(attacker, critical, tipDamage, holdTicks, knockSpeed, lift);
	}
	
	public final void onDeath() {
		super.onDeath();
		// onDeath runs on every update while the hero lies dead: the menu opens only once
		if (this.getBattle().canGoBack()) this.getBattle().openMenu();
	}
}
