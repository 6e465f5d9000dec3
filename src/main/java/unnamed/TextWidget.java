/*
 * Adds nothing to TypingText; it passes text and bounds straight through.
 */
package unnamed;

public final class TextWidget extends TypingText {
    public TextWidget(String text, int x, int y, int width, int height) {
        super(text, x, y, width, height);
    }
}
