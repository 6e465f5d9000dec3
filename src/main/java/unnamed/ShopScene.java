/*
 * Builds the shop page: 20 random cards fill a 4-column shop grid, and the equipment array at
 * PlayerStats.level fills a 6-column bag grid. One cursor frame moves between the two grids. The
 * panel that holds the cursor decides which grid `selected` indexes. selectSlot updates the detail
 * view and shows a buy or sell price. The select key opens ShopBuyButton or ShopSellButton, which
 * use the static getters and the package-visible `self` field to change slots, gold and the detail
 * view.
 */
package unnamed;

import com.dalsalix.app.MathUtil;
import com.dalsalix.app.UiConfig;

public final class ShopScene extends BackpackPage {

	/**
	 * Package-visible, unlike BagScene's, so BuyItemButton and SellItemButton can read it directly
	 * as scene.self.
	 */
	ShopScene self = this;
	private ItemSlot[] shopSlots;
	private ItemSlot[] bagSlots;
	private ItemSlot detailSlot;
	private ItemInfoPanel detailPanel;
	private Label priceLabel;
	private Label goldLabel;
	private CornerFrame cursor;
	private int selected;

	public ShopScene(GameScreen screen) {
		this(screen, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
	}

	private ShopScene(GameScreen screen, int x, int y, int width, int height) {
		super(screen, 0, 0, width, height);
		getOtherTab().setText("商店");
		
		// Each slot gets a card with an id drawn by MathUtil.random(1, 81), narrowed to byte.
		// Column i % 4 and row i / 4 on a 20 px pitch give slot 6 the position (44, 24).
		shopSlots = new ItemSlot[20];
		for (int i = 0; i < shopSlots.length; i++) {
			shopSlots[i] = new ItemSlot(new Card((byte) MathUtil.random(1, 81)), 4 + (i % 4) * 20,
					4 + (i / 4) * 20, 20, 20);
			shopSlots[i].hideName(false);
			getInfoPanel().add(shopSlots[i]);
		}
		
		int goldX = getBagPanel().getX() + getBagPanel().getWidth() - 8;
		goldLabel = new Label("" + SaveManager.gold[PlayerStats.level] + "G", goldX, 22);
		goldLabel.setAlign(40);
		getPanel().add(goldLabel);

		// One slot per equipment entry, 6 per row; slot 13 sits at column 1, row 2, which is (24,
		// 44).
		bagSlots = new ItemSlot[SaveManager.equipment[PlayerStats.level].length];
		for (int i = 0; i < bagSlots.length; i++) {
			bagSlots[i] = new ItemSlot(SaveManager.equipment[PlayerStats.level][i], 4 + (i % 6) * 20,
					4 + (i / 6) * 20, 20, 20);
			bagSlots[i].hideName(false);
			getBagPanel().add(bagSlots[i]);
		}
		
		priceLabel = new Label("", 8, getPanel().getHeight() - 6);
		priceLabel.setAlign(36);
		getPanel().add(priceLabel);

		// Placed at slot 0, 2 px outside it, while `selected` is still 0; this needs a non-empty
		// bag. Putting the frame in the bag panel is what makes selectSlot read the bag grid.
		cursor = new CornerFrame(bagSlots[selected].getX() - 2, bagSlots[selected].getY() - 2, 24, 24);
		getBagPanel().add(cursor);
		
		// Runs after priceLabel and cursor are set up, since selectSlot writes to both and creates
		// the detail widgets on first use.
		selectSlot(0);
		requestEnd();
	}

	/**
	 * The grid is picked by the cursor's parent, so callers reparent the frame before passing an
	 * index. A bag slot shows its sell price, the base price shifted right by 2 (base 90 gives
	 * 22G).
	 */
	private void selectSlot(int index) {
		selected = index;
		if (cursor.getParent() == getBagPanel()) {
			cursor.setPosition(bagSlots[index].getPosition().translate(-2, -2));
			showItemDetail(bagSlots[index].getItem());
			priceLabel.setText("卖出价格： " + (bagSlots[index].getItem().getBasePrice() >> 2) + "G");
		} else {
			cursor.setPosition(shopSlots[index].getPosition().translate(-2, -2));
			showItemDetail(shopSlots[index].getItem());
			// Shop slots show the card's own buy price, unlike BagScene's fixed text.
			priceLabel.setText("买进价格： " + shopSlots[index].getItem().getBuyPrice() + "G");
		}
	}

	/**
	 * Public so that the buy and sell popups can refresh it. The first call creates the slot at
	 * (4, 4) and the info panel at y 24, both bottom-panel width minus 8; later calls only swap
	 * the item.
	 */
	public final void showItemDetail(Card item) {
		if (detailSlot == null) {
			detailSlot = new ItemSlot(item, 4, 4, getBottomPanel().getWidth() - 8, 20);
			getBottomPanel().add(detailSlot);
		} else {
			detailSlot.setItem(item);
		}
		if (detailPanel == null) {
			detailPanel = new ItemInfoPanel(item, 4, 24, getBottomPanel()
					.getWidth() - 8, getBottomPanel().getHeight() - 8);
			getBottomPanel().add(detailPanel);
		} else {
			detailPanel.setItem(item);
		}
	}

	/**
	 * The bag is 6 wide and the shop 4 wide. Moves past an edge are ignored, except sideways moves
	 * between the grids, which keep the row.
	 */
	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
		// up
		case 4:
		case 524288:
			if (cursor.getParent() == getBagPanel()) {
				if (selected > 5) {
					selectSlot(selected - 6);
				}
			} else {
				if (selected > 3) {
					selectSlot(selected - 4);
				}
			}
			break;
		// left
		case 16:
		case 4096:
			if (cursor.getParent() == getBagPanel()) {
				if (selected % 6 > 0) {
					selectSlot(selected - 1);
				}
			} else {
				if (selected % 4 > 0) {
					selectSlot(selected - 1);
				} else {
					getInfoPanel().remove(cursor);
					getBagPanel().add(cursor);
					// From the shop's left column to the bag's right column in the same row: index
					// 12 (row 3) gives 3 * 6 + 5 = 23.
					selectSlot(selected / 4 * 6 + 5);
				}
			}
			break;
		// down
		case 256:
		case 1024:
			if (cursor.getParent() == getBagPanel()) {
				// Only when a full row lies below; with 30 bag slots, indices 0 to 23 qualify.
				if (selected < bagSlots.length - 6) {
					selectSlot(selected + 6);
				}
			} else {
				if (selected < shopSlots.length - 4) {
					selectSlot(selected + 4);
				}
			}
			break;
		// right
		case 64:
		case 2048:
			if (cursor.getParent() == getBagPanel()) {
				if (selected % 6 < 5) {
					selectSlot(selected + 1);
				} else {
					getBagPanel().remove(cursor);
					getInfoPanel().add(cursor);
					// From the bag's right column to the shop's left column in the same row: 17 /
					// 6 = 2, shifted left by 2, gives 8.
					selectSlot(selected / 6 << 2);
				}
			} else {
				if (selected % 4 < 3) {
					selectSlot(selected + 1);
				}
			}
			break;
		// select
		case 32:
		case 16384:
		case 32768:
			// Only items with an id above 0 open a popup; the 48 px popup's x is clamped to
			// screenWidth - 48 so it stays on screen.
			if (cursor.getParent() == getBagPanel()) {
				if (bagSlots[selected].getItem().getId() > 0) {
					Point position = cursor.getAbsolutePosition();
					position.x = Math.min(UiConfig.screenWidth - 48, position.x);
					getScreen().add(
							new ShopSellButton(this, getScreen(), position.x,
									position.y, 48, 80, bagSlots[selected]
											.getItem()));
				}
			} else {
				// Shop items open ShopBuyButton.
				if (shopSlots[selected].getItem().getId() > 0) {
					Point position = cursor.getAbsolutePosition();
					position.x = Math.min(UiConfig.screenWidth  - 48, position.x);
					getScreen().add(
							new ShopBuyButton(this, getScreen(), position.x,
									position.y, 48, 80, shopSlots[selected]
											.getItem()));
				}
			}
			break;
		// back
		case 65536:
			requestStart();
			break;
		}
	}

	/**
	 * Static accessors used by ShopBuyButton, ShopSellButton and BuyItemButton.
	 */
	static ShopScene getSelf(ShopScene scene) {
		return scene.self;
	}

	static ItemSlot[] getShopSlots(ShopScene scene) {
		return scene.shopSlots;
	}

	static int getSelected(ShopScene scene) {
		return scene.selected;
	}

	static ItemSlot[] getBagSlots(ShopScene scene) {
		return scene.bagSlots;
	}

	static Label getGoldLabel(ShopScene scene) {
		return scene.goldLabel;
	}

}
