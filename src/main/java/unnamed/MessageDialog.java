/*
 * Shows messages one at a time in a vertically centred box with typing text, with a continue tag
 * under the box. The constructor shows message 0. Each qualifying press first completes the
 * typing, then moves to the next message, and after the last one calls requestStart and saves the
 * system data. onStart runs the optional callback after the parent's own start handling.
 */
package unnamed;

import com.dalsalix.app.UiConfig;

public final class MessageDialog extends SubPage {
    private BorderedBox textBox;
    private TypingText textLabel;
    private int index;
    private BorderedBox continueBox;
    private String[] messages;
    private int messageCount;
    private Runnable onClose;

    public MessageDialog(GameScreen screen, String[] messages) {
        super(screen, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
        this.messages = messages;
        this.index = 0;
        // The array must hold at least one message, because the constructor calls showMessage(0),
        // which indexes it directly.
        this.messageCount = messages.length;
        this.textBox = new BorderedBox(0, 0, 0, 0);
        this.textBox.setFillColor(5447936);
        add(this.textBox);
        Label continueLabel = new Label("#继续", 4, 4);
        this.continueBox = new BorderedBox(0, 0, continueLabel.getTextWidth() + 8, Label.getFontHeight() + 8);
        this.continueBox.setFillColor(5447936);
        // The continue box is not added here; showMessage adds it the first time, once it has been
        // positioned.
        this.continueBox.add(continueLabel);
        showMessage(0);
        requestEnd();
    }

    /**
     * A callback run once the dialog has closed.
     */
    public final void setOnClose(Runnable onClose) {
        this.onClose = onClose;
    }

    public final void onStart() {
        super.onStart();
        if (this.onClose != null) {
            this.onClose.run();
        }
    }

    private void showMessage(int index) {
        this.index = index;
        if (this.textLabel == null) {
            // The label is created on the first call only and reused afterwards; later messages
            // only replace its text.
            this.textLabel = new TypingText(this.messages[index], 4, 4, UiConfig.screenWidth - 8, 100000);
            this.textBox.add(this.textLabel);
        } else {
            this.textLabel.setText(this.messages[index]);
        }
        int h = this.textLabel.getTextHeight();
        // Centres the box: with screen height 320 and text height 40, y = (320 - 40 - 4) >> 1 =
        // 138, and the box is 48 tall for 4 px padding on each side.
        this.textBox.setBounds(0, (UiConfig.screenHeight - h) - 4 >> 1, UiConfig.screenWidth, h + 8);
        // Right-aligns the continue tag directly under the text box, so it must be moved again
        // whenever the box is resized.
        this.continueBox.setPosition(getWidth() - this.continueBox.getWidth(), this.textBox.getY() + this.textBox.getHeight());
        // Adding only when the box has no parent stops it from being added again for every later
        // message.
        if (this.continueBox.getParent() == null) {
            add(this.continueBox);
        }
    }

    public final void press(ModifierEvent event) {
        if (event.getModifiers() == 8192) {
            if (this.textLabel != null) {
                // A press while typing only completes the text; another press is needed to move
                // on.
                if (!this.textLabel.isFinished()) {
                    this.textLabel.finish();
                } else if (this.index < this.messageCount - 1) {
                    showMessage(this.index + 1);
                } else {
                    requestStart();
                    SaveManager.saveSystem();
                }
            } else {
                // With no label there is nothing to step through, so the press just closes the
                // dialog.
                requestStart();
            }
        }
    }
}
