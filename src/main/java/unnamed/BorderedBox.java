package unnamed;

public class BorderedBox extends ValueBox {
    private int fillColor = 5193777;
    private boolean fillEnabled = true;
    private boolean borderEnabled = true;

    public BorderedBox(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    public final void setFocusColor(int color) {
        this.fillColor = color;
    }

    public final void disableFill(boolean disabled) {
        this.fillEnabled = false;
    }

    @Override
    protected final void paintSelf(CanvasPainter painter, int x, int y, int w, int h) {
        if (this.fillEnabled) {
            drawFill(painter, x, y, w, h);
        }
        // Three one-pixel outlines nest inward, each starting one pixel inside the previous.
        if (this.borderEnabled) {
            int i = h;
            int i2 = w;
            int i3 = y;
            int i4 = x;
            CanvasPainter g = painter;
            painter.setColor(855309);
            g.drawRect(i4, i3, i2 - 1, i - 1);
            g.setColor(4079166);
            g.drawRect(i4 + 1, i3 + 1, i2 - 3, i - 3);
            g.setColor(10461087);
            g.drawRect(i4 + 2, i3 + 2, i2 - 5, i - 5);
        }
    }

    protected void drawFill(CanvasPainter painter, int x, int y, int w, int h) {
        painter.setColor(this.fillColor);
        // Inset by 3 pixels so the fill starts just inside the innermost outline.
        painter.fillRect(x + 3, y + 3, w - 6, h - 6);
    }
}
