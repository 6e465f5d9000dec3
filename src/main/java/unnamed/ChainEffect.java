package unnamed;

import java.util.Vector;

import com.dalsalix.app.MathUtil;

/**
 * Lightning that leaps every 4 updates to the nearest living monster of its list within 160 px
 * (the first leap only the way the caster faces), strikes it and stands on it. Each monster is
 * struck once; 3 leaps plus one per level of skill 1, each for 100% of the attack plus 20% per
 * level.
 */
public final class ChainEffect extends EffectBase {
    private Vector targets;
    private int hits;
    private int wait;

    public ChainEffect(Enemy caster, int x, int y, int dir, Vector targets) {
        super(caster, 35, new Hitbox(x, y, 0, 8, 8, 1));
        this.targets = targets;
        this.setFacing((dir == 1) ? 2 : 0);
    }

    protected final void updateSelf(CountEvent e) {
        if (this.wait > 0) {
            --this.wait;
            return;
        }
        Monster next = null;
        int best = 160;
        for (int i = 0; i < this.targets.size(); i++) {
            Monster m = (Monster)this.targets.elementAt(i);
            int dx = m.getX() - this.getX();
            if (this.hits == 0 && (this.getFacing() == 2 ? dx > 0 : dx < 0)) continue;
            if (m.isAlive() && Math.abs(dx) <= best && Math.abs(m.getY() - this.getY()) <= 48) {
                best = Math.abs(dx);
                next = m;
            }
        }
        if (next == null || this.hits >= 3 + SaveManager.skillLevels[2][1]) {
            this.getParent().remove(this);
            return;
        }
        ++this.hits;
        this.wait = 4;
        this.targets.removeElement(next);
        this.setPosition(next.getX(), next.getY());
        next.tryAttack(this.getCaster(), next.getHitbox(), MathUtil.scale(100 + SaveManager.skillLevels[2][1] * 20, 100, this.getCaster().getAttackRange()), 8, 0, 4000, PlayerStats.elementType);
    }
}
