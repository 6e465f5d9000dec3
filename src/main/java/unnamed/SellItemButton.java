/*
 * Confirms a sale from ShopScene's bag grid. Option 0 adds a quarter of the base price to the
 * player's gold, capped at 99999999. It then updates the gold label, shows a "Sold ..." message,
 * clears the saved entry and blanks the bag slot. Option 1 does nothing.
 */
package unnamed;

public final class SellItemButton extends OptionList {

	private ShopScene scene;
	private Card item;

	public SellItemButton(ShopScene scene, GameScreen screen, int x, int y,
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
			// The shift right by 2 quarters the base price, so base 200 adds 50 gold.
			SaveManager.gold[PlayerStats.level] = Math.min(SaveManager.gold[PlayerStats.level] + (item.getBasePrice() >> 2), 99999999);
			ShopScene.getGoldLabel(scene.self).setText("" + SaveManager.gold[PlayerStats.level] + "G");
			getScreen()
					.add(
							new TimedMessage("卖出了" + item.getName(),
									16));
			SaveManager.equipment[PlayerStats.level][ShopScene.getSelected(scene.self)].clear();
			// Unlike BagSellButton, the slot gets a fresh empty Card rather than the cleared saved
			// entry.
			ShopScene.getBagSlots(scene.self)[ShopScene.getSelected(scene.self)].setItem(new Card());
			scene.self.showItemDetail(ShopScene.getBagSlots(scene.self)[ShopScene.getSelected(scene.self)].getItem());
			break;
		case 1:
			break;
		}
	}

}
