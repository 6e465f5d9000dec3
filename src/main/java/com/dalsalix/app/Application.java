package com.dalsalix.app;

import unnamed.Navigator;
import unnamed.SaveManager;
import unnamed.SplashScreen;

/**
 * 游戏入口: the MIDlet. It creates the records on the first run and starts with the splash screen.
 */
public final class Application extends JMidlet {
	protected final void update() {
		SaveManager.createRecords();
		GameCanvas.getInstance().setStage(new SplashScreen());
	}

	/**
	 * Runs at the MIDlet's end, after the music is released.
	 */
	protected final void cleanup() {
		ResourceCache.clear();
	}

	/**
	 * Releases the music of the screen being left.
	 */
	public static final void shutdown() {
		Navigator.getInstance().shutdown();
	}
}
