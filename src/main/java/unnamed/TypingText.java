/*
 * Typewriter text box: the string is wrapped for its width, and each update reveals one more
 * character. Lines before the current one are drawn whole, the current one up to charIndex, and
 * later ones not at all. Drawing uses the default layer colour, with the anchor set through
 * setValue. finish jumps straight to the fully shown state.
 */
package unnamed;

import com.dalsalix.app.GameUtil;
import com.dalsalix.app.UiConfig;

public class TypingText extends ValueBox {
    private String[] lines;
    private int lineHeight;
    private int currentLine;
    private int charIndex;
    private int lineCount;
    private int anchor;

    private TypingText(String[] lines, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.lineHeight = UiConfig.getFontHeight() + 1;
        this.lines = lines;
        // Needs at least one line, since updates and finish index the current line.
        this.lineCount = lines.length;
        this.charIndex = 0;
        this.currentLine = 0;
    }

    public TypingText(String text, int x, int y, int width, int height) {
        this(GameUtil.wrapText(text, UiConfig.defaultFont, '|', width), x, y, width, height);
    }

    public final void setValue(int value) {
        this.anchor = value;
    }

    public final void setText(String text) {
        String[] wrapped = GameUtil.wrapText(text, UiConfig.defaultFont, '|', this.getWidth());
        this.lines = wrapped;
        this.lineCount = wrapped.length;
        this.charIndex = 0;
        this.currentLine = 0;
    }

    protected final void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        painter.setColor(Layer.DEFAULT);

        for(int i = 0; i < this.lineCount; ++i) {
            if (i < this.currentLine) {
                painter.drawText(this.lines[i], x, y + i * this.lineHeight, this.anchor);
            } else if (i == this.currentLine) {
                painter.drawText(this.lines[i].substring(0, this.charIndex), x, y + i * this.lineHeight, this.anchor);
            }
        }

    }

    // Reveals one more character per tick, moving on to the next line when the current one is complete.
    protected final void updateSelf(CountEvent event) {
        if (this.charIndex < this.lines[this.currentLine].length()) {
            ++this.charIndex;
        } else if (this.currentLine < this.lineCount - 1) {
            ++this.currentLine;
            this.charIndex = 0;
        }

    }

    public final int getTextHeight() {
        return this.lines == null ? 0 : this.lines.length * this.lineHeight;
    }

    public final void finish() {
        this.currentLine = this.lineCount - 1;
        // This is the same state that isFinished tests for.
        this.charIndex = this.lines[this.currentLine].length();
    }

    public final boolean isFinished() {
        return this.currentLine >= this.lineCount - 1 && this.charIndex >= this.lines[this.currentLine].length();
    }
}
