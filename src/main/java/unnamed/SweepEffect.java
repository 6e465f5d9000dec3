package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * The Warrior's sweep: on its first update it strikes every living monster in a 192 by 48 box
 * around the spot, for 100% of the attack plus 20% per level of skill 1, lifting by 8000; then it
 * plays out and removes itself.
 */
public final class SweepEffect extends EffectBase {
    private boolean struck;

    public SweepEffect(Enemy caster, int x, int y) {
        super(caster, 31, new Hitbox(x, y, 0, 8, 8, 1));
    }

    protected final void updateSelf(CountEvent e) {
        if (!this.struck) {
            this.struck = true;
            // E.g. level 2 gives 140.
            long damage = MathUtil.scale(100 + SaveManager.skillLevels[0][1] * 20, 100, this.getCaster().getAttackRange());
            Hitbox hitInfo = new Hitbox(this.getX() - 96, this.getY() - 24, 0, 192, 48, 64000);
            Monster[] monsters = this.getBattle().getUnits();
            for (int i = 0; i < monsters.length; i++) {
                if (monsters[i].isAlive()) monsters[i].tryAttack(this.getCaster(), hitInfo, damage, 8, 8, 8000, PlayerStats.elementType);
            }
        } else if (this.isLastColumn() && this.isFrameDone()) {
            this.getParent().remove(this);
        }
    }
}
