package unnamed;

import com.dalsalix.app.UiConfig;

/**
 * 究极强化: shows the worn weapon and sends purchase 6 for it. PurchaseDialog calls onEnhanced on
 * the open instance once the purchase is paid.
 */
public final class EnhanceScreen extends SubPage {
	/** The open page, or null. */
	public static EnhanceScreen instance;
	private ItemSlot weaponSlot;
	private ItemInfoPanel weaponInfo;
	private Label[] optionButtons;
	private CornerFrame cursor;
	private int selectedIndex;

	public EnhanceScreen(GameScreen screen) {
		super(screen, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
		instance = this;
		int width = getWidth();
		int height = getHeight();
		BorderedBox container = new BorderedBox(0, 0, width, height);
		add(container);
		TextBlock description = new TextBlock(ShopText.DESCRIPTIONS[6], 4, 4, width - 8, 100);
		container.add(description);
		int rowY = description.getTextHeight() + 8;
		// The weapon box holds the name row and, 24 px down, its abilities, as the shop's detail
		// panel does.
		BorderedBox weaponBox = new BorderedBox(4, rowY, width - 8, 140);
		container.add(weaponBox);
		Card weapon = SaveManager.items[PlayerStats.level][0];
		weaponSlot = new ItemSlot(weapon, 4, 4, weaponBox.getWidth() - 8, 20);
		weaponBox.add(weaponSlot);
		weaponInfo = new ItemInfoPanel(weapon, 4, 24, weaponBox.getWidth() - 8, weaponBox.getHeight() - 8);
		weaponBox.add(weaponInfo);
		rowY += weaponBox.getHeight() + 8;
		optionButtons = new Label[ShopText.OPTION_LABELS[6].length];
		for (int i = 0; i < optionButtons.length; i++) {
			optionButtons[i] = new Label(ShopText.OPTION_LABELS[6][i], width >> 1, rowY + i * 20);
			optionButtons[i].setAlign(17);
			container.add(optionButtons[i]);
		}
		cursor = new CornerFrame(0, 0, 0, 0);
		container.add(cursor);
		Label ok = new Label("确定", 4, height - 4);
		ok.setAlign(36);
		container.add(ok);
		Label back = new Label("返回", width - 4, height - 4);
		back.setAlign(40);
		container.add(back);
		selectOption(0);
		requestEnd();
	}

	private void selectOption(int index) {
		selectedIndex = index;
		cursor.frame(optionButtons[index]);
	}

	/**
	 * Called by PurchaseDialog after the weapon was raised to the last level.
	 */
	public final void onEnhanced(Card card) {
		weaponSlot.setItem(card);
		weaponInfo.setItem(card);
		PlayerStats.computeStats();
	}

	public final void onStart() {
		instance = null;
		super.onStart();
	}

	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
		// up
		case 4:
		case 524288:
			if (selectedIndex > 0) {
				selectOption(selectedIndex - 1);
			}
			break;
		// down
		case 256:
		case 1024:
			if (selectedIndex < optionButtons.length - 1) {
				selectOption(selectedIndex + 1);
			}
			break;
		// select: the first option enhances, the other leaves
		case 32:
		case 16384:
		case 32768:
			if (selectedIndex != 0) {
				requestStart();
				break;
			}
			Card weapon = SaveManager.items[PlayerStats.level][0];
			if (weapon.getId() <= 0) {
				getScreen().add(new TimedMessage("没有装备武器"));
			} else if (weapon.getBonusLevel() >= Card.LEVEL_TABLE.length - 1) {
				getScreen().add(new TimedMessage("该武器已经究极强化过了"));
			} else {
				PurchaseDialog.sendSmsAndApply(6, getScreen(), weapon);
			}
			break;
		// back
		case 65536:
			requestStart();
			break;
		}
	}
}
