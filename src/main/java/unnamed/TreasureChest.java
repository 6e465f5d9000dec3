package unnamed;

/**
 * The chest at the end of a chest room (actor type 15). It neither roams nor is knocked back;
 * struck, it opens and the battle hands out its item. Chest type 1 is the red chest, which opens
 * only with the key of purchase 7.
 */
public final class TreasureChest extends Monster {
    public TreasureChest(BattleScreen battle, TileMap sprite, int type, int variant, int x, int y) {
        super(battle, sprite, type, variant, x, y);
        this.roaming = false;
        this.setFrozen(true);
    }

    public final int getChestType() {
        return this.getVariant();
    }

    /**
     * A strike ends here once the chest has settled: it opens (state 3) instead of dying.
     */
    public final void startDying() {
        if (this.getChestType() == 1 && !SaveManager.unlocks[7]) {
            PurchaseDialog.sendSms(7);
            if (!SaveManager.unlocks[7]) {
                this.resetState();
                // left shut, it still ends its room: the exits open without its item
                this.getBattle().onChestLeft();
                return;
            }
        }
        this.setRow(3);
        this.getBattle().onChestOpened(this);
    }

    protected final void think(CountEvent event) {
        // an open chest stays where it is instead of leaving the room like a dead monster
        if (this.getRow() == 3) {
            this.setMoving(false);
        } else {
            super.think(event);
        }
    }
}
