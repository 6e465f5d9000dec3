/*
 * Static text box: the string is wrapped for its width, and the lines from firstLine to lastLine
 * are painted one line height apart in a single colour, with the box's value as the anchor.
 * Painting stops at the first line whose top reaches the box height.
 */
package unnamed;

import com.dalsalix.app.GameUtil;
import com.dalsalix.app.UiConfig;

public final class TextBlock extends ValueBox {
    private String[] lines;
    private Layer color;
    private int lineHeight;
    private int firstLine, lastLine;

    private TextBlock(String[] lines, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.lines = UiConfig.defaultTexts;
        this.color = UiConfig.defaultColor;
        // One pixel of spacing between lines.
        this.lineHeight = UiConfig.getFontHeight() + 1;
        this.firstLine = 0;
        this.lastLine = 0;
        this.lines = lines;
        if (this.lines != null) {
            this.firstLine = Math.min(0, lines.length - 1);
            // For a non-empty array this covers every line, from 0 to length - 1.
            this.lastLine = Math.max(0, lines.length - 1);
        }
    }

    public TextBlock(String text, int x, int y, int width, int height) {
        this(GameUtil.wrapText(text, UiConfig.defaultFont, '|', width), x, y, width, height);
    }

    public final void setColor(Layer color) {
        this.color = color;
    }

    public final void setText(String text) {
        String[] wrapped = GameUtil.wrapText(text, UiConfig.defaultFont, '|', this.getWidth());
        this.lines = wrapped;
        // A null result clears the text but keeps the old line range, and painting then draws
        // nothing.
        if (this.lines != null) {
            this.firstLine = 0;
            this.lastLine = wrapped.length - 1;
        }

    }

    public final int getTextHeight() {
        return this.lines == null ? 0 : this.lines.length * this.lineHeight;
    }

    protected final void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        if (this.lines != null) {
            painter.setColor(this.color);
            int line = this.firstLine;

            do {
                if (line > this.lastLine) {
                    return;
                }

                int offsetY;
                if ((offsetY = (line - this.firstLine) * this.lineHeight) <= -UiConfig.getFontHeight()) {
                    continue;
                }

                // Lines are drawn while their top is inside the box: with a 12-pixel font and
                // height 40, the tops are 0, 13, 26 and 39, so the fourth line is drawn even
                // though it runs past the bottom.
                if (offsetY >= height) {
                    return;
                }

                painter.drawText(this.lines[line], x, y + offsetY, this.getValue());
                ++line;
            } while(true);
        }

    }
}
