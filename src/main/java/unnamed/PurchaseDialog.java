/*
 * Full-screen shop dialog for one purchase kind: a description, an extra tip for kind 2, a centred
 * column of options with a pulsing CornerFrame around the selected one, and confirm and back
 * labels in the bottom corners. Up and down move the selection without wrapping. Back selects the
 * last option and closes. Confirm closes and, for option 0 of kind 2, starts a purchase once a
 * free backpack slot is found. sendSmsAndApply sends the payment message through SmsSender, and
 * only on success grants the item or unlock and saves.
 */
package unnamed;

import com.dalsalix.app.GameCanvas;
import com.dalsalix.app.JMidlet;
import com.dalsalix.app.UiConfig;

public final class PurchaseDialog extends SubPage {
    private BorderedBox container;
    private CornerFrame cursor;
    private Label[] optionButtons;
    private Label okButton;
    private Label cancelButton;
    private int kind;
    private TextBlock titleLabel;
    private int selectedIndex;

    public PurchaseDialog(GameScreen screen, int kind) {
        this(screen, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight, 5);
    }

    private PurchaseDialog(GameScreen screen, int x, int y, int width, int height, int kind) {
        super(screen, 0, 0, width, height);
        this.kind = kind;
        this.container = new BorderedBox(0, 0, width, height);
        add(this.container);
        this.titleLabel = new TextBlock(ShopText.DESCRIPTIONS[kind], 4, 4, width - 8, 100);
        this.container.add(this.titleLabel);
        // Options begin 8 px below the description's height. The description itself starts at y=4,
        // so a 4 px gap remains.
        int rowY = this.titleLabel.getTextHeight() + 8;
        if (kind == 2) {
            TextBlock tip = new TextBlock("提示:购买神器前确保背包有足够位置存放购买的神器，以免因为背包没有空间导致购买后无法获得神器。", 4, rowY, width - 8, 1000);
            tip.setColor(Layer.TIP_COLOR);
            this.container.add(tip);
            // Leaves 24 px between the tip and the first option.
            rowY += tip.getTextHeight() + 24;
        }
        this.optionButtons = new Label[ShopText.OPTION_LABELS[kind].length];
        for (int i = 0; i < this.optionButtons.length; i++) {
            // Options are stacked 20 px apart around the dialog's horizontal midpoint.
            this.optionButtons[i] = new Label(ShopText.OPTION_LABELS[kind][i], width >> 1, rowY + (i * 20));
            this.optionButtons[i].setAlign(17);
            this.container.add(this.optionButtons[i]);
        }
        this.cursor = new CornerFrame(0, 0, 0, 0);
        this.container.add(this.cursor);
        this.okButton = new Label("确定", 4, height - 4);
        this.okButton.setAlign(36);
        this.container.add(this.okButton);
        this.cancelButton = new Label("返回", width - 4, height - 4);
        this.cancelButton.setAlign(40);
        this.container.add(this.cancelButton);
        selectOption(0);
        requestEnd();
    }

    private void selectOption(int index) {
        this.selectedIndex = index;
        // Same sizing as CornerFrame.frame. A 40 px label at x=120 gives a 48 px cursor from x=96
        // (120 - 24), starting 2 px above the label.
        int width = this.optionButtons[index].getTextWidth() + 8;
        int height = Label.getFontHeight() + 4;
        this.cursor.setBounds(this.optionButtons[index].getX() - (width >> 1), this.optionButtons[index].getY() - 2, width, height);
    }

    public final void onRemoved() {
        super.onRemoved();
    }

    public final void press(ModifierEvent event) {
        switch (event.getModifiers()) {
            case 4:
            case 524288:
                if (this.selectedIndex > 0) {
                    selectOption(this.selectedIndex - 1);
                    return;
                }
                return;
            case 256:
            case 1024:
                if (this.selectedIndex < this.optionButtons.length - 1) {
                    selectOption(this.selectedIndex + 1);
                    return;
                }
                return;
            case 32768:
                // The close is requested before the backpack check, so the dialog closes even when
                // no purchase follows.
                requestStart();
                if (this.selectedIndex == 0 && this.kind == 2) {
                    // Count empty backpack slots before buying
                    int count = 0;
                    int i = 0;
                    while (true) {
                        // A slot with an id of 0 or below counts as free.
                        if (i >= SaveManager.equipment[PlayerStats.level].length) {
                            break;
                        } else if (SaveManager.equipment[PlayerStats.level][i].getId() <= 0) {
                            count++;
                        }
                        i++;
                    }
                    // With no free slot, a message is shown and nothing is sent.
                    if (count <= 0) {
                        getScreen().add(new TimedMessage("背包已满，无法购买。"));
                        return;
                    }
                    // Only kind 2 reaches this call, with null passed for both the screen and the
                    // card.
                    sendSmsAndApply(this.kind, null, null);
                    return;
                }
                return;
            case 65536:
                // Selecting the last option before closing means the requestStart override checks
                // that index, not the one that was under the cursor.
                selectOption(this.optionButtons.length - 1);
                requestStart();
                return;
            default:
                return;
        }
    }

