/*
 * Paints a box with an optional inner fill in a settable color and a three-line border. Subclasses
 * override drawFill to change the fill and keep the border.
 */
package unnamed;

public class BorderedBox extends ValueBox {
    /**
     * Default fill color, used by drawFill until setFillColor replaces it.
     */
    private int fillColor = 5193777;
    private boolean fillEnabled = true;
    private boolean borderEnabled = true;

    public BorderedBox(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    public final void setFillColor(int color) {
        this.fillColor = color;
    }

    public final void disableFill(boolean disabled) {
        // Turns the fill off, so paintSelf then draws only the border.
        this.fillEnabled = false;
    }

    @Override
    protected final void paintSelf(CanvasPainter painter, int x, int y, int w, int h) {
        if (this.fillEnabled) {
            drawFill(painter, x, y, w, h);
        }
        // Draws three nested outlines in three colors, each one pixel further in on every side.
        // The fill starts 3 pixels in, so it lies inside all three.
        if (this.borderEnabled) {
            painter.setColor(855309);
            painter.drawRect(x, y, w - 1, h - 1);
            painter.setColor(4079166);
            painter.drawRect(x + 1, y + 1, w - 3, h - 3);
            painter.setColor(10461087);
            painter.drawRect(x + 2, y + 2, w - 5, h - 5);
        }
    }

    protected void drawFill(CanvasPainter painter, int x, int y, int w, int h) {
        painter.setColor(this.fillColor);
        painter.fillRect(x + 3, y + 3, w - 6, h - 6);
    }
}
