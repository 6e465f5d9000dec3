package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.dalsalix.app.GameUtil;
import com.dalsalix.app.UiConfig;

/**
 * A line of text drawn at the container's position by its anchor, in a colour, optionally with a
 * shadow or an outline in a second colour; with word wrap on, it wraps to the label's width and
 * breaks at '|'.
 */
public class Label extends Container {
    private String text;
    private int align = Graphics.TOP | Graphics.LEFT;
    private Layer color = UiConfig.defaultColor;
    private Layer shadowColor = Layer.OUTLINE;
    // 0 plain, 1 shadow, 2 outline
    private int effect;
    private boolean wordWrap;

    public Label(String text, int x, int y) {
        this(text, x, y, 0, 0);
    }

    public Label(String text, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.text = text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * The Graphics anchor of the text, TOP | LEFT (20) unless set.
     */
    public final void setAlign(int align) {
        this.align = align;
    }

    public final void setColor(Layer color) {
        this.color = color;
    }

    public final void setShadowColor(Layer color) {
        this.shadowColor = color;
    }

    public final void setShadow(boolean on) {
        this.effect = on ? 1 : 0;
    }

    public final void setOutlined(boolean on) {
        this.effect = on ? 2 : 0;
    }

    public final void setWordWrap(boolean on) {
        this.wordWrap = on;
    }

    public final int getTextWidth() {
        return UiConfig.defaultFont.stringWidth(this.text);
    }

    public static final int getFontHeight() {
        return UiConfig.getFontHeight();
    }

    protected void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        Font font = UiConfig.defaultFont;
        String[] lines = this.wordWrap ? GameUtil.wrapText(this.text, font, '|', width) : new String[]{this.text};
        for (int i = 0; i < lines.length; i++) {
            int lineY = y + i * font.getHeight();
            painter.setColor(this.shadowColor);
            if (this.effect == 1) {
                painter.drawText(lines[i], x + 1, lineY + 1, this.align);
            } else if (this.effect == 2) {
                painter.drawText(lines[i], x - 1, lineY, this.align);
                painter.drawText(lines[i], x + 1, lineY, this.align);
                painter.drawText(lines[i], x, lineY - 1, this.align);
                painter.drawText(lines[i], x, lineY + 1, this.align);
            }
            painter.setColor(this.color);
            painter.drawText(lines[i], x, lineY, this.align);
        }
    }
}
