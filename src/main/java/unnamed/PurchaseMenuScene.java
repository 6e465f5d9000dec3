/*
 * Lists six paid options and handles the one chosen. Entry 0 opens the artifact page. Entries 1 to
 * 4 first check a saved flag and, if it is set, show "This item has already been bought"; if not,
 * they call PurchaseDialog.sendSms with a code. Entry 5 has no such check.
 */
package unnamed;

import com.dalsalix.app.UiConfig;

public final class PurchaseMenuScene extends OptionList {

	/**
	 * Captions: buy artifacts, double experience and gold, upgrade the medical kit, unlock level
	 * cap 99, double drop rate, reset skill points.
	 */
	private static final String[] menuItems = { "购买神器", "开启双倍经验及金钱", "升级医疗包",
			"开启99级等级上限", "开启双倍掉宝率", "重置技能点数" };

	public PurchaseMenuScene(GameScreen screen) {
		// Screen width minus 32 and height minus 64 with the list placed at (16, 32), which leaves
		// margins of 16 px at the sides and 32 px at the top and bottom.
		this(screen, menuItems, 16, 32, UiConfig.screenWidth - 32, UiConfig.screenHeight - 64);
	}

	private PurchaseMenuScene(GameScreen screen, String[] menuItems, int x,
			int y, int width, int height) {
		super(screen, menuItems, 16, 32, width, height);
		requestEnd();
	}

	/**
	 * Each case checks its own flag, and the codes are used as given.
	 */
	public final void onSelect(int index) {
		switch (index) {
		case 0:
			openPage(new BagScene(getScreen()));
			break;
		case 1:
			if (SaveManager.hasPet[PlayerStats.level]) {
				getScreen().add(new TimedMessage("该项目已经购买过了"));
			} else {
				PurchaseDialog.sendSms(4);
			}
			break;
		case 2:
			if (SaveManager.hasGuild[PlayerStats.level]) {
				getScreen().add(new TimedMessage("该项目已经购买过了"));
			} else {
				PurchaseDialog.sendSms(11);
			}
			break;
		case 3:
			if (SaveManager.unlocks[5]) {
				getScreen().add(new TimedMessage("该项目已经购买过了"));
			} else {
				PurchaseDialog.sendSms(5);
			}
			break;
		case 4:
			if (SaveManager.hasMount[PlayerStats.level]) {
				getScreen().add(new TimedMessage("该项目已经购买过了"));
			} else {
				PurchaseDialog.sendSms(8);
			}
			break;
		case 5:
			// Resetting skill points checks no flag, so it can be bought more than once.
			PurchaseDialog.sendSms(9);
			break;
		}
	}

}
