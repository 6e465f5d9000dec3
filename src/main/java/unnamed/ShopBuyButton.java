/*
 * Buys a ShopScene item at its buy price and may add random abilities to it first. If the bag has
 * no room, the card is reset and put back on the shelf with no gold taken. On success the gold is
 * taken, the card goes into the bag slot that storeItem returned, and the shop slot is emptied.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public final class ShopBuyButton extends OptionList {

	private ShopScene scene;
	private Card item;

	public ShopBuyButton(ShopScene scene, GameScreen screen, int x, int y,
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
			if (SaveManager.gold[PlayerStats.level] >= item.getBuyPrice()) {
				// A roll below 50 adds no abilities, below 85 one, below 95 two, and anything
				// higher three.
				int rand = MathUtil.random(100);
				int ableCount;
				if (rand < 50) {
					ableCount = 0;
				} else if (rand < 85) {
					ableCount = 1;
				} else if (rand < 95) {
					ableCount = 2;
				} else {
					ableCount = 3;
				}
				// Ability slots 0 up to ableCount - 1 are filled from the entry for
				// PlayerStats.level in SaveManager.level, before storing, so the stored card keeps
				// them.
				for (int i = 0; i < ableCount; i++) {
					item.setAbility(i, SaveManager.level[PlayerStats.level]);
				}
				byte slot = SaveManager.storeItem(item);
				if (slot == -1) {
					// On a full bag the card is reset and placed back in the selected shop slot,
					// and the code returns before any gold is taken.
					item.reset();
					ShopScene.getShopSlots(ShopScene.getSelf(scene))[ShopScene
							.getSelected(ShopScene.getSelf(scene))].setItem(item);
					getScreen().add(
							new TimedMessage("背包满了！", 16));
					return;
				}
				// The buy price is read again here, after the abilities were set.
				SaveManager.gold[PlayerStats.level] -= item.getBuyPrice();
				ShopScene.getBagSlots(ShopScene.getSelf(scene))[slot].setItem(item);
				ShopScene.getGoldLabel(ShopScene.getSelf(scene)).setText(
						"" + SaveManager.gold[PlayerStats.level] + "G");
				// The bought shop slot becomes an empty Card, and the detail view is refreshed to
				// match.
				ShopScene.getShopSlots(ShopScene.getSelf(scene))[ShopScene
						.getSelected(ShopScene.getSelf(scene))].setItem(new Card());
				ShopScene.getSelf(scene).showItemDetail(
						ShopScene.getShopSlots(ShopScene.getSelf(scene))[ShopScene
								.getSelected(ShopScene.getSelf(scene))].getItem());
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
