/*
 * Moving sprite that holds a table of frame values; the table's length also sets its remaining
 * ticks.
 */
package unnamed;

public class FrameSprite extends MovingSprite {
    private static int[] DEFAULT_FRAMES = new int[]{0};
    private int[] frames;

    public FrameSprite(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.frames = DEFAULT_FRAMES;
    }

    public final void setFrames(int[] frames) {
        this.frames = frames;
        this.setRemaining(this.frames.length);
    }

    public final int frameAt(int index) {
        // Indexes out of range clamp to the ends: with {5, 6, 7}, index -1 gives 5 and index 9
        // gives 7.
        return this.frames == null ? 0 : (index < 0 ? this.frames[0] : (index >= this.frames.length ? this.frames[this.frames.length - 1] : this.frames[index]));
    }
}
