/*
 * Shows three rows in a bordered panel (music toggle, help, back to title) with a corner frame
 * around the selected one. Up and down move the selection without wrapping, and confirm acts on
 * it. Each selection redraws row 0 from SaveManager.musicOn, so the toggle's text follows the
 * saved setting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.dalsalix.app.GameCanvas;

/**
 * 系统: music on or off, the help pages, or back to the title.
 */
public final class SystemScreen extends SubPage {
	private Label[] rows;
	private CornerFrame cursor;
	private int selectedIndex;

	public SystemScreen(GameScreen screen, int x, int y, int width, int height) {
		super(screen, 0, 0, width, height);
		BorderedBox panel = new BorderedBox(0, 0, width, height);
		add(panel);
		Label title = new Label("系统", width >> 1, 8);
		title.setAlign(Graphics.TOP | Graphics.HCENTER);
		panel.add(title);
		// Rows are 24 px apart, starting at y 48.
		rows = new Label[3];
		for (int i = 0; i < rows.length; i++) {
			// Row 0 gets a placeholder text here; selectRow(0) at the end of the constructor
			// replaces it with the music state.
			rows[i] = new Label(i == 1 ? "帮助" : "返回标题", width >> 1, 48 + i * 24);
			rows[i].setAlign(Graphics.TOP | Graphics.HCENTER);
			panel.add(rows[i]);
		}
		cursor = new CornerFrame(0, 0, 0, 0);
		panel.add(cursor);
		Label ok = new Label("确定", 4, height - 4);
		ok.setAlign(Graphics.BOTTOM | Graphics.LEFT);
		panel.add(ok);
		Label back = new Label("返回", width - 4, height - 4);
		back.setAlign(Graphics.BOTTOM | Graphics.RIGHT);
		panel.add(back);
		selectRow(0);
		requestEnd();
	}

	private void selectRow(int index) {
		selectedIndex = index;
		rows[0].setText(SaveManager.musicOn ? "音乐：开" : "音乐：关");
		cursor.frame(rows[index]);
	}

	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
		// up
		case 4:
		case 524288:
			if (selectedIndex > 0) {
				selectRow(selectedIndex - 1);
			}
			break;
		// down
		case 256:
		case 1024:
			if (selectedIndex < rows.length - 1) {
				selectRow(selectedIndex + 1);
			}
			break;
		// select
		case 32:
		case 16384:
		case 32768:
			switch (selectedIndex) {
			case 0:
				SaveManager.toggleMusic();
				// Reselecting row 0 refreshes its label after the toggle.
				selectRow(0);
				break;
			case 1:
				// The help pages come back here when they close.
				openPage(new HelpScreen(getScreen()));
				requestStart();
				break;
			case 2:
				// The player is saved with the current level before the title screen replaces this
				// stage.
				SaveManager.savePlayer(PlayerStats.level);
				GameCanvas.getInstance().setStage(new TitleScreen());
				break;
			}
			break;
		// back
		case 65536:
			requestStart();
			break;
		}
	}
}
