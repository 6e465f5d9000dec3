/*
 * Drives the running game through Emulator key presses and checks the screens and SaveManager
 * fields that result. It covers starting as the Warrior from the title, refusing locked
 * characters, the world map's rows and the system tab's music switch. The static helpers are
 * shared with the other tests: find, shows and ready walk the live Container tree from
 * Emulator.screen(), and each waitFor polls until its condition holds. Every test shares the
 * SaveManager and PlayerStats statics, so each one first sets what it needs, and some write the
 * save back at the end.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.dalsalix.app.Emulator;

/** Choosing the character (job 3), the world map (job 4) and the system tab (job 13). */
public class HubTest {
	static final int FIRE = Emulator.FIRE, DOWN = Emulator.DOWN, RIGHT = Emulator.RIGHT,
			LEFT = Emulator.LEFT, BACK = Emulator.SOFT_RIGHT;

	/** Past the logos and the music question, with the Warrior loaded, stats computed. */
	static void warrior() {
		Emulator.pastSplash();
		// PlayerStats.level holds the chosen character's index, which the tests below check as 0
		// for the Warrior, 1 for the Archer and 2 for the Mage.
		PlayerStats.level = 0;
		if (!SaveManager.loadPlayer(0)) {
			SaveManager.resetPlayer(0);
		}
		PlayerStats.computeStats();
	}

	/** A new world map with the cursor moved down to the row and confirmed. */
	static void mapRow(int row) {
		Emulator.show(new WorldMapScreen());
		// Each Down moves the cursor one row from row 0, so mapRow(4) confirms the fifth row.
		for (int i = 0; i < row; i++) {
			Emulator.key(DOWN);
		}
		Emulator.key(FIRE);
	}

	/** Waits until a page of the type is on the screen and takes the keys. */
	static SubPage ready(Class type) {
		Emulator.waitFor(() -> {
			Container c = find(type);
			// State 0 together with listening means the page has finished coming in and takes
			// keys; a key pressed earlier could reach the page under it.
			return c != null && ((SubPage) c).getState() == 0 && c.isListening();
		});
		return (SubPage) find(type);
	}

	static Container find(Class type) {
		return find(Emulator.screen(), type);
	}

	static Container find(Container c, Class type) {
		Vector all = new Vector();
		walk(c, all);
		// The walk lists a parent before its children, children in index order; the first match in
		// that order is returned, and null when there is none.
		for (int i = 0; i < all.size(); i++) {
			if (type.isInstance(all.elementAt(i))) {
				return (Container) all.elementAt(i);
			}
		}
		return null;
	}

	/** The tree under c (the game thread may change it meanwhile: a changed list is read again). */
	private static void walk(Container c, Vector out) {
		try {
			for (int i = 0; i < c.size(); i++) {
				out.addElement(c.getChild(i));
				walk(c.getChild(i), out);
			}
		} catch (RuntimeException e) {
			out.removeAllElements();
			walk(Emulator.screen(), out);
		}
	}

	/** Whether a label under c (the screen when null) shows the text. */
	static boolean shows(Container c, String text) {
		Vector all = new Vector();
		walk(c == null ? Emulator.screen() : c, all);
		for (int i = 0; i < all.size(); i++) {
			if (all.elementAt(i) instanceof Label && text.equals(((Label) all.elementAt(i)).getText())) {
				return true;
			}
		}
		return false;
	}

	/** Waits for a message dialog with the text, then for it to go. */
	static void message(String text) {
		Emulator.waitFor(() -> {
			Container c = find(TimedMessage.class);
			return c != null && shows(c, text);
		});
		// Waiting for the dialog to go also keeps the caller's next key from landing on it.
		noMessage();
	}

	static void noMessage() {
		Emulator.waitFor(() -> find(TimedMessage.class) == null);
	}

	@Test
	public void startFromTitleMakesTheWarriorAndOpensTheMap() throws Exception {
		warrior();
		RecordStore rs = RecordStore.openRecordStore("WARRIOR_PLAYER", true);
		// An empty record 1 makes loadPlayer fail, so choosing the Warrior has to fall back to
		// resetPlayer; the gold of 1000 and the rewritten record show that it did.
		rs.setRecord(1, new byte[0], 0, 0);
		rs.closeRecordStore();
		SaveManager.gold[0] = 5;
		PlayerStats.level = 2;
		PlayerStats.computeStats();
		// The Mage's first attribute, kept to show that the value displayed later was computed for
		// the Warrior.
		int mage = PlayerStats.getAttribute(0);
		Emulator.show(new TitleScreen());
		Emulator.waitFor(() -> {
			// FIRE is pressed on every poll until the title lets go, since a press made too early
			// is lost.
			Emulator.key(FIRE);
			return Emulator.screen() instanceof CharacterSelectScreen;
		});
		Emulator.key(FIRE);
		Emulator.waitForScreen(WorldMapScreen.class);
		assertEquals(0, PlayerStats.level);
		assertEquals("no save: reset", 1000, SaveManager.gold[0]);
		rs = RecordStore.openRecordStore("WARRIOR_PLAYER", true);
		assertTrue("and written", rs.getRecordSize(1) > 0);
		rs.closeRecordStore();
		int shown = PlayerStats.getAttribute(0);
		assertNotEquals(mage, shown);
		PlayerStats.computeStats();
		assertEquals("the Warrior's stats", PlayerStats.getAttribute(0), shown);
	}

