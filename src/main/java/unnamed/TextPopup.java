/*
 * A text label that rises 2 px per update for 32 updates and then removes itself from its parent.
 */
package unnamed;

public final class TextPopup extends Container {
    private Label text;
    private int lifetime;

    public TextPopup(String content, int x, int y) {
        // The char literals widen to 10000, giving the container a very large area.
        super(x, y, '\u2710', '\u2710');
        // The word-wrapped label does all the drawing, at the container's origin.
        text = new Label(content, 0, 0, 100000, 100);
        text.setWordWrap(true);
        text.setAlign(3);
        text.setColor(Layer.DEFAULT);
        lifetime = 32;
    }

    public final void paintSelf(CanvasPainter painter, int left, int top, int width, int height) {
        text.onRender(painter, left, top, width, height);
    }

    public final void updateSelf(CountEvent event) {
        // Over 32 updates the popup rises 64 px. It is removed on the next update after that.
        if (lifetime > 0) {
            --lifetime;
            this.setPosition(this.getX(), this.getY() - 2);
        } else {
            getParent().remove(this);
        }

    }
}
