/*
 * A full-screen page that blinks a failure message and replaces the stage with a new world map
 * when one of three modifier codes is pressed.
 */
package unnamed;

import com.dalsalix.app.GameCanvas;
import com.dalsalix.app.UiConfig;

public final class ChallengeFailedScreen extends SubPage {
    private int frame;

    public ChallengeFailedScreen(GameScreen parent) {
        super(parent, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
        requestEnd();
    }

    protected final void paintSelf(CanvasPainter canvas, int left, int top, int width, int height) {
        // The counter rises once per paint. Paints 1 to 3 draw the text, 4 to 7 hide it, and 8 to
        // 11 draw it again.
        ++frame;

        // blink: visible for 4 of every 8 frames
        if (frame % 8 < 4) {
            canvas.setColor(Layer.DEFAULT);
            canvas.drawText("挑 战 失 败", width >> 1, 64, 17);
        }

    }

    public final void press(ModifierEvent event) {
        // Only codes 16384, 32 and 32768 leave this page; every other code is ignored.
        switch (event.getModifiers()) {
            case 16384:
            case 32:
            case 32768:
                GameCanvas.getInstance().setStage(new WorldMapScreen());
                break;
            default:
                break;
        }
    }
}
