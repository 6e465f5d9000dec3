package unnamed;

import com.dalsalix.app.GameCanvas;
import com.dalsalix.app.UiConfig;

/**
 * 选择角色: Warrior, Archer or Mage. The Archer needs unlocks[0] and the Mage unlocks[0] or
 * unlocks[1]; choosing a locked one sends purchase 0 or 1. The chosen character's save is loaded,
 * or reset and written, its stats are computed, and the world map follows.
 */
public final class CharacterSelectScreen extends GameScreen implements InputListener, MoveListener {
	private Label[] rows;
	private CornerFrame cursor;
	private boolean[] saved = new boolean[3];
	private int menuIndex;

	public final void onLoad() {
		// Every character is loaded, or reset in memory, so that a purchase, which saves all
		// three, never writes an empty one. markSeen in resetPlayer reads PlayerStats.level.
		for (int i = 0; i < 3; i++) {
			PlayerStats.level = (byte) i;
			saved[i] = SaveManager.loadPlayer(i);
			if (!saved[i]) {
				SaveManager.resetPlayer(i);
			}
		}
		getRootPanel().add(new ImageSprite("/cover_background.png", 0, 0));
		BorderedBox panel = new BorderedBox(32, 80, UiConfig.screenWidth - 64, 128);
		getRootPanel().add(panel);
		Label title = new Label("选择角色", panel.getWidth() >> 1, 8);
		title.setAlign(17);
		panel.add(title);
		// Rows are 24 px apart, starting 40 px down the panel.
		rows = new Label[3];
		for (int i = 0; i < 3; i++) {
			rows[i] = new Label("", panel.getWidth() >> 1, 40 + i * 24);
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

	private static boolean isUnlocked(int character) {
		switch (character) {
		case 1:
			return SaveManager.unlocks[0];
		case 2:
			return SaveManager.unlocks[0] || SaveManager.unlocks[1];
		default:
			return true;
		}
	}

	/**
	 * Locked characters are greyed and marked; the cursor frames the selected row.
	 */
	private void refresh() {
		for (int i = 0; i < 3; i++) {
			if (isUnlocked(i)) {
				rows[i].setText(ImageTable.CLASS_NAMES[i]);
				rows[i].setColor(Layer.DEFAULT);
			} else {
				rows[i].setText(ImageTable.CLASS_NAMES[i] + "(未激活)");
				rows[i].setColor(Layer.DISABLED);
			}
		}
		cursor.frame(rows[menuIndex]);
	}

	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
		// up
		case 4:
		case 524288:
			if (menuIndex > 0) {
				menuIndex--;
				refresh();
			}
			return;
		// down
		case 256:
		case 1024:
			if (menuIndex < 2) {
				menuIndex++;
				refresh();
			}
			return;
		// select
		case 32:
		case 16384:
		case 32768:
			if (!isUnlocked(menuIndex)) {
				// Archer sends purchase 0 (both special characters), Mage purchase 1.
				PurchaseDialog.sendSms(menuIndex - 1);
				refresh();
				if (!isUnlocked(menuIndex)) {
					add(new TimedMessage("该角色尚未激活"));
					return;
				}
			}
			PlayerStats.level = (byte) menuIndex;
			if (!saved[menuIndex]) {
				SaveManager.savePlayer(menuIndex);
			}
			PlayerStats.computeStats();
			GameCanvas.getInstance().setStage(new WorldMapScreen());
			return;
		// back
		case 65536:
			GameCanvas.getInstance().setStage(new TitleScreen());
			return;
		default:
			return;
		}
	}

	public final void release(ModifierEvent event) {
	}

	public final void move(PositionEvent event) {
	}
}
