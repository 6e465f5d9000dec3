/*
 * Paints a sprite as a solid rectangle centred on its drawing point, coloured from its frame table
 * by the ticks remaining.
 */
package unnamed;

public final class CenteredSprite extends FrameSprite {
    public CenteredSprite(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    protected final void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        int halfWidth = width >> 1;
        int halfHeight = height >> 1;
        // remaining counts down, so with frames {A, B, C} the colours run C, C, B, A as it goes 3,
        // 2, 1, 0.
        int color = this.frameAt(this.getRemaining());
        painter.setColor(color);
        painter.fillRect(x - halfWidth, y - halfHeight, width, height);
    }
}
