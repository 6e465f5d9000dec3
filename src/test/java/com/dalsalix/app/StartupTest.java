/*
 * Drives the MIDlet through Emulator as a player would. Each test starts or restarts it, sends key
 * codes, waits on screen changes or on the root panel's children, and then checks SaveManager and
 * SoundManager. The title's menu row is read from the pan's offset to the selector, and the help
 * page from a private field by reflection. Persistence is checked by clearing the flag in memory
 * and then restarting or calling loadSystem, so only the stored record can bring the value back.
 */
package com.dalsalix.app;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import unnamed.Container;
import unnamed.CountEvent;
import unnamed.HelpScreen;
import unnamed.SaveManager;
import unnamed.CharacterSelectScreen;
import unnamed.SoundManager;
import unnamed.SplashScreen;
import unnamed.TitleScreen;

/** Jobs 1, 2 and 18: the start, the title menu and the pause, played through GameCanvas. */
public class StartupTest {
	/** A new MIDlet as the phone starts it, showing the splash screen. */
	private static SplashScreen startMidlet() throws Exception {
		// JMidlet.getInstance is null only before the first launch in this JVM. After that,
		// restart ends the running MIDlet so that the splash comes up again.
		if (JMidlet.getInstance() == null) {
			Emulator.start();
		} else {
			Emulator.restart();
		}
		return (SplashScreen) Emulator.waitForScreen(SplashScreen.class);
	}

	/** Waits for the music question: no logo left (a logo change also leaves none for a moment). */
	private static void waitForQuestion() {
		// The root is read once. The question counts as shown only when the root is empty on two
		// checks one frame apart, which tells it from the brief gap between logos.
		Container root = ((SplashScreen) Emulator.screen()).getRootPanel();
		Emulator.waitFor(() -> {
			if (root.size() != 0) {
				return false;
			}
			Emulator.frames(1);
			return root.size() == 0;
		});
	}

	/** Shows the title and waits until its intro has put the menu's pan on row 0. */
	private static TitleScreen titleReady() {
		TitleScreen title = (TitleScreen) Emulator.show(new TitleScreen());
		Container selector = title.getRootPanel().getChild(1), pan = title.getRootPanel().getChild(3);
		// An offset of -30 from the selector is row 0 by the formula in row. The two extra frames
		// pass before any key is sent.
		Emulator.waitFor(() -> pan.isActive() && pan.getY() == selector.getY() - 30);
		Emulator.frames(2);
		return title;
	}

	private static int row(TitleScreen title) {
		Container selector = title.getRootPanel().getChild(1), pan = title.getRootPanel().getChild(3);
		// Rows are 17 px apart, with row 0 at 30 px above the selector. A pan at selector.y - 30
		// gives 0 / 17 = 0, and one at selector.y + 4 gives 34 / 17 = 2.
		return (pan.getY() - selector.getY() + 30) / 17;
	}

	private static int helpPage(HelpScreen help) throws Exception {
		// pageIndex is private, so it is read by reflection. Renaming that field breaks this
		// helper at run time, not at compile time.
		java.lang.reflect.Field field = HelpScreen.class.getDeclaredField("pageIndex");
		field.setAccessible(true);
		return field.getInt(help);
	}

	@Test
	public void logosThenMusicQuestionThenSettingsReadBackOnNextStart() throws Exception {
		SplashScreen splash = startMidlet();
		Container root = splash.getRootPanel();
		Container firstLogo = root.getChild(0);
		long shown = System.currentTimeMillis();
		Emulator.waitFor(() -> root.size() == 1 && root.getChild(0) != firstLogo);
		long second = System.currentTimeMillis();
		Emulator.waitFor(() -> root.size() == 0);
		long question = System.currentTimeMillis();
		// Each logo must stay between 2.5 and 5 seconds, measured in wall-clock time across the
		// waits.
		assertTrue("first logo " + (second - shown), second - shown > 2500 && second - shown < 5000);
		assertTrue("second logo " + (question - second), question - second > 2500 && question - second < 5000);

		Emulator.key(Emulator.FIRE);
		// FIRE leaves the splash current. SOFT_LEFT (music on) or SOFT_RIGHT (music off) moves on
		// to the title.
		assertSame("only the soft keys answer", splash, Emulator.screen());
		Emulator.key(Emulator.SOFT_LEFT);
		Emulator.waitForScreen(TitleScreen.class);
		assertTrue(SaveManager.musicOn);
		assertTrue(SoundManager.getInstance().isPlaying());

		// the next start reads the answer back from WARRIOR_SYSTEM
		SaveManager.musicOn = false;
		startMidlet();
		assertTrue(SaveManager.musicOn);
		waitForQuestion();
		Emulator.key(Emulator.SOFT_RIGHT);
		Emulator.waitForScreen(TitleScreen.class);
		assertFalse(SaveManager.musicOn);
		assertFalse(SoundManager.getInstance().isPlaying());
	}

