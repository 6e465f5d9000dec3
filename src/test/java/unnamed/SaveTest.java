/*
 * Checks that player and depot data written through SaveManager into record stores come back
 * unchanged after the emulator restarts the MIDlet. Each test first empties the record it is
 * about, so the game begins from a blank save. It then drives screens with emulated keys and
 * snapshots the state as serialized card bytes or cloned arrays. After the restart it clears the
 * in-memory state and compares that snapshot with what the game reloads.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import com.dalsalix.app.Emulator;

/** Job 19 (and the save parts of jobs 3 and 15): what is earned is on disk after a restart. */
public class SaveTest {
	/**
	 * Writes a zero-length record. In RMS, setRecord needs the record id to exist already. The
	 * first test expects this empty record to be filled once a character is created.
	 */
	private static void emptyRecord(String store, int id) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, true);
		rs.setRecord(id, new byte[0], 0, 0);
		rs.closeRecordStore();
	}

	/**
	 * Opens the store, creating it if absent, and closes it again within the call, so no handle
	 * stays open across a restart.
	 */
	private static int recordSize(String store, int id) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, true);
		int size = rs.getRecordSize(id);
		rs.closeRecordStore();
		return size;
	}

	/**
	 * Each card writes itself through a fresh DataOutputStream onto one shared buffer. Two arrays
	 * compare equal only if every card writes the same bytes in the same order.
	 */
	private static byte[] bytes(Card[] cards) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < cards.length; i++) {
			cards[i].write(new DataOutputStream(out));
		}
		return out.toByteArray();
	}

	/** Starts the MIDlet if needed and waits until a screen (the splash on a first start) is up. */
	private static void boot() {
		Emulator.start();
		// Any screen counts except one whose class name ends in LoadScreen.
		Emulator.waitFor(() -> Emulator.canvas() != null && Emulator.screen() != null
				&& !Emulator.screen().getClass().getName().endsWith("LoadScreen"));
	}

	/** The new MIDlet's first screen is the splash; the game loads saves from CharacterSelectScreen on. */
	private static void restart() throws Exception {
		Emulator.restart();
		Emulator.waitForScreen(SplashScreen.class);
	}

	/**
	 * Six DOWN presses from the map's first selection, then FIRE, open the depot.
	 */
	private static void openDepot() {
		Emulator.show(new WorldMapScreen());
		for (int i = 0; i < 6; i++) {
			Emulator.key(Emulator.DOWN);
		}
		Emulator.key(Emulator.FIRE);
		// the depot slides in before it takes keys
		Emulator.frames(20);
	}

	@Test
	public void newCharacterAndItsEarningsSurviveARestart() throws Exception {
		boot();
		// The emptied record makes FIRE on the select screen create a new Warrior in slot 0, which
		// starts with 1000 gold and item id 1 worn.
		emptyRecord("WARRIOR_PLAYER", 1);
		Emulator.show(new CharacterSelectScreen());
		Emulator.key(Emulator.FIRE);
		Emulator.waitForScreen(WorldMapScreen.class);
		assertTrue("the new Warrior is written", recordSize("WARRIOR_PLAYER", 1) > 0);
		assertEquals(1000, SaveManager.gold[0]);
		assertEquals(1, SaveManager.items[0][0].getId());

		// What a few battles earn, in every saved field.
		SaveManager.gold[0] = 54321;
		SaveManager.experience[0] = 777;
		SaveManager.level[0] = 23;
		SaveManager.rank[0] = 4;
		Card drop = Card.createDropCard(3, 20, 40);
		drop.setLevel(3);
		drop.apply();
		// The drop must be accepted, with storeItem returning 0.
		assertEquals(0, SaveManager.storeItem(drop));
		SaveManager.items[0][0].setLevel(5);
		SaveManager.skillLevels[0][1] = 2;
		SaveManager.counters[0][0] = 2;
		SaveManager.flags[0][0] = 3;
		SaveManager.questProgress[0][2] = 1;
		SaveManager.currentMap[0] = 1;
		SaveManager.classId[0] = 6;
		SaveManager.stamina[0] = 9;
		SaveManager.stats[0] = new int[] { 120, 9999, 15, 2 };
		SaveManager.materials[0][0] = 5;
		SaveManager.records[0][0] = 3;
		SaveManager.hasPet[0] = true;
		SaveManager.hasMount[0] = true;
		SaveManager.savePlayer(0);
		// The bag and worn cards are kept as bytes, and the cleared and seen arrays as clones.
		// These copies stay independent of any later change to the live arrays.
		byte[] bag = bytes(SaveManager.equipment[0]), worn = bytes(SaveManager.items[0]);
		boolean[] cleared = (boolean[]) SaveManager.cleared[0].clone(), seen = (boolean[]) SaveManager.seen[0].clone();

		restart();
		// Resetting the in-memory player means every value asserted below must come from the saved
		// record, read once CharacterSelectScreen is shown.
		PlayerStats.level = 0;
		SaveManager.resetPlayer(0);
		Emulator.show(new CharacterSelectScreen());
		assertEquals(54321, SaveManager.gold[0]);
		assertEquals(777, SaveManager.experience[0]);
		assertEquals(23, SaveManager.level[0]);
		assertEquals(4, SaveManager.rank[0]);
		assertArrayEquals(bag, bytes(SaveManager.equipment[0]));
		assertArrayEquals(worn, bytes(SaveManager.items[0]));
		// Index 0 keeps the new character's 1, and index 1 is the 2 set before saving.
		assertArrayEquals(new byte[] { 1, 2, 0, 0, 0, 0 }, SaveManager.skillLevels[0]);
		assertEquals(2, SaveManager.counters[0][0]);
		assertEquals(3, SaveManager.flags[0][0]);
		assertEquals(1, SaveManager.questProgress[0][2]);
		assertEquals(1, SaveManager.currentMap[0]);
		assertEquals(6, SaveManager.classId[0]);
		assertEquals(9, SaveManager.stamina[0]);
		assertArrayEquals(new int[] { 120, 9999, 15, 2 }, SaveManager.stats[0]);
		assertTrue(java.util.Arrays.equals(cleared, SaveManager.cleared[0]));
		assertTrue(java.util.Arrays.equals(seen, SaveManager.seen[0]));
		assertEquals(5, SaveManager.materials[0][0]);
		assertEquals(3, SaveManager.records[0][0]);
		assertTrue(SaveManager.hasPet[0] && SaveManager.hasMount[0]);
		Emulator.key(Emulator.FIRE);
		Emulator.waitForScreen(WorldMapScreen.class);
		// Entering the map with the loaded character must leave PlayerStats.level at 0.
		assertEquals(0, PlayerStats.level);
	}

	@Test
	public void depotWrittenOnCloseAndReadAfterRestart() throws Exception {
		boot();
		emptyRecord("WARRIOR_DEPOT", 1);
		PlayerStats.level = 0;
		SaveManager.resetPlayer(0);
		Card card = Card.createDropCard(2, 30, 30);
		SaveManager.equipment[0][0] = card;
		byte[] expected = bytes(new Card[] { card });
		// With depot slot 0 set to null, the wait below ends only once the depot screen has put a
		// card there.
		SaveManager.depot[0] = null;
		openDepot();
		Emulator.waitFor(() -> SaveManager.depot[0] != null);
		// FIRE moves bag slot 0 into the depot and leaves an id-0 card in the bag.
		Emulator.key(Emulator.FIRE);
		assertEquals(0, SaveManager.equipment[0][0].getId());
		Emulator.key(Emulator.SOFT_RIGHT);
		// The record is written on close (SOFT_RIGHT). Until then it stays empty, and an exception
		// from the store counts as not yet written.
		Emulator.waitFor(() -> {
			try {
				return recordSize("WARRIOR_DEPOT", 1) > 0;
			} catch (Exception e) {
				return false;
			}
		});

		restart();
		// Blank cards (id 0) in every depot slot, so a non-zero id in slot 0 shows the depot was
		// read back from the record.
		for (int i = 0; i < SaveManager.depot.length; i++) {
			SaveManager.depot[i] = new Card();
		}
		openDepot();
		Emulator.waitFor(() -> SaveManager.depot[0].getId() != 0);
		assertArrayEquals(expected, bytes(new Card[] { SaveManager.depot[0] }));
		assertEquals(0, SaveManager.depot[1].getId());
		Emulator.key(Emulator.SOFT_RIGHT);
	}
}
