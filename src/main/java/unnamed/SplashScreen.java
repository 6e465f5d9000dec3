/*
 * Runs the startup sequence as a small state machine: stage 0 shows /logo.png and stage 1 shows
 * /logocp.png, each over a filled background. Stage 2 asks whether to turn music on, and stage 3
 * saves system settings and switches the canvas to TitleScreen. onTick moves on from stages 0 and
 * 1 once more than 3000 ms have passed since the startTime that setStage recorded. press acts only
 * in stage 2. onLoad also loads the system record, and resets and saves defaults when loading
 * fails.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.dalsalix.app.GameCanvas;
import com.dalsalix.app.UiConfig;

/**
 * 启动屏界面
 */
public final class SplashScreen extends GameScreen implements InputListener {
	private ImageSprite logo;
	private long startTime = 0L;
	private int stage = 0;

	public final void onLoad() {
		setStage(0);
		// Registering as the root panel's key listener is what routes press and release to this
		// screen.
		getRootPanel().addKeyListener(this);
		getRootPanel().setListening(true);
		if (!SaveManager.loadSystem()) {
			System.out.println("开始重置系统数据");
			SaveManager.sfxOn = true;
			SaveManager.difficulty = 0;
			SaveManager.musicOn = true;
			for (int i = 0; i < SaveManager.settings.length; i++)
				SaveManager.settings[i] = 0;
			for (int i = 0; i < SaveManager.unlocks.length; i++)
				SaveManager.unlocks[i] = false;
			SaveManager.hintShown = true;
			SaveManager.tutorialDone = true;
			SaveManager.autoSave = true;
			SaveManager.fastMode = true;
			SaveManager.vibration = true;
			SaveManager.nightMode = true;
			SaveManager.cheatsUnlocked = true;
			System.out.println("重置系统数据成功");
			// Saving right after the reset stores the defaults, so the next launch can load them.
			SaveManager.saveSystem();
		}
	}

	/**
	 * Each stage paints only its background here, while the logo sprites are added to the root
	 * panel. 是 and 否 go in the bottom corners.
	 */
	public final void onPaint(CanvasPainter canvas, int x, int y, int width, int height) {
		switch (stage) {
			case 0:
				canvas.setColor(0xff9000);
				canvas.fillRect(0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
				break;
			case 1:
				canvas.setColor(0xffffff);
				canvas.fillRect(0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
				break;
			case 2:
				canvas.setColor(0x000000);
				canvas.fillRect(0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
				canvas.setColor(0xffffff);
				canvas.drawText("是否开启音乐?", UiConfig.screenWidth >> 1, UiConfig.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
				canvas.drawText("是", 2, UiConfig.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
				canvas.drawText("否", UiConfig.screenWidth - 2, UiConfig.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
				break;
		}
	}

	private void setStage(int stage) {
		this.stage = stage;
		switch (stage) {
			case 0:
				startTime = System.currentTimeMillis();
				logo = new ImageSprite("/logo.png", (UiConfig.screenWidth >> 1), (UiConfig.screenHeight >> 1));
				logo.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
				getRootPanel().add(logo);
				break;
			case 1:
				// The previous logo is removed before the next one is added; otherwise both
				// sprites would stay in the root panel.
				getRootPanel().remove(logo);
				startTime = System.currentTimeMillis();
				logo = new ImageSprite("/logocp.png", UiConfig.screenWidth >> 1, UiConfig.screenHeight >> 1);
				logo.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
				getRootPanel().add(logo);
				break;
			case 2:
				// Stage 2 drops the logo sprite, so only the painted question shows.
				getRootPanel().remove(logo);
				break;
			case 3:
				SaveManager.saveSystem();
				GameCanvas.getInstance().setStage(new TitleScreen());
				break;
		}
	}

	public final void onTick(CountEvent event) {
		// Stages 2 and later never advance on time; stage 2 waits for a key.
		if (stage <= 1 && System.currentTimeMillis() - startTime > 3000L)
			setStage(stage + 1);
	}

	public final void press(ModifierEvent event) {
		if (stage == 2) {
			// Key code 32768 turns music on and 65536 turns it off; any other code leaves the
			// question shown.
			if (event.getModifiers() == 32768) {
				SaveManager.musicOn = true;
				SoundManager.getInstance().setEnabled(true);
				setStage(3);
				return;
			}
			if (event.getModifiers() == 65536) {
				SaveManager.musicOn = false;
				SoundManager.getInstance().setEnabled(false);
				setStage(3);
				return;
			}
		}
	}

	/**
	 * Empty body, present to satisfy InputListener.
	 */
	public final void release(ModifierEvent event) {
	}
}
