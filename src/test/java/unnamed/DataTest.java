package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.dalsalix.app.Emulator;

/** Rules the saves and the item tables rest on: the bag, the stats, the rolls, the tables' sizes, the sprites. */
public class DataTest {
	@After
	public void backToWarrior() {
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
		assertEquals(2, SaveManager.storeItem(card));
		assertEquals(47, SaveManager.equipment[1][2].getId());
		assertTrue("ability 2, rank 1 collected", SaveManager.cleared[1][4]);
		assertTrue("item 47 seen", SaveManager.seen[1][46]);
		assertEquals(1, countTrue(SaveManager.cleared[1]));

		Card artifact = new Card(85);
		artifact.getAbility(0).setCategoryAndValue(8, 3, 10);
		assertEquals(3, SaveManager.storeItem(artifact));
		assertEquals("artifacts are not collected", 1, countTrue(SaveManager.cleared[1]));
		assertEquals(-2, SaveManager.storeItem(null));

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
			weapon.getBonus().setIdentified(false);
			PlayerStats.computeStats();
			assertEquals(12, PlayerStats.critRate);
			assertEquals(7, PlayerStats.luck);
			int strength = PlayerStats.getAbility(0);
			weapon.getBonus().setIdentified(true);
			PlayerStats.computeStats();
			assertEquals("identified bonus counts", strength + weapon.getBonus().getStrength(), PlayerStats.getAbility(0));
			assertEquals("totals do not pile up", 12, PlayerStats.critRate);
		}
		assertFalse(Arrays.equals(base[0], base[1]));
		assertFalse(Arrays.equals(base[1], base[2]));
		assertFalse(Arrays.equals(base[0], base[2]));
	}

	private static void assertAbilitiesInRange(Card card, int count) {
		int n = 0;
		for (int i = 0; i < 3; i++) {
			ItemStat s = card.getAbility(i);
			if (s.getCategory() == 0) {
				continue;
			}
			n++;
			assertTrue(s.getCategory() < 16 && s.getTier() <= 2);
			assertTrue("collection index", (s.getCategory() - 1) * 3 + s.getTier() < SaveManager.cleared[0].length);
			int[] range = Card.ROLL_RANGES[s.getCategory()][s.getTier()];
			assertTrue(s.getValue() >= range[0] && s.getValue() <= range[1]);
			assertNotNull(s.getName());
			assertNotNull(s.getValueText());
		}
		assertEquals(count, n);
	}

	@Test
	public void factoriesRollWithinTheirTables() {
		for (int level = 0; level < 100; level++) {
			for (int c = 0; c < 3; c++) {
				int grade = Card.scaleTier(level, c);
				assertTrue(grade >= 1 && grade >= level - 10 && grade <= Math.max(1, level));
			}
			int grade = Card.scaleTier(level, 0);
			for (int kind = 0; kind <= 3; kind++) {
				Card card = Card.createDropCard(kind, grade, Math.max(1, level));
				assertTrue(card.getId() >= 1 && card.getId() <= 81);
				assertTrue(card.getRequiredLevel() <= Math.min(grade, 60));
				assertAbilitiesInRange(card, kind);
				assertFalse(card.getBonus().isIdentified());
				assertTrue(card.getBuyPrice() > card.getBasePrice());
				assertNotNull(card.getName());
				int[] bonuses = card.getBonuses();
				assertTrue(bonuses[card.getElementIndex()] > 0);
			}
			if (level > 0) {
				Card drop = Card.createCard(100000, level);
				assertNotNull("a sure drop", drop);
				assertTrue(drop.getRarityFrame() <= 3);
				assertNull(Card.createCard(0, level));
				Card shop = new Card(drop.getId());
				int price = shop.getBuyPrice();
				shop.setAbility(0, level);
				assertAbilitiesInRange(shop, 1);
				assertEquals("rolling abilities keeps the price", price, shop.getBuyPrice());
			}
		}
		assertEquals(0, new Card().getBasePrice());
	}

	@Test
	public void tablesCoverEveryIndexTheGameUses() {
		int stages = Balance.stageLevels.length;
		assertTrue(ImageTable.mapNames[0].length >= stages && ClassData.tierTable.length >= stages
				&& Balance.levelCaps.length >= stages && MapTable.roamerTable.length >= stages
				&& MapTable.bossTable.length >= stages && MapTable.spawnTable.length >= stages
				&& MapTable.mapRanges.length >= stages && SaveManager.flags[0].length >= stages);
		assertEquals("rank 0..6", 7, ImageTable.ratingNames.length);
		assertTrue(Balance.expTable.length > 99 && ClassData.expTable.length > 99);
		for (int k = 0; k < 3; k++) {
			for (int s = 0; s < 6; s++) {
				assertEquals(ClassData.skillCosts.length + 1, ImageTable.descriptions[k][s].length);
			}
		}
		for (int s = 0; s < stages; s++) {
			assertTrue(MapTable.bossTable[s].length == 2);
			checkUnit(MapTable.bossTable[s]);
			for (int i = 0; i < MapTable.roamerTable[s].length; i++) {
				checkUnit(MapTable.roamerTable[s][i]);
			}
			for (int d = 0; d < 4; d++) {
				assertTrue(ImageTable.difficultyNames.length > d && ClassData.tierTable[s].length > d);
				for (int i = 0; i < MapTable.spawnTable[s][d].length; i++) {
					checkUnit(MapTable.spawnTable[s][d][i]);
				}
				byte[] range = MapTable.mapRanges[s][d];
				assertTrue(range[0] <= range[1] && range[1] < MapTable.mapLayouts.length);
			}
		}
		for (int m = 0; m < MapTable.mapLayouts.length; m++) {
			checkLayout(MapTable.mapLayouts[m]);
		}
	}

	private static void checkUnit(byte[] unit) {
		int type = unit[0], color = unit[1];
		assertTrue("monster type " + type, type >= 3 && type <= 16 && type < ClassData.baseStats.length);
		assertTrue(color >= 0 && color < ImageTable.names[type - 3].length);
		if (color > 0 && MapTable.paletteCounts[type] > 0) {
			assertEquals(MapTable.paletteCounts[type] * 3, MapTable.palettes[type][color - 1].length);
		}
	}

	/** Every room is reachable from the start room through its doors, and there are two end rooms. */
	private static void checkLayout(byte[][] map) {
		int rooms = 0, ends = 0, startX = -1, startY = -1;
		for (int x = 0; x < map.length; x++) {
			for (int y = 0; y < map[x].length; y++) {
				if (map[x][y] > 0) {
					rooms++;
					assertTrue(map[x][y] < MapTable.doorMasks.length);
				}
				if (map[x][y] > 0 && map[x][y] <= 4 && ends++ == 0) {
					startX = x;
					startY = y;
				}
			}
		}
		assertTrue("start and boss rooms", ends >= 2);
		boolean[][] seen = new boolean[map.length][map[0].length];
		assertEquals(rooms, visit(map, seen, startX, startY));
	}

	private static int visit(byte[][] map, boolean[][] seen, int x, int y) {
		if (x < 0 || y < 0 || x >= map.length || y >= map[0].length || map[x][y] <= 0 || seen[x][y]) {
			return 0;
		}
		seen[x][y] = true;
		int doors = MapTable.doorMasks[map[x][y]], n = 1;
		n += (doors & 1) != 0 ? visit(map, seen, x - 1, y) : 0;
		n += (doors & 2) != 0 ? visit(map, seen, x + 1, y) : 0;
		n += (doors & 4) != 0 ? visit(map, seen, x, y - 1) : 0;
		n += (doors & 8) != 0 ? visit(map, seen, x, y + 1) : 0;
		return n;
	}

	@Test
	public void everySpriteAndStageLoads() {
		Emulator.start();
		Emulator.waitFor(() -> Emulator.canvas() != null);
		for (int id = 0; id <= 35; id++) {
			if (id != 19) {
				TileMap map = new TileMap(id, 0);
				assertNotNull("/a" + id, map.getImage());
				assertTrue(map.getRowCount() > 0);
			}
		}
		for (int type = 3; type <= 16; type++) {
			for (int color = 1; MapTable.paletteCounts[type] > 0 && color <= MapTable.palettes[type].length; color++) {
				assertNotNull(new TileMap(type, MapTable.paletteCounts[type], MapTable.palettes[type][color - 1]).getImage());
			}
		}
		for (int s = 0; s < 5; s++) {
			Stage stage = new Stage(s, 0, 0, 0, 240, 240);
			assertEquals(512, stage.getCellCount());
			assertNotNull("/b" + s + " layer 3", stage.getLayer(3));
		}
	}
}
