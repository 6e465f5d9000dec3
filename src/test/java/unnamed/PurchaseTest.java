/*
 * Buys each paid item from the world map's 收费道具 menu, once with SmsSender.paid false, when nothing
 * may change, and once with it true, when each reward must land in SaveManager. warrior() and
 * unpaid() set the shared save to known values before and after each test and write them to the
 * store, since later tests load from it. The helpers move by key presses, so they rely on the
 * world map cursor staying on row 7 between calls.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import com.dalsalix.app.Emulator;

/** The paid items from the world map (job 16) and what each purchase gives once paid. */
public class PurchaseTest {
	static final int FIRE = HubTest.FIRE, DOWN = HubTest.DOWN, RIGHT = HubTest.RIGHT;

	/** All three characters loaded as the game does (a purchase saves all three), Warrior chosen. */
	private void warrior() {
		HubTest.warrior();
		Emulator.show(new CharacterSelectScreen());
		Emulator.key(FIRE);
		Emulator.waitForScreen(WorldMapScreen.class);
		unpaid();
		for (int i = 0; i < SaveManager.equipment[0].length; i++) {
			SaveManager.equipment[0][i] = new Card();
		}
		SaveManager.level[0] = 7;
		SaveManager.rank[0] = 0;
		SaveManager.classId[0] = 3;
		SaveManager.skillLevels[0][0] = 2;
		Emulator.show(new WorldMapScreen());
		// Seven Downs leave the cursor on 收费道具, which row() then confirms.
		for (int i = 0; i < 7; i++) {
			Emulator.key(DOWN);
		}
	}

	/** From the world map's 收费道具 row: the paid items menu, then its row confirmed. */
	private static void row(int row) {
		Emulator.key(FIRE);
		HubTest.ready(PurchaseMenuScene.class);
		for (int i = 0; i < row; i++) {
			Emulator.key(DOWN);
		}
		Emulator.key(FIRE);
	}

	private static void closed() {
		Emulator.waitFor(() -> HubTest.find(SubPage.class) == null);
	}

	/** The artifacts page (row 0): buys the first artifact. */
	private static void buyArtifact() {
		row(0);
		HubTest.ready(BagScene.class);
		// Six Rights from the first slot reach the artifact bought here; FIRE opens its detail,
		// and a second FIRE confirms.
		for (int i = 0; i < 6; i++) {
			Emulator.key(RIGHT);
		}
		Emulator.key(FIRE);
		HubTest.ready(ItemDetailButton.class);
		Emulator.key(FIRE);
		HubTest.ready(BagScene.class);
		// Two Backs close BagScene and then the paid items menu.
		Emulator.keys(new int[] { HubTest.BACK, HubTest.BACK });
		closed();
	}

	/** The enhancement page (world map row 8): confirms its first option. */
	private static void enhance() {
		// From row 7, one Down reaches row 8.
		Emulator.key(DOWN);
		Emulator.key(FIRE);
		HubTest.ready(EnhanceScreen.class);
		Emulator.key(FIRE);
	}

	/** Nothing bought, on disk too. */
	@After
	public void unpaid() {
		SmsSender.paid = false;
		for (int i = 0; i < 3; i++) {
			SaveManager.hasPet[i] = SaveManager.hasMount[i] = SaveManager.hasGuild[i] = false;
		}
		for (int i = 0; i < SaveManager.unlocks.length; i++) {
			SaveManager.unlocks[i] = false;
		}
		SaveManager.items[0][0].setLevel(0);
		SaveManager.classId[0] = 3;
		// Saving right after the reset keeps the store in step with memory, so a test that reloads
		// sees no earlier purchase.
		SaveManager.saveSystem();
		SaveManager.savePlayer(0);
		PlayerStats.level = 0;
	}

	@Test
	public void eachPaidItemIsRefusedWhileUnpaidAndOwnedOnesAreSaid() {
		warrior();
		for (int r = 1; r <= 5; r++) {
			row(r);
			closed();
		}
		assertFalse(SaveManager.hasPet[0] || SaveManager.hasGuild[0] || SaveManager.unlocks[5]
				|| SaveManager.hasMount[0]);
		assertEquals(3, SaveManager.classId[0]);
		assertEquals(2, SaveManager.skillLevels[0][0]);
		assertEquals(0, SaveManager.rank[0]);
		buyArtifact();
		// Unpaid, the bag's first slot stays empty.
		assertEquals(0, SaveManager.equipment[0][0].getId());
		// Marked as owned, rows 1 to 4 each answer with the already-bought message instead of
		// charging again.
		SaveManager.hasPet[0] = SaveManager.hasGuild[0] = SaveManager.unlocks[5] = SaveManager.hasMount[0] = true;
		for (int r = 1; r <= 4; r++) {
			row(r);
			HubTest.message("该项目已经购买过了");
		}
		enhance();
		Emulator.key(HubTest.BACK);
		closed();
		assertEquals(0, SaveManager.items[0][0].getBonusLevel());
	}

	@Test
	public void eachPurchaseAppliesItsRewardWhenPaid() {
		warrior();
		SmsSender.paid = true;
		for (int r = 1; r <= 5; r++) {
			row(r);
			closed();
		}
		for (int i = 0; i < 3; i++) {
			assertTrue("double exp and gold for all", SaveManager.hasPet[i]);
			assertTrue("double drops for all", SaveManager.hasMount[i]);
			assertTrue("medkit upgrade for all", SaveManager.hasGuild[i]);
		}
		assertEquals(6, SaveManager.classId[0]);
		assertTrue(SaveManager.unlocks[5]);
		assertEquals(99, SaveManager.getMaxItems());
		assertEquals("skills reset", 0, SaveManager.skillLevels[0][0]);
		// The reset gives back as many points as the level of 7 set in warrior().
		assertEquals("points back", 7, SaveManager.rank[0]);
		// Clearing it in memory and reloading shows that the unlock was written to the store.
		SaveManager.unlocks[5] = false;
		SaveManager.loadSystem();
		assertTrue("the purchase is saved", SaveManager.unlocks[5]);
		buyArtifact();
		assertEquals(82, SaveManager.equipment[0][0].getId());
		enhance();
		HubTest.message("究极强化完成！");
		assertEquals(Card.LEVEL_TABLE.length - 1, SaveManager.items[0][0].getBonusLevel());
		// The cursor still rests on the same option, so a second FIRE tries the enhancement again.
		Emulator.key(FIRE);
		HubTest.message("该武器已经究极强化过了");
		Emulator.show(new CharacterSelectScreen());
		Emulator.keys(new int[] { DOWN, FIRE });
		Emulator.waitForScreen(WorldMapScreen.class);
		// Row 1 of CharacterSelectScreen now starts the Archer, which unlocks[0] opened.
		assertTrue(SaveManager.unlocks[0]);
		assertEquals("the Archer is played", 1, PlayerStats.level);
	}
}
