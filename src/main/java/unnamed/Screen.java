package unnamed;

/**
 * 画面: the root of a scene tree that the canvas shows. The canvas hands it the events, then
 * runs the update pass and the paint pass once a frame. load and unload run when it is swapped
 * in and out, onShow and hide when the MIDlet is shown and hidden.
 */
public class Screen extends Container {
    public Screen(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /**
     * The screen clips the drawing to its own area.
     */
    public void paint(CanvasPainter painter, int x, int y, int width, int height) {
        painter.setClip(x + this.getX(), y + this.getY(), this.getWidth(), this.getHeight());
        super.paint(painter, x, y, width, height);
    }

    /**
     * The screen's own drawing comes from onPaint, under its children.
     */
    protected void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        this.onPaint(painter, x, y, width, height);
    }

    protected void onPaint(CanvasPainter painter, int x, int y, int width, int height) {
    }

    public void onShow() {
    }

    public final void hide() {
        this.onHide();
    }

    public void onHide() {
    }

    public void load() {
    }

    public void unload() {
    }
}
