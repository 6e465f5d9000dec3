package unnamed;

/**
 * Mode 0 (row 0) falls 16000 per update from its z and, on landing, bursts (row 2) and strikes the
 * hero for half the caster's attack. Mode 1 (row 1) stands on the ground and strikes the hero for
 * the full attack when it enters column 2. The strike box is 40 by 16 around the spot.
 */
public final class ShockEffect extends EffectBase {
    private int skipEvents;
    private int skipTicks;

    public ShockEffect(Enemy caster, int x, int y, int z, int mode, int dir) {
        super(caster, 23, new Hitbox(x, y, z, 8, 8, 1));
        this.setRow(mode);
        this.setFacing((dir == 1) ? 2 : 0);
    }

    /**
     * The shock waits this many updates before it starts falling.
     */
    public final void setSkipEvents(int n) {
        this.skipEvents = n;
    }

    /**
     * The shock stays hidden this many updates.
     */
    public final void setSkipTicks(int n) {
        this.skipTicks = n;
        this.setVisible(n <= 0);
    }

    private void strike(long damage) {
        this.getBattle().getHero().tryAttack(this.getCaster(), new Hitbox(this.getX() - 20, this.getY() - 8, 0, 40, 16, 64000), damage, 8, 4, 4000, 0);
    }

    public final void setColumn(int column) {
        super.setColumn(column);
        if (this.getRow() == 1 && column == 2) this.strike(this.getCaster().getAttackRange());
    }

    protected final void updateSelf(CountEvent e) {
        if (this.skipTicks > 0 && --this.skipTicks == 0) this.setVisible(true);
        if (this.skipEvents > 0) {
            --this.skipEvents;
            return;
        }
        if (this.getRow() == 0) {
            if (this.getZ() > 0) {
                this.setPosition3D(this.getX(), this.getY(), Math.max(0, this.getZ() - 16000));
            } else {
                this.setRow(2);
                this.strike(this.getCaster().getAttackRange() >> 1);
            }
        } else if (this.isLastColumn() && this.isFrameDone()) {
            this.getParent().remove(this);
        }
    }
}
