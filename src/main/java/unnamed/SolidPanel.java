/*
 * Paints its whole bounds in one fixed color, the same one HighlightBox uses for its highlight.
 */
package unnamed;

public final class SolidPanel extends ValueBox {
    public SolidPanel(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    @Override
    protected final void paintSelf(CanvasPainter painter, int x, int y, int w, int h) {
        painter.setColor(11405320);
        painter.fillRect(x, y, w, h);
    }
}
