/*
 * Shows a 30-slot backpack grid from SaveManager.equipment beside a column of worn items from
 * SaveManager.items, with one CornerFrame cursor that moves between the two panels. The cursor's
 * parent panel tells which side is active, and selectedIndex is interpreted against that side.
 * Each move goes through selectSlot, which positions the cursor and refreshes the preview area
 * below. Confirm on a backpack item opens an EquipItemMenu, which uses the static accessors to
 * read this screen's selection and slot arrays.
 */
package unnamed;

import com.dalsalix.app.UiConfig;

public final class EquipmentScreen extends ScrollPage {
    /**
     * Always set to this instance; getSelf returns it for EquipItemMenu.
     */
    private EquipmentScreen self;
    private ItemSlot[] itemSlots;
    private ItemSlot[] equipSlots;
    private CornerFrame cursor;
    private Label goldLabel;
    private ItemSlot previewSlot;
    private ItemInfoPanel detailPanel;
    /**
     * Index into itemSlots when the cursor is in the bag panel, otherwise into equipSlots.
     */
    private int selectedIndex;

    public EquipmentScreen(final GameScreen overlay) {
        this(overlay, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
    }

    private EquipmentScreen(GameScreen overlay, int left, int top, int width, int height) {
        super(overlay, 0, 0, width, height);
        self = this;
        itemSlots = new ItemSlot[30];

        // Backpack grid: 6 columns of 20x20 slots
        for (int i = 0; i < itemSlots.length; ++i) {
            itemSlots[i] = new ItemSlot(
                SaveManager.equipment[PlayerStats.level][i],
                4 + i % 6 * 20,
                4 + i / 6 * 20,
                20,
                20
            );
            itemSlots[i].hideName(false);
            getBagPanel().add(itemSlots[i]);
        }

        // The 24-px cursor is drawn 2 px up and left of a 20-px slot so it frames it.
        cursor = new CornerFrame(0, 0, 24, 24);
        getBagPanel().add(cursor);
        getOtherTab().setText("装备");
        // One worn slot per entry of the row's items array, stacked 20 px apart.
        equipSlots = new ItemSlot[SaveManager.items[PlayerStats.level].length];

        for (int i = 0; i < equipSlots.length; ++i) {
            equipSlots[i] = new ItemSlot(
                SaveManager.items[PlayerStats.level][i],
                4,
                4 + i * 20,
                20,
                20
            );
            equipSlots[i].getNameLabel().setColor(new Layer(SaveManager.items[PlayerStats.level][i].getNameColor()));
            getInfoPanel().add(equipSlots[i]);
        }

        goldLabel = new Label(
            new StringBuffer().append(SaveManager.gold[PlayerStats.level]).append("G").toString(),
            getBagPanel().getWidth() - 6,
            6
        );
        goldLabel.setAlign(24);
        getPanel().add(goldLabel);
        // The cursor starts in the bag panel, so slot 0 of the backpack is selected first.
        selectSlot(0);
        requestEnd();
    }

    /**
     * The preview slot and detail panel are created on the first call and only updated on later
     * calls.
     */
    public final void showItemInfo(Card card) {
        if (previewSlot == null) {
            previewSlot = new ItemSlot(card, 4, 4, getBottomPanel().getWidth() - 8, 20);
            getBottomPanel().add(previewSlot);
        } else {
            previewSlot.setItem(card);
        }

        if (detailPanel == null) {
            detailPanel = new ItemInfoPanel(card, 4, 24, getBottomPanel().getWidth() - 8, getBottomPanel().getHeight() - 8);
            getBottomPanel().add(detailPanel);
        } else {
            detailPanel.setItem(card);
        }
    }

    private void selectSlot(int i) {
        selectedIndex = i;
        // The cursor's parent tells whether the backpack grid or the worn-equipment column is active
        if (cursor.getParent() == getBagPanel()) {
            cursor.setPosition(itemSlots[i].getPosition().translate(-2, -2));
            showItemInfo(SaveManager.equipment[PlayerStats.level][i]);
        } else {
            cursor.setPosition(equipSlots[i].getPosition().translate(-2, -2));
            showItemInfo(SaveManager.items[PlayerStats.level][i]);
        }
    }

    public final void press(ModifierEvent e) {
        switch (e.getModifiers()) {
            case 4:
            case 524288:
                if (cursor.getParent() == getBagPanel()) {
                    // Up in the grid moves one row back (minus 6) except in the top row, indices 0
                    // to 5; in the worn column it moves back one entry.
                    if (selectedIndex <= 5) {
                        break;
                    }
                    selectSlot(selectedIndex - 6);
                } else if (selectedIndex > 0) {
                    selectSlot(selectedIndex - 1);
                }
                break;
            case 16:
            case 4096:
                if (cursor.getParent() == getBagPanel()) {
                    // Left stays put in column 0; from the worn column it returns to the rightmost
                    // grid cell of the same row, e.g. worn slot 2 gives 2 * 6 + 5 = 17.
                    if (selectedIndex % 6 <= 0) {
                        break;
                    }
                    selectSlot(selectedIndex - 1);
                } else {
                    getInfoPanel().remove(cursor);
                    getBagPanel().add(cursor);
                    selectSlot(selectedIndex * 6 + 5);
                }
                break;
            case 32:
            case 16384:
            case 32768:
                if (cursor.getParent() == getBagPanel()) {
                    // The action menu opens only for a backpack slot whose item has an id above 0.
                    // It is placed at the cursor's on-screen position.
                    if (itemSlots[selectedIndex].getItem().getId() > 0) {
                        Point pos = cursor.getAbsolutePosition();
                        getScreen().add(new EquipItemMenu(this, getScreen(), pos.x, pos.y, 48, 80));
                    }
                }
                break;
            case 64:
            case 2048:
                if (cursor.getParent() == getBagPanel()) {
                    // Right moves one column until column 5, then jumps to the worn slot matching
                    // the grid row, e.g. cell 17 gives 17 / 6 = 2.
                    if (selectedIndex % 6 < 5) {
                        selectSlot(selectedIndex + 1);
                    } else {
                        getBagPanel().remove(cursor);
                        getInfoPanel().add(cursor);
                        selectSlot(selectedIndex / 6);
                    }
                }
                break;
            case 256:
            case 1024:
                if (cursor.getParent() == getBagPanel()) {
                    // Down in the grid stops at the last row (indices 24 to 29); in the worn
                    // column it stops at index 4.
                    if (selectedIndex < itemSlots.length - 6) {
                        selectSlot(selectedIndex + 6);
                    }
                } else if (selectedIndex < 4) {
                    selectSlot(selectedIndex + 1);
                }
                break;
            // Code 65536 calls requestStart.
            case 65536:
                requestStart();
        }
    }

    /**
     * Static accessors read the private fields of the given instance for EquipItemMenu.
     */
    static EquipmentScreen getSelf(EquipmentScreen x) {
        return x.self;
    }

    static int getSelectedIndex(EquipmentScreen x) {
        return x.selectedIndex;
    }

    static ItemSlot[] getItemSlots(EquipmentScreen x) {
        return x.itemSlots;
    }

    static ItemSlot[] getEquipSlots(EquipmentScreen x) {
        return x.equipSlots;
    }
}