	@Test
	public void titleMenuTogglesMusicShowsHelpAndStarts() throws Exception {
		Emulator.start();
		SaveManager.musicOn = false;
		SoundManager.getInstance().setEnabled(false);
		TitleScreen title = titleReady();
		Emulator.key(Emulator.UP);
		assertEquals(0, row(title));
		Emulator.key(Emulator.DOWN);
		assertEquals(1, row(title));

		Emulator.key(Emulator.FIRE);
		Emulator.waitFor(() -> SoundManager.getInstance().isPlaying());
		assertTrue(SaveManager.musicOn);
		// the record is written just after the music starts
		Emulator.frames(3);
		// Clearing the flag and then reloading shows that the true value came from the record, not
		// from memory.
		SaveManager.musicOn = false;
		SaveManager.loadSystem();
		assertTrue("saved", SaveManager.musicOn);
		Emulator.key(Emulator.FIRE);
		assertFalse(SaveManager.musicOn);
		assertFalse(SoundManager.getInstance().isPlaying());
		SaveManager.loadSystem();
		assertFalse("saved", SaveManager.musicOn);

		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor(() -> title.getChild(title.size() - 1) instanceof HelpScreen);
		HelpScreen help = (HelpScreen) title.getChild(title.size() - 1);
		Emulator.frames(2);
		Emulator.key(Emulator.RIGHT);
		assertEquals(1, helpPage(help));
		Emulator.key(Emulator.DOWN);
		assertEquals("the page above takes the keys", 2, row(title));
		Emulator.key(Emulator.LEFT);
		assertEquals(0, helpPage(help));
		Emulator.key(Emulator.SOFT_RIGHT);
		Emulator.waitFor(() -> !title.contains(help));
		// After help closes on SOFT_RIGHT, two UPs take the row from 2 back to 0, where FIRE leads
		// to the character select screen.
		Emulator.key(Emulator.UP);
		Emulator.key(Emulator.UP);
		assertEquals(0, row(title));
		Emulator.key(Emulator.FIRE);
		Emulator.waitForScreen(CharacterSelectScreen.class);
	}

	@Test
	public void exitSavesTheSettingsAndEndsTheMidlet() throws Exception {
		Emulator.start();
		TitleScreen title = titleReady();
		SaveManager.musicOn = true;
		// Three DOWNs from row 0 reach row 3, the exit row.
		Emulator.keys(new int[] { Emulator.DOWN, Emulator.DOWN, Emulator.DOWN });
		assertEquals(3, row(title));
		Emulator.key(Emulator.FIRE);
		// The MIDlet has ended once CountEvent's count stops changing over three frames.
		Emulator.waitFor(() -> {
			int count = CountEvent.getCount();
			Emulator.frames(3);
			return count == CountEvent.getCount();
		});
		SaveManager.musicOn = false;
		// Whether or not JMidlet still holds an instance, startMidlet brings up a fresh splash.
		// musicOn reads back true only if exit saved it.
		startMidlet();
		assertTrue("read back", SaveManager.musicOn);
		waitForQuestion();
		Emulator.key(Emulator.SOFT_RIGHT);
		Emulator.waitForScreen(TitleScreen.class);
	}

	@Test
	public void pauseStopsTheGameAndItsMusicUntilShownAgain() throws Exception {
		Emulator.start();
		SaveManager.musicOn = true;
		SoundManager.getInstance().setEnabled(true);
		try {
			TitleScreen title = new TitleScreen();
			Emulator.canvas().setStage(title);
			Emulator.waitFor(() -> Emulator.screen() == title);
			assertTrue(SoundManager.getInstance().isPlaying());

			// as the emulator's window does when minimised; a phone also hides the canvas
			MIDletAccess access = MIDletBridge.getMIDletAccess(JMidlet.getInstance());
			access.pauseApp();
			Emulator.canvas().hideNotify();
			// Two frames let an update already under way finish before the count is taken.
			Emulator.frames(2);
			int count = CountEvent.getCount();
			Emulator.frames(10);
			assertEquals("no updates while paused", count, CountEvent.getCount());
			assertFalse(SoundManager.getInstance().isPlaying());

			Emulator.canvas().showNotify();
			access.startApp();
			Emulator.waitFor(() -> CountEvent.getCount() > count);
			assertTrue(SoundManager.getInstance().isPlaying());
		} finally {
			SaveManager.musicOn = false;
			SoundManager.getInstance().setEnabled(false);
		}
	}
}
