package unnamed;

import com.dalsalix.app.GameCanvas;
import com.dalsalix.app.UiConfig;

/**
 * 结局画面: shown on stage 5's first clear. The end of the story is typed out page by page; a
 * confirm key finishes the page, then turns it; after the last page play goes to the world map.
 */
public final class ResultScreen extends SubPage {
    private final String[] story = {
        "最后的魔物倒下了，笼罩大地的黑暗渐渐散去。",
        "英雄回到了村庄，人们欢呼着迎接英雄的归来，和平终于重新降临这片土地。",
        "然而冒险并没有结束，更强大的敌人仍在各地等待着挑战者。|（全剧终）"
    };
    private TypingText text;
    private int index;

    public ResultScreen(GameScreen screen) {
        super(screen, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
        BorderedBox box = new BorderedBox(0, 0, getWidth(), getHeight());
        add(box);
        text = new TypingText(story[0], 8, 32, getWidth() - 16, getHeight() - 64);
        box.add(text);
        Label hint = new Label("按确认键继续", getWidth() >> 1, getHeight() - 16);
        hint.setAlign(3);
        box.add(hint);
        requestEnd();
    }

    public final void press(ModifierEvent event) {
        switch (event.getModifiers()) {
            case 32:
            case 16384:
            case 32768:
                if (!text.isFinished()) {
                    text.finish();
                } else if (index < story.length - 1) {
                    text.setText(story[++index]);
                } else {
                    GameCanvas.getInstance().setStage(new WorldMapScreen());
                }
                break;
        }
    }
}
