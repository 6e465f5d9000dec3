/*
 * Runs the main menu's icon bar: five icons from one strip image sit across the title panel, with
 * a cursor frame and a caption box that follow the chosen tab. Left and right change the tab and
 * wrap around at both ends. Select opens the screen for the current tab, then calls requestStart.
 */
package unnamed;

import com.dalsalix.app.UiConfig;

public final class MainMenuScene extends MainMenuPage {

	/**
	 * Tab captions: attributes, equipment, skills, statistics, system; the order matches the cases
	 * in press.
	 */
	private static final String[] tabNames = { "属性", "装备", "技能", "统计", "系统" };
	private BorderedBox tabBar;
	private Label tabTitle;
	private ImageSprite[] tabIcons;
	private CornerFrame cursor;

	public MainMenuScene(GameScreen screen) {
		super(screen, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
		// A sixth of the panel width per step, so the five icons centre on the 1/6 to 5/6 marks.
		// With a width of 240, icon 0 is at x 30 and icon 4 at x 190. Each icon cuts a 20 by 20
		// frame at x = 20 * i from the strip.
		int itemWidth = getTitlePanel().getWidth() / 6;
		int height = getTitlePanel().getHeight();
		tabIcons = new ImageSprite[5];
		for (int i = 0; i < 5; i++) {
			tabIcons[i] = new ImageSprite("/ui_main_menu_icon.png", itemWidth
					* (i + 1) - 10, (height >> 1) - 10, 20 * i, 0, 20, 20);
			getTitlePanel().add(tabIcons[i]);
		}

		// The cursor, bar and title must exist before setScrollOffset(0) below, because the
		// override writes to all three.
		cursor = new CornerFrame(0, 0, 24, 24);
		getTitlePanel().add(cursor);

		tabBar = new BorderedBox(0, 0, 48, 24);
		getTitlePanel().add(tabBar);
		tabTitle = new Label(tabNames[0], 24, 4);
		tabTitle.setAlign(17);
		tabBar.add(tabTitle);

		setScrollOffset(0);
		requestEnd();
	}

	/**
	 * The bar is 48 wide and sits 12 px left of the 24 px cursor, so both share a centre line; the
	 * bar's 28 px rise lifts it above the cursor.
	 */
	public final void setScrollOffset(int offset) {
		super.setScrollOffset(offset);
		cursor.setPosition(tabIcons[offset].getPosition().translate(-2, -2));
		tabBar.setPosition(cursor.getX() - 12, cursor.getY() - 28);
		tabTitle.setText(tabNames[offset]);
	}

	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
		// select
		case 32:
		case 16384:
		case 32768:
			// Each offset 0 to 4 opens the screen of the matching tab name.
			switch (getScrollOffset()) {
			case 0:
				openPage(new StatusScreen(getScreen(), 0, 0, getWidth(),
						UiConfig.screenHeight));
				break;
			case 1:
				openPage(new EquipmentScreen(getScreen()));
				break;
			case 2:
				openPage(new SkillScreen(getScreen(), 0, 0, getWidth(),
						UiConfig.screenHeight));
				break;
			case 3:
				openPage(new StatsScreen(getScreen(), 0, 0, getWidth(),
						UiConfig.screenHeight));
				break;
			case 4:
				openPage(new SystemScreen(getScreen(), 0, 0, getWidth(),
						UiConfig.screenHeight));
				break;
			}
			requestStart();
			break;
		// right
		case 64:
		case 2048:
			// Moving right from the last tab wraps to the first; moving left from the first wraps
			// to the last.
			if (getScrollOffset() < tabIcons.length - 1) {
				setScrollOffset(getScrollOffset() + 1);
			} else {
				setScrollOffset(0);
			}
			break;
		// left
		case 16:
		case 4096:
			if (getScrollOffset() > 0) {
				setScrollOffset(getScrollOffset() - 1);
			} else {
				setScrollOffset(tabIcons.length - 1);
			}
			break;
		// back
		case 65536:
			requestStart();
			break;
		}
	}

}
