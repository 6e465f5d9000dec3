/*
 * Shows an artifact shop beside the player's bag: nine fixed artifact cards fill the first slots
 * of a 20-slot, 4-column grid in the info panel, and the equipment array at PlayerStats.level
 * fills a 6-column bag grid. One CornerFrame cursor moves over both grids. The panel that
 * currently holds the cursor decides which grid `selected` indexes. selectSlot keeps the cursor,
 * the detail view and the price label in step with that index. The select key opens a
 * BagSellButton for bag items or an ItemDetailButton for artifacts. Those popups read this scene's
 * fields through the static getters at the bottom.
 */
package unnamed;

import com.dalsalix.app.UiConfig;

public final class BagScene extends BackpackPage {

	/**
	 * Reference to this scene; getSelf hands it to BagSellButton, which reaches the other fields
	 * through it.
	 */
	private BagScene self = this;
	/**
	 * Artifact grid of 20 slots, 4 per row; only the first nine hold artifacts.
	 */
	private ItemSlot[] shopSlots;
	private ItemSlot[] bagSlots;
	/**
	 * The detail slot and panel stay null until the first showItemDetail call creates them.
	 */
	private ItemSlot detailSlot;
	private ItemInfoPanel detailPanel;
	private Label priceLabel;
	private Label goldLabel;
	private CornerFrame cursor;
	/**
	 * Index into whichever grid currently parents the cursor, so its meaning changes whenever the
	 * cursor moves between panels.
	 */
	private int selected;

