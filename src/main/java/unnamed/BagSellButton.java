/*
 * Confirms a sale from BagScene's bag grid. Option 0 adds a quarter of the item's base price to
 * the player's gold, capped at 99999999. It also refreshes the gold label, shows a "Sold ..."
 * message and empties the equipment entry at the scene's selected index. Option 1 does nothing.
 */
package unnamed;

public final class BagSellButton extends OptionList {

	private BagScene scene;
	private Card item;

	public BagSellButton(BagScene scene, GameScreen screen, int x, int y,
			int width, int height, Card item) {
		super(screen, MenuOptions.sellImage, x, y, 48, 80);
		this.scene = scene;
		this.item = item;
		requestEnd();
	}
	
	/**
	 * After the base onDone runs, the highlighted option is put back on index 0.
	 */
	public final void onDone() {
		super.onDone();
		setSelectedIndex(0);
	}

	public final void onSelect(int index) {
		setParentPage(null);
		switch (index) {
		case 0:
			// The shift right by 2 quarters the base price, so base 130 adds 32; Math.min keeps
			// the total at 99999999 or below.
			SaveManager.gold[PlayerStats.level] = Math.min(SaveManager.gold[PlayerStats.level] + (item.getBasePrice() >> 2), 99999999);
			BagScene.getGoldLabel(BagScene.getSelf(scene)).setText(
					"" + SaveManager.gold[PlayerStats.level] + "G");
			getScreen()
					.add(
							new TimedMessage("卖出了" + item.getName(),
									16));
			// Relies on the scene's selected index still pointing at the sold item. The cleared
			// entry is then put back into its slot so the slot and the saved equipment show the
			// same item.
			SaveManager.equipment[PlayerStats.level][BagScene.getSelected(BagScene.getSelf(scene))].clear();
			BagScene.getBagSlots(BagScene.getSelf(scene))[BagScene.getSelected(BagScene.getSelf(scene))]
					.setItem(SaveManager.equipment[PlayerStats.level][BagScene.getSelected(BagScene.getSelf(scene))]);
			BagScene.getSelf(scene).showItemDetail(
					BagScene.getBagSlots(BagScene.getSelf(scene))[BagScene
							.getSelected(BagScene.getSelf(scene))].getItem());
			break;
		case 1:
			break;
		}
	}

}
