/*
 * A game-over menu built on ScrollPage. The constructor records the event in a saved stat and
 * hides the page's tabs and panels. onDone fills the panel with a message, two option labels, a
 * cursor box and a confirm label. press moves the selection, keeping the cursor aligned with the
 * chosen label, and acts on the chosen option.
 */
package unnamed;

import com.dalsalix.app.GameCanvas;

public final class GameOverMenu extends ScrollPage {

    /**
     * The order matters: press treats index 0 as the SMS purchase call and index 1 as the return
     * to the world map.
     */
    private final String options[] = {
            "原地复活",
            "返回大地图"
    };
    private Label[] buttons;
    private BorderedBox cursor;
    /**
     * Index into options and buttons. It starts at 0 and press keeps it within
     * 0..buttons.length-1.
     */
    private int selected;
    private Label confirmButton;

    public GameOverMenu(GameScreen parent, int x, int y, int width, int height) {
        super(parent, 8, 8, width, height);

        // Adds one to column 3 of the current level's saved stats row each time this menu is
        // built.
        SaveManager.stats[PlayerStats.level][3]++;

        getBagTab().setText("");
        getOtherTab().setText("");
        getBagPanel().setActive(false);
        getInfoPanel().setActive(false);
        getBottomPanel().setActive(false);
        requestEnd();
    }

    /**
     * The buttons and the cursor exist only after this runs, so press depends on onDone having run
     * first.
     */
    public final void onDone() {
        super.onDone();
        TextBlock textBlock = new TextBlock("你已经死亡，你可以选择原地复活，或者离开战场回到大地图上",
                8, 8, (getPanel().getWidth() - 16), 1000);
        getPanel().add(textBlock);
        buttons = new Label[options.length];

        for (int i = 0; i < options.length; i++) {
            // Labels are centred at half the panel width and spaced 24 px apart from y=128. Option
            // 0 sits at 128 and option 1 at 152.
            buttons[i] = new Label(options[i], (getPanel().getWidth() >> 1), 128 + i * 24);
            buttons[i].setAlign(17);
            getPanel().add(buttons[i]);
        }

        // The cursor is 24 px tall and starts 2 px above the selected label, so it frames that
        // option. press moves it the same way.
        cursor = new BorderedBox(8, buttons[selected].getY() - 2, getPanel().getWidth() - 16, 24);
        cursor.disableFill(false);
        getPanel().add(cursor);
        Label confirmBtn = new Label("确定", 4, (getPanel().getHeight() - 4));
        confirmBtn.setAlign(36);
        confirmButton = confirmBtn;

        getPanel().add(confirmBtn);
    }

    public final void press(ModifierEvent event) {
        switch (event.getModifiers()) {
            // Codes 4 and 524288 move the selection up and stop at option 0. Codes 256 and 1024
            // move it down and stop at the last option.
            case 4:
            case 524288:
                if (selected > 0) {
                    selected--;
                    this.cursor.setPosition(8, this.buttons[selected].getY() - 2);
                }

                break;
            case 256:
            case 1024:
                if (selected < buttons.length - 1) {
                    selected++;
                    cursor.setPosition(8, buttons[selected].getY() - 2);
                }
                break;
            // Only code 32768 confirms the current option.
            case 32768:
                switch (this.selected) {
                    case 0:
                        PurchaseDialog.sendSms(3);
                        System.out.println("-----------------------");
                        break;
                    case 1:
                        GameCanvas.getInstance().setStage(new WorldMapScreen());
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }

}
