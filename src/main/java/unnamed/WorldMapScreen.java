package unnamed;

import com.dalsalix.app.GameCanvas;
import com.dalsalix.app.UiConfig;

/**
 * 世界地图: the hub between battles. Row 0 picks an open stage (the first one, and each one whose
 * stage before it is cleared), and row 1 the difficulty, as many as counters allows, both with
 * Left/Right. The other rows start the battle or the endless challenge of a cleared stage, open
 * the pages, or go back to the title.
 */
public final class WorldMapScreen extends GameScreen implements InputListener, MoveListener {
	/** Entry i is handled by case i in press; rows 0 and 1 are filled in by refresh. */
	private static final String[] menuItems = { "", "", "开始战斗", "无尽挑战", "主菜单", "商店", "仓库",
			"收费道具", "究极强化", "帮助", "返回标题" };
	/** Stage 5 is the last one. */
	private static final int LAST_STAGE = 5;
	private Label infoLabel;
	private Label[] rows;
	private CornerFrame cursor;
	private int shownGold = -1;
	private int menuIndex;
	private int stage;
	private int difficulty;

	public final void onLoad() {
		// currentMap is the stage last played.
		stage = SaveManager.currentMap[PlayerStats.level];
		SoundManager.getInstance().setMusic("/mid_cover.mid");
		SoundManager.getInstance().play();
		SoundManager.getInstance().getPlayer().setVolume(50);
		getRootPanel().add(new ImageSprite("/cover_background.png", 0, 0));
		BorderedBox header = new BorderedBox(4, 4, UiConfig.screenWidth - 8, 24);
		getRootPanel().add(header);
		infoLabel = new Label("", 4, 4);
		header.add(infoLabel);
		// Rows are 22 px apart inside a panel that starts at y 32.
		BorderedBox panel = new BorderedBox(16, 32, UiConfig.screenWidth - 32, menuItems.length * 22 + 8);
		getRootPanel().add(panel);
		rows = new Label[menuItems.length];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new Label(menuItems[i], panel.getWidth() >> 1, 6 + i * 22);
			rows[i].setAlign(17);
			panel.add(rows[i]);
		}
		cursor = new CornerFrame(0, 0, 0, 0);
		panel.add(cursor);
		Label ok = new Label("确定", 4, UiConfig.screenHeight - 4);
		ok.setAlign(36);
		getRootPanel().add(ok);
		Label back = new Label("返回", UiConfig.screenWidth - 4, UiConfig.screenHeight - 4);
		back.setAlign(40);
		getRootPanel().add(back);
		refresh();
		getRootPanel().setListening(true);
		getRootPanel().addKeyListener(this);
	}

	/**
	 * Difficulties 0 to counters - 1 are open, and at least the first one.
	 */
	private int getDifficultyCount() {
		return Math.max(1, SaveManager.counters[PlayerStats.level][stage]);
	}

	private boolean isCleared(int s) {
		return SaveManager.flags[PlayerStats.level][s] == 3;
	}

	/** The first stage is open, and each stage whose stage before it is cleared. */
	private boolean isOpen(int s) {
		return s == 0 || isCleared(s - 1);
	}

	private void refresh() {
		rows[0].setText("< " + ImageTable.mapNames[0][stage] + " >");
		rows[1].setText("< " + ImageTable.difficultyNames[difficulty] + " >");
		// The endless challenge is only open on a cleared stage.
		rows[3].setColor(isCleared(stage) ? Layer.DEFAULT : Layer.DISABLED);
		cursor.frame(rows[menuIndex]);
	}

	/**
	 * Shows the character, level and gold; the gold changes while the shop is open.
	 */
	protected final void onTick(CountEvent event) {
		if (shownGold != SaveManager.gold[PlayerStats.level]) {
			shownGold = SaveManager.gold[PlayerStats.level];
			infoLabel.setText(ImageTable.CLASS_NAMES[PlayerStats.level] + " Lv"
					+ SaveManager.level[PlayerStats.level] + "  " + shownGold + "G");
		}
	}

	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
		// up
		case 4:
		case 524288:
			if (menuIndex > 0) {
				menuIndex--;
			}
			break;
		// down
		case 256:
		case 1024:
			if (menuIndex < rows.length - 1) {
				menuIndex++;
			}
			break;
		// left and right wrap around the open stages and difficulties
		case 16:
		case 4096:
			if (menuIndex == 0) {
				do {
					stage = stage > 0 ? stage - 1 : LAST_STAGE;
				} while (!isOpen(stage));
				difficulty = Math.min(difficulty, getDifficultyCount() - 1);
			} else if (menuIndex == 1) {
				difficulty = difficulty > 0 ? difficulty - 1 : getDifficultyCount() - 1;
			}
			break;
		case 64:
		case 2048:
			if (menuIndex == 0) {
				do {
					stage = stage < LAST_STAGE ? stage + 1 : 0;
				} while (!isOpen(stage));
				difficulty = Math.min(difficulty, getDifficultyCount() - 1);
			} else if (menuIndex == 1) {
				difficulty = (difficulty + 1) % getDifficultyCount();
			}
			break;
		// select
		case 32:
		case 16384:
		case 32768:
			switch (menuIndex) {
			case 0:
			case 1:
			case 2:
				// currentMap is the map being played
				SaveManager.currentMap[PlayerStats.level] = (byte) stage;
				// a battle starts with the medkits full: 3, or 6 after purchase 11
				SaveManager.classId[PlayerStats.level] = (byte) (SaveManager.hasGuild[PlayerStats.level] ? 6 : 3);
				GameCanvas.getInstance().setStage(new BattleScreen(stage, difficulty, false));
				return;
			case 3:
				if (isCleared(stage)) {
					SaveManager.currentMap[PlayerStats.level] = (byte) stage;
					GameCanvas.getInstance().setStage(new BattleScreen(stage, difficulty, true));
				} else {
					add(new TimedMessage("通关该关卡后开启无尽挑战"));
				}
				return;
			case 4:
				add(new MainMenuScene(this));
				return;
			case 5:
				add(new ShopScene(this));
				return;
			case 6:
				add(new DepotScreen(this));
				return;
			case 7:
				add(new PurchaseMenuScene(this));
				return;
			case 8:
				add(new EnhanceScreen(this));
				return;
			case 9:
				add(new HelpScreen(this));
				return;
			default:
				backToTitle();
				return;
			}
		// back
		case 65536:
			backToTitle();
			return;
		default:
			return;
		}
		refresh();
	}

	private void backToTitle() {
		SaveManager.savePlayer(PlayerStats.level);
		GameCanvas.getInstance().setStage(new TitleScreen());
	}

	public final void release(ModifierEvent event) {
	}

	public final void move(PositionEvent event) {
	}
}
