/*
 * Checks how Container.handleEvent routes keys through a tree. Of two listening children, only the
 * one added last gets a key. A child that stops listening, or is made inactive, lets the key
 * through to the one below it. A SubPage on top takes the key even while it has no listener of its
 * own. A shared log records, in order, which Recorder saw each event.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The framework's rule the pages rest on: key routing. */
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

	/**
	 * A 10 by 10 container at the origin that takes keys and hands each one to the listener.
	 */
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
		// Of these three event types only two leave a mark, and both marks are upper's: lower sees
		// nothing while upper sits above it and takes keys.
		assertTrue(root.handleEvent(key(1)));
		root.handleEvent(key(4));
		root.handleEvent(key(2));
		assertEquals("press, then the held keys; releases go nowhere", "bB", log.toString());

		upper.setListening(false);
		root.handleEvent(key(1));
		upper.setListening(true);
		// Upper is listening again but inactive, so the key falls through to lower a second time.
		upper.setActive(false);
		root.handleEvent(key(1));
		assertEquals("bBaa", log.toString());

		// a page sliding in keeps the keys from what lies under it
		SubPage page = new SubPage(null, 0, 0, 240, 320);
		root.add(page);
		assertTrue(root.handleEvent(key(1)));
		assertEquals("bBaa", log.toString());
		// Once the page has ended and had an update, a listener added to it still gets the key,
		// and nothing under it does.
		page.requestEnd();
		page.update(new CountEvent(null, 0L));
		page.addKeyListener(new Recorder("p", log));
		root.handleEvent(key(1));
		assertEquals("bBaap", log.toString());
		root.remove(page);
		lower.setListening(false);
		// With the page gone, upper inactive and lower not listening, no container takes the key
		// and handleEvent reports false.
		assertFalse(root.handleEvent(key(1)));
	}
}
