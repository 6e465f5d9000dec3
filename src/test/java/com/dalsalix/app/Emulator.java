package com.dalsalix.app;

import org.microemu.app.Headless;

import unnamed.Screen;

/**
 * Test helper: runs the game MIDlet in MicroEmulator's headless device, sends keys through
 * GameCanvas as the emulator does and waits for the game thread to reach a state.
 */
public final class Emulator {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6,
			SOFT_RIGHT = -7;

	/** What a test waits for. */
	public interface Condition {
		boolean holds();
	}

	private Emulator() {
	}

	/** Starts the MIDlet (once per JVM unless restarted); records are kept in files. */
	public static synchronized void start() {
		if (JMidlet.getInstance() == null) {
			deleteRecords(new java.io.File(System.getProperty("user.home"), ".microemulator"));
			launch();
		}
	}

	/** Starts the MIDlet if needed and answers the music question, so that a later screen is current. */
	public static void pastSplash() {
		start();
		waitFor(new Condition() {
			public boolean holds() {
				if (screen() instanceof unnamed.SplashScreen) {
					key(SOFT_RIGHT);
				}
				return !(screen() instanceof unnamed.SplashScreen) && !(screen() instanceof LoadScreen);
			}
		});
	}

	/** Ends the running MIDlet as Exit does and starts a new one, as a phone does on the next start. */
	public static synchronized void restart() throws InterruptedException {
		JMidlet old = JMidlet.getInstance();
		old.requestExit();
		Thread.sleep(4 * JMidlet.frameInterval);
		launch();
	}

	private static void deleteRecords(java.io.File file) {
		java.io.File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteRecords(files[i]);
		}
		file.delete();
	}

	/** Starts the MIDlet and waits for its first screen, so that a test's show() is not replaced by it. */
	private static void launch() {
		Headless.main(new String[] { "--rms", "file", "--resizableDevice", "240", "320",
				"--appclassloader", "system", "com.dalsalix.app.Application" });
		waitForScreen(unnamed.SplashScreen.class);
	}

	public static GameCanvas canvas() {
		return GameCanvas.getInstance();
	}

	/** The screen the canvas shows now (a LoadScreen while one is swapped in). */
	public static Screen screen() {
		return GameCanvas.getStage(canvas());
	}

	/** Shows a screen as the game does, and waits until it is current. */
	public static Screen show(final Screen next) {
		canvas().setStage(next);
		waitFor(new Condition() {
			public boolean holds() {
				return screen() == next;
			}
		});
		return next;
	}

	/** Waits until the current screen is of the class, and returns it. */
	public static Screen waitForScreen(final Class type) {
		waitFor(new Condition() {
			public boolean holds() {
				return type.isInstance(screen());
			}
		});
		return screen();
	}

	/** Presses and releases a key: the press is seen on the next frame, the release one frame later. */
	public static void key(int keyCode) {
		hold(keyCode, 2);
	}

	/** Holds a key down for a number of frames. */
	public static void hold(int keyCode, int frames) {
		canvas().keyPressed(keyCode);
		frames(frames);
		canvas().keyReleased(keyCode);
		frames(2);
	}

	public static void keys(int[] keyCodes) {
		for (int i = 0; i < keyCodes.length; i++) {
			key(keyCodes[i]);
		}
	}

	/** Lets the game thread run for about this many frames. */
	public static void frames(int count) {
		try {
			Thread.sleep(count * JMidlet.frameInterval + 5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits up to thirty seconds (the first MIDI start may be slow) for the condition; fails the test when it never holds. */
	public static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; screen is " + screen());
			}
			frames(1);
		}
	}
}