	public BagScene(GameScreen screen) {
		super(screen, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
		// The tab captions read "Bag" and "Artifacts".
		getBagTab().setText("背包");
		getOtherTab().setText("神器");
		// Each artifact is built from a fixed card id and given three abilities through
		// setCategoryAndValue; the numbers are used as they stand.
		Card[] artifact_items = new Card[9];

		artifact_items[0] = new Card(82);
		artifact_items[0].getAbility(0).setCategoryAndValue(8, 3, 10);
		artifact_items[0].getAbility(1).setCategoryAndValue(6, 3, 70);
		artifact_items[0].getAbility(2).setCategoryAndValue(5, 3, 70);

		artifact_items[1] = new Card(83);
		artifact_items[1].getAbility(0).setCategoryAndValue(8, 3, 10);
		artifact_items[1].getAbility(1).setCategoryAndValue(4, 3, 150);
		artifact_items[1].getAbility(2).setCategoryAndValue(1, 3, 50);

		artifact_items[2] = new Card(84);
		artifact_items[2].getAbility(0).setCategoryAndValue(8, 3, 15);
		artifact_items[2].getAbility(1).setCategoryAndValue(4, 3, 200);
		artifact_items[2].getAbility(2).setCategoryAndValue(7, 3, 20);

		artifact_items[3] = new Card(85);
		artifact_items[3].getAbility(0).setCategoryAndValue(8, 3, 10);
		artifact_items[3].getAbility(1).setCategoryAndValue(6, 3, 70);
		artifact_items[3].getAbility(2).setCategoryAndValue(5, 3, 70);

		artifact_items[4] = new Card(86);
		artifact_items[4].getAbility(0).setCategoryAndValue(8, 3, 10);
		artifact_items[4].getAbility(1).setCategoryAndValue(4, 3, 150);
		artifact_items[4].getAbility(2).setCategoryAndValue(7, 3, 15);

		artifact_items[5] = new Card(87);
		artifact_items[5].getAbility(0).setCategoryAndValue(8, 3, 15);
		artifact_items[5].getAbility(1).setCategoryAndValue(4, 3, 200);
		artifact_items[5].getAbility(2).setCategoryAndValue(7, 3, 25);

		artifact_items[6] = new Card(88);
		artifact_items[6].getAbility(0).setCategoryAndValue(8, 3, 10);
		artifact_items[6].getAbility(1).setCategoryAndValue(6, 3, 70);
		artifact_items[6].getAbility(2).setCategoryAndValue(5, 3, 70);

		artifact_items[7] = new Card(89);
		artifact_items[7].getAbility(0).setCategoryAndValue(8, 3, 10);
		artifact_items[7].getAbility(1).setCategoryAndValue(4, 3, 150);
		artifact_items[7].getAbility(2).setCategoryAndValue(1, 3, 50);

		artifact_items[8] = new Card(90);
		artifact_items[8].getAbility(0).setCategoryAndValue(8, 3, 15);
		artifact_items[8].getAbility(1).setCategoryAndValue(4, 3, 200);
		artifact_items[8].getAbility(2).setCategoryAndValue(7, 3, 15);
		
		shopSlots = new ItemSlot[20];
		for (int i = 0; i < shopSlots.length; i++) {
			// Slots 0 to 8 take the artifacts and the rest get Card(0); press only opens a popup
			// for items whose id is above 0.
			if (i < 9) {
				// Column i % 4 and row i / 4 on a 20 px pitch with a 4 px margin, so slot 5 sits
				// at (24, 24).
				shopSlots[i] = new ItemSlot(artifact_items[i], 4 + (i % 4) * 20,
						4 + (i / 4) * 20, 20, 20);
			} else {
				shopSlots[i] = new ItemSlot(new Card(0), 4 + (i % 4) * 20,
						4 + (i / 4) * 20, 20, 20);
			}
			shopSlots[i].hideName(false);
		}
		for (int i = 0; i < shopSlots.length; i++) {
			getInfoPanel().add(shopSlots[i]);
		}
		
		// x is 8 px left of the bag panel's right edge, and y is fixed at 22.
		int goldX = getBagPanel().getX() + getBagPanel().getWidth() - 8;
		goldLabel = new Label("" + SaveManager.gold[PlayerStats.level] + "G", goldX, 22);
		goldLabel.setAlign(40);
		getPanel().add(goldLabel);

		// One slot per equipment entry, laid out 6 per row; for example slot 7 lands at (24, 24).
		bagSlots = new ItemSlot[SaveManager.equipment[PlayerStats.level].length];
		for (int i = 0; i < bagSlots.length; i++) {
			bagSlots[i] = new ItemSlot(SaveManager.equipment[PlayerStats.level][i], 4 + (i % 6) * 20,
					4 + (i / 6) * 20, 20, 20);
			bagSlots[i].hideName(false);
			getBagPanel().add(bagSlots[i]);
		}
		
		// Starts empty 6 px above the bottom of the main panel; selectSlot fills in the text.
		priceLabel = new Label("", 8, getPanel().getHeight() - 6);
		priceLabel.setAlign(36);
		getPanel().add(priceLabel);

		// Built while `selected` is still 0, offset 2 px so the 24 px frame wraps the 20 px slot;
		// this needs at least one bag slot. Adding the frame to the bag panel marks the cursor as
		// being in the bag grid.
		cursor = new CornerFrame(bagSlots[selected].getX() - 2, bagSlots[selected].getY() - 2, 24, 24);
		getBagPanel().add(cursor);
		
		// Must come after priceLabel and cursor exist, because selectSlot writes to both; it also
		// creates the detail widgets through showItemDetail.
		selectSlot(0);
		requestEnd();
	}

	/**
	 * Callers must reparent the cursor before calling, because the index is read against the grid
	 * of the cursor's current parent. Bag items show a sell price of the base price shifted right
	 * by 2, which is a quarter rounded down (base 130 gives 32G). Artifact slots always show the
	 * fixed text "Buy price: 2 yuan".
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
			priceLabel.setText("买进价格： 2元");
		}
	}

	/**
	 * Public so that BagSellButton can refresh the view after a sale. The first call puts a slot
	 * at (4, 4), bottom-panel width minus 8 by 20, with the info panel below it at y 24; later
	 * calls only swap the item.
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
	 * The bag grid is 6 wide and the artifact grid 4 wide. A move past a grid edge is ignored,
	 * except a sideways move between the two grids, which carries the cursor across and keeps the
	 * row.
	 */
	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
		// up
		case 4:
		case 524288:
			if (cursor.getParent() == getBagPanel()) {
				// Only below the top row, so the index never goes negative.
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
					// From the artifact grid's left column, the cursor goes to the rightmost bag
					// column of the same row: index 8 (row 2) becomes 2 * 6 + 5 = 17. The frame is
					// reparented first so selectSlot reads the bag grid.
					getInfoPanel().remove(cursor);
					getBagPanel().add(cursor);
					selectSlot(selected / 4 * 6 + 5);
				}
			}
			break;
		// down
		case 256:
		case 1024:
			if (cursor.getParent() == getBagPanel()) {
				// Only when a full row remains below; with 24 bag slots, indices 0 to 17 can move
				// down.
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
					// From the rightmost bag column, the cursor goes to the artifact grid's left
					// column in the same row: 11 / 6 = 1, shifted left by 2, gives 4.
					getBagPanel().remove(cursor);
					getInfoPanel().add(cursor);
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
			if (cursor.getParent() == getBagPanel()) {
				// The popup is 48 wide and opens at the cursor's screen position. Its x is clamped
				// to screenWidth - 48 so the popup stays on screen.
				if (bagSlots[selected].getItem().getId() > 0) {
					Point position = cursor.getAbsolutePosition();
					position.x = Math.min(UiConfig.screenWidth - 48, position.x);
					getScreen().add(
							new BagSellButton(this, getScreen(), position.x,
									position.y, 48, 80, bagSlots[selected]
											.getItem()));
				}
			} else {
				// Artifacts open an ItemDetailButton instead of a sell popup.
				if (shopSlots[selected].getItem().getId() > 0) {
					Point position = cursor.getAbsolutePosition();
					position.x = Math.min(UiConfig.screenWidth  - 48, position.x);
					getScreen().add(
							new ItemDetailButton(this, getScreen(), position.x,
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
	 * Static accessors used by BagSellButton to read this scene's state.
	 */
	static BagScene getSelf(BagScene scene) {
		return scene.self;
	}

	static Label getGoldLabel(BagScene scene) {
		return scene.goldLabel;
	}

	static int getSelected(BagScene scene) {
		return scene.selected;
	}

	static ItemSlot[] getBagSlots(BagScene scene) {
		return scene.bagSlots;
	}

}
