/*
 * Checks the static save state directly: storeItem's choice of slot and its collection flags, and
 * computeStats rebuilding the stats from level and worn items for each of the three classes. Each
 * test sets PlayerStats.level and calls resetPlayer first, since every figure is read through
 * those statics.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Rules the saves rest on: the bag and the stats. */
public class DataTest {
	@After
	public void backToWarrior() {
		// PlayerStats.level is static and shared with later tests, which expect class 0.
		PlayerStats.level = 0;
	}

	private static int[] attributes() {
		int[] a = new int[6];
		for (int i = 0; i < 6; i++) {
			a[i] = PlayerStats.getAttribute(i);
		}
		return a;
	}

	@Test
	public void storeItemTakesFirstFreeSlotAndMarksCollections() {
		PlayerStats.level = 1;
		SaveManager.resetPlayer(1);
		SaveManager.equipment[1][0].setId(12);
		SaveManager.equipment[1][1].setId(13);
		Card card = new Card(47);
		card.getAbility(1).setCategory(2);
		card.getAbility(1).tier = 1;
		// Slots 0 and 1 hold items, so the first free index, 2, is both returned and filled.
		assertEquals(2, SaveManager.storeItem(card));
		assertEquals(47, SaveManager.equipment[1][2].getId());
		assertTrue("ability 2, rank 1 collected", SaveManager.cleared[1][4]);
		// seen is indexed by id minus one: item 47 marks index 46, and item 20 would mark 19.
		assertTrue("item 47 seen", SaveManager.seen[1][46]);
		assertEquals(1, countTrue(SaveManager.cleared[1]));

		Card artifact = new Card(85);
		artifact.getAbility(0).setCategoryAndValue(8, 3, 10);
		assertEquals(3, SaveManager.storeItem(artifact));
		assertEquals("artifacts are not collected", 1, countTrue(SaveManager.cleared[1]));
		// A null card is refused with -2, distinct from the -1 a full bag gives below.
		assertEquals(-2, SaveManager.storeItem(null));

		// All 30 slots are filled, so no free index is left.
		for (int i = 0; i < 30; i++) {
			SaveManager.equipment[1][i].setId(5);
		}
		assertEquals("full bag", -1, SaveManager.storeItem(new Card(20)));
		assertFalse(SaveManager.seen[1][19]);
	}

	private static int countTrue(boolean[] b) {
		int n = 0;
		for (int i = 0; i < b.length; i++) {
			n += b[i] ? 1 : 0;
		}
		return n;
	}

	@Test
	public void computeStatsDiffersByClassAndGrowsWithItems() {
		int[][] base = new int[3][];
		for (int c = 0; c < 3; c++) {
			PlayerStats.level = (byte) c;
			SaveManager.resetPlayer(c);
			SaveManager.level[c] = 10;
			PlayerStats.computeStats();
			base[c] = attributes();
			assertTrue(base[c][0] > 0 && base[c][2] > 0);

			SaveManager.level[c] = 20;
			PlayerStats.computeStats();
			assertTrue("HP grows with the level", PlayerStats.getAttribute(0) > base[c][0]);
			SaveManager.level[c] = 10;

			Card weapon = SaveManager.items[c][0];
			// This gives weapon ids 9, 18 and 27 for classes 0, 1 and 2.
			weapon.setId(9 + 9 * c);
			PlayerStats.computeStats();
			int attack = PlayerStats.getAttribute(2);
			assertTrue("a better weapon adds attack", attack > base[c][2]);
			weapon.setLevel(5);
			PlayerStats.computeStats();
			assertTrue("enhancement adds attack", PlayerStats.getAttribute(2) > attack);
			weapon.getAbility(0).setCategoryAndValue(5, 3, 12);
			weapon.getAbility(1).setCategoryAndValue(15, 3, 7);
			weapon.getBonus().randomize(60);
			// The unidentified bonus must not count yet. Identifying it must add exactly its
			// strength to ability 0.
			weapon.getBonus().setIdentified(false);
			PlayerStats.computeStats();
			assertEquals(12, PlayerStats.critRate);
			assertEquals(7, PlayerStats.luck);
			int strength = PlayerStats.getAbility(0);
			weapon.getBonus().setIdentified(true);
			PlayerStats.computeStats();
			assertEquals("identified bonus counts", strength + weapon.getBonus().getStrength(), PlayerStats.getAbility(0));
			// A second computeStats gives 12 again, so the totals are rebuilt rather than added
			// to.
			assertEquals("totals do not pile up", 12, PlayerStats.critRate);
			SaveManager.items[c][4].getAbility(0).setCategoryAndValue(5, 3, 5);
			PlayerStats.computeStats();
			// Slot 4's 5 plus the weapon's 12 gives 17.
			assertEquals("the last worn slot counts too", 17, PlayerStats.critRate);
		}
		assertFalse(Arrays.equals(base[0], base[1]));
		assertFalse(Arrays.equals(base[1], base[2]));
		assertFalse(Arrays.equals(base[0], base[2]));
	}
}
