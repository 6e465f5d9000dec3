/*
 * Ground effect whose behaviour depends on its mode. Mode 0 rises 16000 in z per update and is
 * removed at 128000; modes 2 and 3 stay inactive and are removed after their last frame. Damage is
 * dealt in setColumn, once, when row 2 reaches column 0.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public final class ShockwaveSkill extends EffectBase {
    private int mode;

    public ShockwaveSkill(Enemy cb, int animNum, int dir, int x, int y, int z) {
        super(cb, 32, new Hitbox(x, y, 0, 8,8,1));
        this.mode = animNum;
    	this.setRow(animNum);
        this.setFacing((dir == 1) ? 2 : 0);
    }
    
    public final void updateSelf(CountEvent e) {
    	switch (this.mode) {
    	case 0:
    		// Starting from z 0, it takes 8 updates to reach 128000.
    		if (this.getZ() < 128000) {
                this.setPosition3D(this.getX(), this.getY(), this.getZ() + 16000);
                this.setActive(true);
    		} else {
                this.getParent().remove(this);
    		}
    		return;
    	case 2:
    	case 3:
    		this.setActive(false);
    		if (this.isLastColumn() && this.isFrameDone()) this.getParent().remove(this);
    	}
    }
    
    public final void setColumn(int i) {
        super.setColumn(i);
    	if (this.getRow() == 2 && i == 0) {
            // Damage is attack range times (100 + 25 × level) / 100: level 2 with range 400 gives
            // 600. The hitbox is 256 wide centred on x, and lift grows by 2000 per level.
            long damage = MathUtil.scale(100 + (SaveManager.skillLevels[2][2] * 25), 100, this.getCaster().getAttackRange());
            Hitbox hitInfo = new Hitbox(this.getX() - 128, this.getY() - 32, 0, 256,64,64000);
            Monster[] monsters = this.getBattle().getUnits();
    		for (int j = 0; j < monsters.length; j++) {
                if (monsters[j].isAlive()) monsters[j].tryAttack(this.getCaster(), hitInfo, damage, 16,0,14000 + (SaveManager.skillLevels[2][2] * 2000), PlayerStats.elementType);
    		}
    	}
    }
}
