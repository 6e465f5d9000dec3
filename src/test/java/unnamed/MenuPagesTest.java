/*
 * Opens each tab of the main menu from the world map and checks what the page shows or changes:
 * status numbers, equipping and identifying cards, buying skill levels and paging statistics. The
 * private warrior() chooses the Warrior through CharacterSelectScreen, then overwrites slot 0's
 * level, bag, worn card and skills so that each test starts from known values. HubTest's ready,
 * find and shows wait for the live screen and read it. NumberLabel values are read from its
 * private digits field through reflection.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.dalsalix.app.Emulator;

/** The menu's pages as the world map opens them: status, equipment, skills, statistics (jobs 9-12). */
public class MenuPagesTest {
	/** Past the logos and the music question, the Warrior chosen in CharacterSelectScreen, then set to a level. */
	private static void warrior(int level) {
		Emulator.pastSplash();
		Emulator.show(new CharacterSelectScreen());
		Emulator.key(Emulator.FIRE);
		Emulator.waitForScreen(WorldMapScreen.class);
		SaveManager.level[0] = (byte) level;
		for (int i = 0; i < 30; i++) {
			// Thirty empty cards fill the bag the equipment page lists; items[0][1] is the single
			// worn piece.
			SaveManager.equipment[0][i] = new Card();
		}
		SaveManager.items[0][1] = new Card(28);
		SaveManager.skillLevels[0] = new byte[] { 1, 0, 0, 0, 0, 0 };
		PlayerStats.computeStats();
	}

	/** World map, 主菜单 (row 4), then Right to the tab and confirm: the tab's page, ready for keys. */
	private static SubPage openTab(int tab, Class type) {
		Emulator.show(new WorldMapScreen());
		// Four Downs reach world map row 4, and FIRE opens MainMenuScene on tab 0; each Right then
		// moves one tab on.
		Emulator.keys(new int[] { Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.DOWN, Emulator.FIRE });
		HubTest.ready(MainMenuScene.class);
		for (int i = 0; i < tab; i++) {
			Emulator.key(Emulator.RIGHT);
		}
		Emulator.key(Emulator.FIRE);
		return HubTest.ready(type);
	}

	/** Confirms the open page's option (0 or 1) and waits for the message it shows. */
	private static void choose(int option, String message) {
		Emulator.key(Emulator.FIRE);
		// The option list has to be in place before Down, or the key would move the page's own
		// cursor instead.
		HubTest.ready(OptionList.class);
		for (int i = 0; i < option; i++) {
			Emulator.key(Emulator.DOWN);
		}
		Emulator.key(Emulator.FIRE);
		if (message != null) {
			Emulator.waitFor(() -> HubTest.shows(null, message));
		}
		// Waiting for both to close keeps the next key from reaching the list or the dialog.
		Emulator.waitFor(() -> HubTest.find(OptionList.class) == null
				&& HubTest.find(TimedMessage.class) == null);
	}

	private static long number(Container label) throws Exception {
		java.lang.reflect.Field f = NumberLabel.class.getDeclaredField("digits");
		f.setAccessible(true);
		byte[] digits = (byte[]) f.get(label);
		long n = 0;
		// Digits run most significant first: {1, 5} gives 1 * 10 + 5 = 15.
		for (int i = 0; i < digits.length; i++) {
			n = n * 10 + digits[i];
		}
		return n;
	}

	private static long[] numbers(Container panel) throws Exception {
		Vector v = new Vector();
		// Only direct children count, in child order, so the result follows the panel's layout
		// order.
		for (int i = 0; i < panel.size(); i++) {
			if (panel.getChild(i) instanceof NumberLabel) {
				v.addElement(Long.valueOf(number(panel.getChild(i))));
			}
		}
		long[] n = new long[v.size()];
		for (int i = 0; i < n.length; i++) {
			n[i] = ((Long) v.elementAt(i)).longValue();
		}
		return n;
	}

	private static Card preview(EquipmentScreen page) {
		// The ItemSlot in the bottom panel shows the card under the cursor.
		return ((ItemSlot) HubTest.find(page.getBottomPanel(), ItemSlot.class)).getItem();
	}

