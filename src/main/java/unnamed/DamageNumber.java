package unnamed;

/**
 * The damage a hit dealt, rising and drifting the way the target is knocked; a critical hit is
 * shown in the warning colour with a "!".
 */
public final class DamageNumber extends FloatingText {
    private int step;

    public DamageNumber(long damage, int x, int y, int direction, boolean critical) {
        super(critical ? new StringBuffer().append(damage).append('!').toString() : String.valueOf(damage), x, y);
        // direction 1 means the target slides toward larger x
        this.step = direction == 1 ? 1 : -1;
        this.setColor(critical ? Layer.WARNING : Layer.DEFAULT);
    }

    protected final int getStep() {
        return this.step;
    }
}
