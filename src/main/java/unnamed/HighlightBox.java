/*
 * A BorderedBox whose fill switches to a fixed highlight color while highlighted is set. Otherwise
 * it falls back to the parent's fill.
 */
package unnamed;

public final class HighlightBox extends BorderedBox {
    private boolean highlighted;

    public HighlightBox(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    protected final void drawFill(CanvasPainter painter, int x, int y, int w, int h) {
        if (this.highlighted) {
            painter.setColor(11405320);
            // Keeps the parent's 3-pixel inset, so the fill stays inside the border.
            painter.fillRect(x + 3, y + 3, w - 6, h - 6);
            return;
        }
        super.drawFill(painter, x, y, w, h);
    }
}