	@Test
	public void statusShowsLevelAbilitiesAndAttributes() throws Exception {
		warrior(10);
		SaveManager.skillLevels[0][3] = 2;
		PlayerStats.computeStats();
		// Worked at level 10, after the level itself: strength is 10 + 2 * 10 + 10 * 2 for 力量强化 at
		// level 2, which makes 50; then 5 + 10 = 15, 10 + 20 = 30 and 3 + 5 = 8.
		StatusScreen page = (StatusScreen) openTab(0, StatusScreen.class);
		// Warrior base 10 5 10 3, growth per level 2 1 2 0.5, and 力量强化 adds 10 strength a level.
		assertArrayEquals(new long[] { 10, 50, 15, 30, 8 }, numbers(page.getBagPanel()));
		long[] attributes = numbers(page.getInfoPanel());
		for (int i = 0; i < 6; i++) {
			// The first four attributes are kept at a thousand times their shown value; the last
			// two are shown as stored.
			assertEquals(i < 4 ? PlayerStats.getAttribute(i) / 1000 : PlayerStats.getAttribute(i), attributes[i]);
		}
		Emulator.key(Emulator.SOFT_RIGHT);
		HubTest.ready(MainMenuScene.class);
	}

	@Test
	public void equipmentMovesChecksEquipsAndIdentifies() {
		warrior(15);
		Card archerArmour = new Card(46), armourLv20 = new Card(32), armourLv15 = new Card(31), weapon = new Card(5);
		SaveManager.equipment[0][0] = archerArmour;
		SaveManager.equipment[0][1] = armourLv20;
		SaveManager.equipment[0][2] = armourLv15;
		SaveManager.equipment[0][11] = weapon;
		Card worn = SaveManager.items[0][1];
		PlayerStats.computeStats();
		int defence = PlayerStats.getAttribute(3);
		EquipmentScreen page = (EquipmentScreen) openTab(1, EquipmentScreen.class);
		// The cursor starts on bag slot 0.
		assertSame(archerArmour, preview(page));

		// Option 0 equips; another class's armour is refused and nothing moves.
		choose(0, "不是战士的装备");
		assertSame(archerArmour, SaveManager.equipment[0][0]);
		assertSame(worn, SaveManager.items[0][1]);

		Emulator.key(Emulator.RIGHT);
		// At level 15 a card that needs level 20 is refused in the same way.
		choose(0, "需要20级！");
		assertSame(armourLv20, SaveManager.equipment[0][1]);
		assertSame(worn, SaveManager.items[0][1]);

		Emulator.key(Emulator.RIGHT);
		// A card that fits swaps with the worn one, which lands in the bag slot under the cursor.
		choose(0, null);
		assertSame(armourLv15, SaveManager.items[0][1]);
		assertSame(worn, SaveManager.equipment[0][2]);
		assertSame(worn, preview(page));
		assertTrue("defence recomputed", PlayerStats.getAttribute(3) > defence);

		// From bag column 5 Right goes to worn slot row / 6; from a worn slot Left to bag row * 6 + 5.
		Emulator.keys(new int[] { Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT, Emulator.RIGHT });
		// Worked: from bag slot 2, three Rights reach column 5 and a fourth goes to worn slot 2 /
		// 6 = 0. Down then goes to worn slot 1, and Left lands on bag slot 1 * 6 + 5 = 11, the
		// weapon.
		assertSame(SaveManager.items[0][0], preview(page));
		Emulator.key(Emulator.DOWN);
		assertSame(armourLv15, preview(page));
		Emulator.key(Emulator.LEFT);
		assertSame(weapon, preview(page));

		assertEquals("未鉴定", weapon.getBonus().describe());
		// Option 1 identifies the card where it lies.
		choose(1, null);
		assertFalse(weapon.getBonus().describe().equals("未鉴定"));
		assertSame(weapon, SaveManager.equipment[0][11]);
	}