    public final void requestStart() {
        super.requestStart();
        // After closing, a hint dialog is added only when option 1 of kind 5 was chosen, unlock 5
        // is still false and the saved level is at least 25.
        if (this.selectedIndex == 1 && this.kind == 5 && !SaveManager.unlocks[5] && SaveManager.level[PlayerStats.level] >= 25) {
            getScreen().add(new MessageDialog(BattleScreen.instance, ImageTable.HINT_MESSAGES));
        }
    }

    static {
        // These tables are built but never read
        String[] idx = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        String[] fmt = {"08", "08", "04", "02", "13", "11", "12", "03", "17", "17", "01", "17"};
        int[] rank = {1, 1, 4, 5, 3, 3, 3, 3, 3, 3, 2, 3};
    }

    public static void sendSmsAndApply(final int kind, final GameScreen screen, final Card card) {
        boolean success;
        // The description text doubles as the SMS item name. Every kind sends the same fixed
        // codes, with rank2 set to kind + 10 (kind 3 gives "13").
        String name = ShopText.DESCRIPTIONS[kind];
        String num = "135";
        String srcCode = "03";
        String rank2 = String.valueOf(kind + 10);
        String option = "01";
        int price = 20;
        switch (kind) {
            case 2:
            case 3:
            case 9:
                // For kinds 2, 3 and 9, a successful send is also recorded under rank2 with 0;
                // other kinds are not recorded.
                if (!SmsSender.send(JMidlet.getInstance(), GameCanvas.getInstance(), name, num, srcCode, rank2, option, price)) {
                    success = false;
                } else {
                    SmsSender.record(rank2, 0);
                    success = true;
                }
                break;
            case 10:
                // Kind 10 raises the price to 40 and falls through to the default send; other
                // kinds not listed above pay 20.
                price = 40;
            default:
                success = SmsSender.send(JMidlet.getInstance(), GameCanvas.getInstance(), name, num, srcCode, rank2, option, price);
                break;
        }
        // A failed send grants nothing and skips all saving.
        if (success) {
            System.out.println("发送短信成功");
            switch (kind) {
                case 0:
                    SaveManager.unlocks[0] = true;
                    break;
                case 1:
                    SaveManager.unlocks[1] = true;
                    break;
                case 2:
                    // storeItem returning below 0 shows the full-backpack message; the saving
                    // after the switch still runs.
                    if (SaveManager.storeItem(card) < 0) {
                        screen.add(new TimedMessage("背包满了"));
                        break;
                    }
                    break;
                case 3:
                    PlayerCharacter.instance.syncPosition(true);
                    PlayerCharacter.instance.setRow(0);
                    // The class id becomes 6 when this slot has the guild flag, otherwise 3. Kind
                    // 11 sets the flag for every slot first and then applies the same rule, so
                    // there it always picks 6.
                    SaveManager.classId[PlayerStats.level] = (byte) (SaveManager.hasGuild[PlayerStats.level] ? 6 : 3);
                    BattleScreen.actionMenu.requestStart();
                    break;
                case 4:
                    for (int i = 0; i < SaveManager.hasPet.length; i++) {
                        SaveManager.hasPet[i] = true;
                    }
                    break;
                case 5:
                    SaveManager.unlocks[5] = true;
                    break;
                case 6:
                    // Jumps the card to the last LEVEL_TABLE index, the highest level the table
                    // holds, and tells the enhance screen when one is open.
                    card.setLevel(Card.LEVEL_TABLE.length - 1);
                    screen.add(new TimedMessage("究极强化完成！", 16));
                    if (EnhanceScreen.instance != null) {
                        EnhanceScreen.instance.onEnhanced(card);
                        break;
                    }
                    break;
                case 7:
                    SaveManager.unlocks[7] = true;
                    break;
                case 8:
                    for (int i2 = 0; i2 < SaveManager.hasMount.length; i2++) {
                        SaveManager.hasMount[i2] = true;
                    }
                    break;
                case 9:
                    // Zeroes every skill level of the current slot, then sets its rank to its
                    // current level.
                    for (int i3 = 0; i3 < SaveManager.skillLevels[PlayerStats.level].length; i3++) {
                        SaveManager.skillLevels[PlayerStats.level][i3] = 0;
                    }
                    SaveManager.rank[PlayerStats.level] = SaveManager.level[PlayerStats.level];
                    break;
                case 10:
                    SaveManager.unlocks[10] = true;
                    break;
                case 11:
                    for (int i4 = 0; i4 < SaveManager.hasGuild.length; i4++) {
                        SaveManager.hasGuild[i4] = true;
                    }
                    SaveManager.classId[PlayerStats.level] = (byte) (SaveManager.hasGuild[PlayerStats.level] ? 6 : 3);
                    break;
            }
            // Any successful send saves the system record and player slots 0, 1 and 2, including
            // kinds with no branch above.
            SaveManager.saveSystem();
            for (int i5 = 0; i5 < 3; i5++) {
                SaveManager.savePlayer(i5);
            }
        }
    }

    /**
     * Shorthand for sendSmsAndApply with no screen or card.
     */
    public static void sendSms(int kind) {
        sendSmsAndApply(kind, null, null);
    }
}
