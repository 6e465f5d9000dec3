package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short text that rises from its place for 24 updates and then removes itself; without a text
 * it shows the dodge.
 */
public class FloatingText extends Container {
    private String text;
    private Layer color;
    private int life = 24;

    public FloatingText(int x, int y) {
        this("闪避", x, y);
    }

    public FloatingText(String text, int x, int y) {
        super(x, y, 0, 0);
        this.text = text;
        this.color = Layer.DEFAULT;
    }

    protected final void setColor(Layer color) {
        this.color = color;
    }

    /**
     * Each update lifts the text by 1 px and moves it by step px sideways.
     */
    protected int getStep() {
        return 0;
    }

    protected final void updateSelf(CountEvent event) {
        this.setPosition(this.getX() + this.getStep(), this.getY() - 1);
        if (--this.life <= 0) {
            this.getParent().remove(this);
        }
    }

    protected final void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        // the outline colour one pixel around, then the text on top
        painter.setColor(Layer.OUTLINE);
        painter.drawText(this.text, x - 1, y, Graphics.HCENTER | Graphics.BOTTOM);
        painter.drawText(this.text, x + 1, y, Graphics.HCENTER | Graphics.BOTTOM);
        painter.drawText(this.text, x, y - 1, Graphics.HCENTER | Graphics.BOTTOM);
        painter.drawText(this.text, x, y + 1, Graphics.HCENTER | Graphics.BOTTOM);
        painter.setColor(this.color);
        painter.drawText(this.text, x, y, Graphics.HCENTER | Graphics.BOTTOM);
    }
}