	@Test
	public void skillUpgradeChargesTheLevelsCostUpToFullLevel() {
		warrior(10);
		SaveManager.skillLevels[0] = new byte[] { 1, 5, 3, 0, 0, 0 };
		// rank[0] serves as the points that upgrades are paid from.
		SaveManager.rank[0] = 0;
		openTab(2, SkillScreen.class);
		choose(0, "技能点不够！");
		assertEquals(1, SaveManager.skillLevels[0][0]);

		SaveManager.rank[0] = 1;
		Emulator.key(Emulator.DOWN);
		// With one point, skill 1 is refused because it is full at level 5, not for lack of
		// points.
		choose(0, "技能等级已满！");
		assertEquals(5, SaveManager.skillLevels[0][1]);

		// Level 3 to 4 costs skillCosts[3] = 2 points.
		Emulator.key(Emulator.DOWN);
		choose(0, "技能点不够！");
		// Three points pay the 2 that level 3 to 4 costs, leaving the 1 checked below.
		SaveManager.rank[0] = 3;
		String name = new SkillIcon((byte) 0, (byte) 2).getName();
		choose(0, name + "提升到了4级！");
		assertEquals(4, SaveManager.skillLevels[0][2]);
		assertEquals(1, SaveManager.rank[0]);
		assertTrue(HubTest.shows(null, name + " Lv4"));

		// 力量强化 (skill 3) adds strength: the stats are recomputed.
		int strength = PlayerStats.getAbility(0);
		Emulator.key(Emulator.DOWN);
		choose(0, null);
		// The last point buys 力量强化 from level 0 to 1.
		assertEquals(0, SaveManager.rank[0]);
		assertEquals(strength + 10, PlayerStats.getAbility(0));
	}

	@Test
	public void statisticsTabsAndPaging() throws Exception {
		warrior(1);
		// Values planted so that each of the five tabs has a known row to check.
		SaveManager.stats[0] = new int[] { 42, 999, 7, 3 };
		SaveManager.materials[0][0] = 6;
		SaveManager.records[0][1] = 2;
		SaveManager.cleared[0][4] = true;
		SaveManager.seen[0][9] = true;
		openTab(3, StatsScreen.class);
		StatsList list = (StatsList) HubTest.find(StatsList.class);
		java.lang.reflect.Field items = StatsList.class.getDeclaredField("items");
		items.setAccessible(true);

		String[] want = { "击杀数:  42", ImageTable.NAME_TABLE[2][1] + ":", ImageTable.levelNames[10] + " Lv " + Card.levelCaps[10],
				"最高评价:  S", "通关次数:  2" };
		int[] row = { 0, 4, 9, 0, 1 };
		int[] count = { 4, 45, 81, 6, 5 };
		// Tab 0 starts open and each Down moves to the next tab; a tab with seven rows or fewer
		// must fit on a single page.
		for (int tab = 0; tab < 5; tab++) {
			if (tab > 0) {
				Emulator.key(Emulator.DOWN);
			}
			Label[] rows = (Label[]) items.get(list);
			assertEquals(count[tab], rows.length);
			assertTrue(rows[row[tab]].getText(), rows[row[tab]].getText().contains(want[tab]));
			assertTrue(rows.length > 7 || list.getPageCount() == 1);
		}

		// The catalogue pages seven rows at a time; Left stops at the first page, Right at the last.
		Emulator.keys(new int[] { Emulator.UP, Emulator.UP });
		// Two Ups from tab 4 go back to tab 2, whose 81 rows at seven a page need 12 pages (81 / 7
		// is 11, remainder 4).
		assertEquals(12, list.getPageCount());
		Emulator.key(Emulator.LEFT);
		assertEquals(0, list.getPageIndex());
		for (int i = 0; i < 13; i++) {
			Emulator.key(Emulator.RIGHT);
		}
		assertEquals(11, list.getPageIndex());
		Emulator.key(Emulator.LEFT);
		assertEquals(10, list.getPageIndex());
		Emulator.key(Emulator.UP);
		// Up goes to tab 1, whose 45 rows need 7 pages; switching tab starts again at page 0.
		assertEquals(7, list.getPageCount());
		assertEquals(0, list.getPageIndex());
	}
}
