/*
 * Confirms a sale from ShopScene's bag grid. Option 0 adds a quarter of the base price to the
 * player's gold, capped at 99999999, and refreshes the gold label. It then shows a "Sold ..."
 * message, clears the saved entry at the selected index and puts an empty card in that bag slot.
 * Option 1 does nothing.
 */
package unnamed;

public final class ShopSellButton extends OptionList {

	private ShopScene scene;
	private Card item;

	public ShopSellButton(ShopScene scene, GameScreen screen, int x, int y,
			int width, int height, Card item) {
		super(screen, MenuOptions.sellImage, x, y, 48, 80);
		this.scene = scene;
		this.item = item;
		requestEnd();
	}
	
	public final void onDone() {
		super.onDone();
		setSelectedIndex(0);
	}

	public final void onSelect(int index) {
		setParentPage(null);
		switch (index) {
		case 0:
			// A base price of 130 shifted right by 2 adds 32 gold; Math.min holds the total at
			// 99999999.
			SaveManager.gold[PlayerStats.level] = Math.min(SaveManager.gold[PlayerStats.level] + (item.getBasePrice() >> 2), 99999999);
			ShopScene.getGoldLabel(ShopScene.getSelf(scene)).setText(
					"" + SaveManager.gold[PlayerStats.level] + "G");
			getScreen()
					.add(
							new TimedMessage("卖出了" + item.getName(),
									16));
			// Relies on the scene's selected index still pointing at the sold item in the bag
			// grid.
			SaveManager.equipment[PlayerStats.level][ShopScene.getSelected(ShopScene.getSelf(scene))].clear();
			ShopScene.getBagSlots(ShopScene.getSelf(scene))[ShopScene
					.getSelected(ShopScene.getSelf(scene))].setItem(new Card());
			ShopScene.getSelf(scene).showItemDetail(
					ShopScene.getBagSlots(ShopScene.getSelf(scene))[ShopScene
							.getSelected(ShopScene.getSelf(scene))].getItem());
			break;
		case 1:
			break;
		}
	}

}
