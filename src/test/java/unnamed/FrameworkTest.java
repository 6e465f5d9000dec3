package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import com.dalsalix.app.Emulator;
import com.dalsalix.app.GameUtil;

/** The framework's rules the pages rest on: key routing, listener chains, wrapping, the settings record. */
public class FrameworkTest {
	/** Writes its name to the log on every call. */
	private static final class Recorder implements InputListener {
		private final String name;
		private final StringBuffer log;

		Recorder(String name, StringBuffer log) {
			this.name = name;
			this.log = log;
		}

		public void press(ModifierEvent event) {
			log.append(name);
		}

		public void release(ModifierEvent event) {
			log.append(name.toUpperCase());
		}
	}

	private static Container listening(InputListener listener) {
		Container container = new Container(0, 0, 10, 10);
		container.addKeyListener(listener);
		container.setListening(true);
		return container;
	}

	private static ModifierEvent key(int type) {
		return new ModifierEvent(null, type, 0L, 32);
	}

	@Test
	public void keysReachOnlyTheTopmostListeningContainer() {
		StringBuffer log = new StringBuffer();
		Container root = new Container(0, 0, 240, 320);
		Container lower = listening(new Recorder("a", log));
		Container upper = listening(new Recorder("b", log));
		root.add(lower);
		root.add(upper);
		assertTrue(root.handleEvent(key(1)));
		root.handleEvent(key(4));
		root.handleEvent(key(2));
		assertEquals("press, then the held keys; releases go nowhere", "bB", log.toString());

		upper.setListening(false);
		root.handleEvent(key(1));
		upper.setListening(true);
		upper.setActive(false);
		root.handleEvent(key(1));
		assertEquals("bBaa", log.toString());

		// a page sliding in keeps the keys from what lies under it
		SubPage page = new SubPage(null, 0, 0, 240, 320);
		root.add(page);
		assertTrue(root.handleEvent(key(1)));
		assertEquals("bBaa", log.toString());
		page.requestEnd();
		page.update(new CountEvent(null, 0L));
		page.addKeyListener(new Recorder("p", log));
		root.handleEvent(key(1));
		assertEquals("bBaap", log.toString());
		root.remove(page);
		lower.setListening(false);
		assertFalse(root.handleEvent(key(1)));
	}

	@Test
	public void compositeListenerChainsMergeAndWithout() {
		StringBuffer log = new StringBuffer();
		InputListener a = new Recorder("a", log), b = new Recorder("b", log), c = new Recorder("c", log);
		assertSame(a, CompositeListener.merge(null, a));
		InputListener chain = CompositeListener.merge(CompositeListener.merge(a, b), c);
		chain.press(key(1));
		assertEquals("abc", log.toString());

		InputListener trimmed = CompositeListener.without(chain, b);
		log.setLength(0);
		trimmed.press(key(1));
		assertEquals("ac", log.toString());
		assertSame("nothing removed", trimmed, CompositeListener.without(trimmed, b));
		assertSame(c, CompositeListener.without(trimmed, a));
		assertNull(CompositeListener.without(c, c));
	}

	@Test
	public void wrapTextBreaksAtTheWidthAndAtBars() {
		Emulator.start();
		Font font = Font.getDefaultFont();
		int w = font.charWidth('字');
		assertArrayEquals(new String[] { "一二三", "四五" }, GameUtil.wrapText("一二三四五", font, '|', 3 * w));
		assertArrayEquals(new String[] { "一二三", "四", "五" }, GameUtil.wrapText("一二三|四|五", font, '|', 3 * w));
		assertArrayEquals(new String[] { "一", "二" }, GameUtil.wrapText("一二", font, '|', w / 2));
		String[] lines = GameUtil.wrapText("攻击：5键/确定键 技能：0键/9键/#键", font, '|', 60);
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], font.stringWidth(lines[i]) <= 60);
		}
	}

	@Test
	public void settingsRecordRoundTrip() throws Exception {
		Emulator.start();
		boolean music = SaveManager.musicOn, fast = SaveManager.fastMode, cheats = SaveManager.cheatsUnlocked;
		byte[] settings = (byte[]) SaveManager.settings.clone();
		boolean[] unlocks = (boolean[]) SaveManager.unlocks.clone();
		try {
			SaveManager.musicOn = true;
			SaveManager.fastMode = false;
			SaveManager.settings[3] = 7;
			SaveManager.unlocks[11] = true;
			SaveManager.cheatsUnlocked = false;
			SaveManager.saveSystem();
			SaveManager.musicOn = false;
			SaveManager.fastMode = true;
			SaveManager.settings[3] = 0;
			SaveManager.unlocks[11] = false;
			SaveManager.cheatsUnlocked = true;
			assertTrue(SaveManager.loadSystem());
			assertTrue(SaveManager.musicOn);
			assertFalse(SaveManager.fastMode);
			assertEquals(7, SaveManager.settings[3]);
			assertTrue(SaveManager.unlocks[11]);
			assertFalse("the last field", SaveManager.cheatsUnlocked);
		} finally {
			SaveManager.musicOn = music;
			SaveManager.fastMode = fast;
			System.arraycopy(settings, 0, SaveManager.settings, 0, settings.length);
			System.arraycopy(unlocks, 0, SaveManager.unlocks, 0, unlocks.length);
			SaveManager.cheatsUnlocked = cheats;
			SaveManager.saveSystem();
		}
	}
}
