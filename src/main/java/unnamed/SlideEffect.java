package unnamed;

import java.util.Vector;

import com.dalsalix.app.MathUtil;

/**
 * Runs ahead of the caster at the same offset while the caster slides (row 5), striking each
 * monster once for 50% of the attack plus 10% per level of skill 0; it goes when the slide ends.
 */
public final class SlideEffect extends EffectBase {
    private Vector targets;
    private int offsetX;

    public SlideEffect(Enemy caster, int x, int y, int z, int dir) {
        super(caster, 33, new Hitbox(x, y, z, 8, 8, 1));
        this.offsetX = x - caster.getX();
        this.setFacing((dir == 1) ? 2 : 0);
        // Like SummonSkill, each monster is dropped from the list once struck.
        this.targets = new Vector();
        Monster[] monsters = this.getBattle().getUnits();
        for (int i = 0; i < monsters.length; i++) {
            this.targets.addElement(monsters[i]);
        }
    }

    protected final void updateSelf(CountEvent e) {
        if (this.getCaster().getRow() != 5) {
            this.getParent().remove(this);
            return;
        }
        this.setPosition(this.getCaster().getX() + this.offsetX, this.getCaster().getY() + 1);
        Hitbox hitInfo = new Hitbox(this.getX() - 24, this.getY() - 12, 0, 48, 24, 64000);
        long damage = MathUtil.scale(50 + SaveManager.skillLevels[2][0] * 10, 100, this.getCaster().getAttackRange());
        Monster[] monsters = new Monster[this.targets.size()];
        this.targets.copyInto(monsters);
        for (int i = 0; i < monsters.length; i++) {
            if (monsters[i].isAlive() && monsters[i].tryAttack(this.getCaster(), hitInfo, damage, 8, 8, 0, PlayerStats.elementType)) {
                this.targets.removeElement(monsters[i]);
            }
        }
    }
}