	/** Archer needs unlocks[0], Mage unlocks[0] or [1]; a locked one stays refused while unpaid. */
	@Test
	public void specialCharactersAreLocked() {
		warrior();
		try {
			Emulator.show(new CharacterSelectScreen());
			Emulator.keys(new int[] { DOWN, FIRE });
			// Rows 1 and 2 are both refused while neither unlock is set.
			message("该角色尚未激活");
			Emulator.keys(new int[] { DOWN, FIRE });
			message("该角色尚未激活");
			assertFalse(SaveManager.unlocks[0] || SaveManager.unlocks[1]);
			SaveManager.unlocks[1] = true;
			Emulator.show(new CharacterSelectScreen());
			Emulator.keys(new int[] { DOWN, FIRE });
			// With unlocks[1] alone, row 1 is still refused but row 2 starts the Mage.
			message("该角色尚未激活");
			Emulator.keys(new int[] { DOWN, FIRE });
			Emulator.waitForScreen(WorldMapScreen.class);
			assertEquals(2, PlayerStats.level);
			SaveManager.unlocks[1] = false;
			SaveManager.unlocks[0] = true;
			Emulator.show(new CharacterSelectScreen());
			Emulator.keys(new int[] { DOWN, DOWN, FIRE });
			Emulator.waitForScreen(WorldMapScreen.class);
			assertEquals("unlocks[0] opens the Mage too", 2, PlayerStats.level);
			Emulator.show(new CharacterSelectScreen());
			Emulator.keys(new int[] { DOWN, FIRE });
			Emulator.waitForScreen(WorldMapScreen.class);
			assertEquals(1, PlayerStats.level);
		} finally {
			SaveManager.unlocks[0] = SaveManager.unlocks[1] = false;
			PlayerStats.level = 0;
		}
	}

	@Test
	public void worldMapRows() {
		warrior();
		SaveManager.currentMap[0] = 0;
		SaveManager.flags[0][0] = 0;
		SaveManager.classId[0] = 0;
		mapRow(2);
		Emulator.waitForScreen(BattleScreen.class);
		assertFalse(BattleScreen.instance.isSpecialBattle());
		// Entering a normal battle from row 2 raises classId[0] from 0 to 3.
		assertEquals("medkits refilled", 3, SaveManager.classId[0]);
		mapRow(3);
		// Row 3, the endless challenge, is refused until flags[0][0] reaches 3.
		message("通关该关卡后开启无尽挑战");
		assertTrue(Emulator.screen() instanceof WorldMapScreen);
		SaveManager.flags[0][0] = 3;
		mapRow(3);
		Emulator.waitForScreen(BattleScreen.class);
		assertEquals(0, BattleScreen.instance.getStage());
		assertTrue("endless on the cleared stage", BattleScreen.instance.isSpecialBattle());
		Class[] pages = { MainMenuScene.class, ShopScene.class, DepotScreen.class,
				PurchaseMenuScene.class, EnhanceScreen.class, HelpScreen.class };
		Emulator.show(new WorldMapScreen());
		for (int i = 0; i < pages.length; i++) {
			// The first pass moves four rows to row 4. After each page closes the cursor stays
			// put, so one more Down reaches the next page, up to HelpScreen on row 9, and row 10
			// leaves to the title.
			Emulator.key(DOWN);
			if (i == 0) {
				Emulator.keys(new int[] { DOWN, DOWN, DOWN });
			}
			Emulator.key(FIRE);
			ready(pages[i]);
			Emulator.key(BACK);
			Emulator.waitFor(() -> find(SubPage.class) == null);
		}
		Emulator.keys(new int[] { DOWN, FIRE });
		Emulator.waitForScreen(TitleScreen.class);
		// Puts stage 0 back as unplayed and stores it, so later tests start fresh.
		SaveManager.currentMap[0] = 0;
		SaveManager.flags[0][0] = 0;
		SaveManager.savePlayer(0);
	}

	@Test
	public void systemTabTogglesMusicOpensHelpAndLeaves() {
		warrior();
		boolean music = SaveManager.musicOn;
		mapRow(4);
		ready(MainMenuScene.class);
		// Left from the first tab lands on SystemScreen.
		Emulator.keys(new int[] { LEFT, FIRE });
		ready(SystemScreen.class);
		Emulator.key(FIRE);
		Emulator.waitFor(() -> shows(null, music ? "音乐：关" : "音乐：开"));
		// Putting the old value back in memory and reloading shows that the toggle was stored, not
		// only displayed.
		SaveManager.musicOn = music;
		SaveManager.loadSystem();
		assertEquals("the choice is saved", !music, SaveManager.musicOn);
		Emulator.key(FIRE);
		Emulator.waitFor(() -> shows(null, music ? "音乐：开" : "音乐：关"));
		// The cursor stays on row 0; Down and FIRE open help, and after Back a further Down and
		// FIRE on row 2 leave to the title.
		Emulator.keys(new int[] { DOWN, FIRE });
		ready(HelpScreen.class);
		Emulator.key(BACK);
		ready(SystemScreen.class);
		Emulator.keys(new int[] { DOWN, FIRE });
		Emulator.waitForScreen(TitleScreen.class);
	}
}
