/*
 * Buys a ShopScene item at its base price. On option 0 the code checks the player's gold, then
 * stores the card. Only once storeItem has returned a slot does it take the gold. It then fills
 * the bag slot at that index and empties the selected shop slot. Option 1 does nothing.
 */
package unnamed;

public final class BuyItemButton extends OptionList {

	private ShopScene scene;
	private Card item;

	public BuyItemButton(ShopScene scene, GameScreen screen, int x, int y,
			int width, int height, Card item) {
		super(screen, MenuOptions.buyImage, x, y, 48, 80);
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
			// Too little gold skips the purchase and shows "Not enough gold!".
			if (SaveManager.gold[PlayerStats.level] >= item.getBasePrice()) {
				byte slot = SaveManager.storeItem(item);
				// A slot of -1 means the card was not stored; the code shows "Bag is full!" and
				// returns before any gold is taken.
				if (slot == -1) {
					getScreen().add(
							new TimedMessage("背包满了！", 16));
					return;
				}
				// Gold is taken only after storage succeeds, so a full bag costs nothing.
				SaveManager.gold[PlayerStats.level] -= item.getBasePrice();
				ShopScene.getBagSlots(scene.self)[slot].setItem(item);
				ShopScene.getGoldLabel(scene.self).setText("" + SaveManager.gold[PlayerStats.level] + "G");
				// The bought slot gets an empty Card, and the detail view is refreshed to match
				// it.
				ShopScene.getShopSlots(scene.self)[ShopScene.getSelected(scene.self)].setItem(new Card());
				scene.self.showItemDetail(ShopScene.getShopSlots(scene.self)[ShopScene.getSelected(scene.self)].getItem());
				getScreen().add(
						new TimedMessage("购买了" + item.getName(),
								16));
			} else {
				getScreen().add(
						new TimedMessage("金钱不够！", 16));
			}
			break;
		case 1:
			break;
		}
	}

}
