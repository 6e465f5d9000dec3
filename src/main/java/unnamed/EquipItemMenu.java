/*
 * Gives the backpack item selected on an EquipmentScreen a two-entry menu. Entry 0 checks class
 * and level, then swaps the item with the worn item in the slot the card names, refreshing both
 * slot widgets, the info panel and the player's stats. Entry 1 calls apply on the selected card
 * and refreshes the info panel. All state is read through EquipmentScreen's static accessors and
 * SaveManager.
 */
package unnamed;

public final class EquipItemMenu extends OptionList {
    private EquipmentScreen owner;

    public EquipItemMenu(EquipmentScreen owner, GameScreen overlay, int left, int top, int width, int height) {
        // Only left and top come from the caller; the menu size is always 48 by 80.
        super(overlay, ImageTable.equipMenuImage, left, top, 48, 80);
        this.owner = owner;
        requestEnd();
    }

    public final void onDone() {
        super.onDone();
        // After super.onDone the selection is reset to the first entry.
        setSelectedIndex(0);
    }

    public final void onSelect(int i) {
        // The parent page is cleared before any branch, including the ones that return early with
        // a message.
        setParentPage(null);

        switch(i) {
        case 0:
            byte reqClass = SaveManager.equipment[PlayerStats.level][EquipmentScreen.getSelectedIndex(EquipmentScreen.getSelf(owner))].getRequiredClass();

            // The card's required class is one-based: a card with required class 2 only matches
            // PlayerStats.level 1.
            if (PlayerStats.level != reqClass - 1) {
                getScreen().add(new TimedMessage(
                    new StringBuffer().append("不是").append(ImageTable.CLASS_NAMES[PlayerStats.level]).append("的装备").toString(),
                    16
                ));

                return;
            }

            byte reqLevel = SaveManager.equipment[PlayerStats.level][EquipmentScreen.getSelectedIndex(EquipmentScreen.getSelf(owner))].getRequiredLevel();

            // The level requirement is checked only after the class check has passed.
            if (SaveManager.level[PlayerStats.level] < reqLevel) {
                getScreen().add(new TimedMessage(
                    new StringBuffer().append("需要").append(reqLevel).append("级！").toString(),
                    16
                ));

                return;
            }

            // The card is held in temp because its array cell is overwritten by the worn item
            // before temp is stored in the worn slot.
            Card temp = SaveManager.equipment[PlayerStats.level][EquipmentScreen.getSelectedIndex(EquipmentScreen.getSelf(owner))];
            byte slotIndex = temp.getSlotIndex();

            SaveManager.equipment[PlayerStats.level][EquipmentScreen.getSelectedIndex(EquipmentScreen.getSelf(owner))] = SaveManager.items[PlayerStats.level][slotIndex];
            SaveManager.items[PlayerStats.level][slotIndex] = temp;
            // Both widgets and the worn slot's name colour are refreshed from the arrays after the
            // swap, so they show the swapped cards.
            EquipmentScreen.getItemSlots(EquipmentScreen.getSelf(owner))[EquipmentScreen.getSelectedIndex(EquipmentScreen.getSelf(owner))].setItem(SaveManager.equipment[PlayerStats.level][EquipmentScreen.getSelectedIndex(EquipmentScreen.getSelf(owner))]);
            EquipmentScreen.getEquipSlots(EquipmentScreen.getSelf(owner))[slotIndex].setItem(SaveManager.items[PlayerStats.level][slotIndex]);
            EquipmentScreen.getEquipSlots(EquipmentScreen.getSelf(owner))[slotIndex].getNameLabel().setColor(new Layer(SaveManager.items[PlayerStats.level][slotIndex].getNameColor()));
            EquipmentScreen.getSelf(owner).showItemInfo(SaveManager.equipment[PlayerStats.level][EquipmentScreen.getSelectedIndex(EquipmentScreen.getSelf(owner))]);
            // Stats are recomputed after the swap, and the player character, if present, is
            // resynced.
            PlayerStats.computeStats();
            if (PlayerCharacter.instance != null)
                PlayerCharacter.instance.syncPosition(false);
            break;
        case 1:
            // Entry 1 changes nothing in the arrays directly; it calls apply on the card and
            // redraws its info.
            SaveManager.equipment[PlayerStats.level][EquipmentScreen.getSelectedIndex(EquipmentScreen.getSelf(owner))].apply();
            EquipmentScreen.getSelf(owner).showItemInfo(SaveManager.equipment[PlayerStats.level][EquipmentScreen.getSelectedIndex(EquipmentScreen.getSelf(owner))]);
        }
    }
}
