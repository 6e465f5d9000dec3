/*
 * Plays battles in the running game and checks rooms, rewards, endless waves, death and chests
 * against BattleScreen's getters and SaveManager. The helpers form a chain: battle() and started()
 * wait for the first room, kill() and killAll() deal damage through takeHit, clear() finishes a
 * room and its chest, enter() moves through the minimap, and walkTo() finds a path of doors by
 * breadth-first search and clears each room along it. warrior() resets the Warrior's stage
 * progress each time. The endless and chest tests depend on how many units and which chests the
 * game rolls.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import com.dalsalix.app.Emulator;

/** Battle rooms (job 6), the endless challenge (job 7), death (job 8) and the rules they rest on. */
public class RoomsTest {
	@After
	public void unpaid() {
		SmsSender.paid = false;
	}

	/** Past the logos and the music question; the Warrior loaded as CharacterSelectScreen does, stages fresh. */
	private static void warrior() {
		HubTest.warrior();
		SaveManager.fastMode = false;
		SaveManager.hintShown = false;
		SaveManager.level[0] = 20;
		SaveManager.currentMap[0] = 0;
		for (int i = 0; i < 6; i++) {
			SaveManager.flags[0][i] = 0;
			SaveManager.counters[0][i] = 0;
			SaveManager.materials[0][i] = 0;
		}
		for (int i = 0; i < SaveManager.equipment[0].length; i++) {
			// Card(0) in every slot makes bagCount() start from 0.
			SaveManager.equipment[0][i] = new Card(0);
		}
		PlayerStats.computeStats();
	}

	/** Starts a battle as the world map does and waits for its first room. */
	private static BattleScreen battle(int stage, int difficulty, boolean endless) {
		Emulator.show(new WorldMapScreen());
		return started((BattleScreen) Emulator.show(new BattleScreen(stage, difficulty, endless)));
	}

	/** Waits for the battle's first room. */
	private static BattleScreen started(BattleScreen b) {
		Emulator.waitFor(() -> b.getHero() != null && b.getUnits() != null);
		// Fifteen frames let the room settle before any key or hit.
		Emulator.frames(15);
		return b;
	}

	/** Deals a unit its remaining HP through the hit path. */
	private static void kill(BattleScreen b, Monster m) {
		// getTimer() is passed as the damage, with 1 as the least, so a unit reading 0 still takes
		// a hit.
		m.takeHit(b.getHero(), false, Math.max(1, m.getTimer()), 0, 0, 0);
	}

	/** Strikes every living unit of the room until the condition holds. */
	private static void killAll(BattleScreen b, Emulator.Condition until) {
		// The array is read once, so units of a wave that replaces it are never struck; this lets
		// a condition such as getUnits() != wave end the wait.
		Monster[] units = b.getUnits();
		Emulator.waitFor(() -> {
			for (int i = 0; i < units.length; i++) {
				if (units[i] != null && units[i].getParent() != null && units[i].isAlive()
						&& !(units[i] instanceof TreasureChest)) {
					kill(b, units[i]);
				}
			}
			return until.holds();
		});
	}

	private static Container child(Container parent, Class type) {
		// Searching from the last child down finds the topmost match.
		for (int i = parent.size() - 1; i >= 0; i--) {
			if (type.isInstance(parent.getChild(i))) {
				return parent.getChild(i);
			}
		}
		return null;
	}

	private static int count(Container parent, Class type) {
		int n = 0;
		for (int i = 0; i < parent.size(); i++) {
			n += type.isInstance(parent.getChild(i)) ? 1 : 0;
		}
		return n;
	}

	private static int bagCount() {
		int n = 0;
		for (int i = 0; i < SaveManager.equipment[0].length; i++) {
			// Slots with an id of 0 or less count as empty.
			n += SaveManager.equipment[0][i].getId() > 0 ? 1 : 0;
		}
		return n;
	}

	/** Kills the room's units, then strikes its chest if one comes; returns the chest. */
	private static TreasureChest clear(BattleScreen b) {
		killAll(b, () -> b.getUnitsLeft() <= 0);
		Emulator.frames(3);
		// getCursorX and getCursorY give the current room's row and column; flag 32 marks a chest
		// room, whose chest shows up as units[0] once the rest fall.
		if (!b.hasFlag(b.getCursorX(), b.getCursorY(), (byte) 32)) {
			return null;
		}
		TreasureChest chest = (TreasureChest) b.getUnits()[0];
		Emulator.frames(5);
		kill(b, chest);
		Emulator.waitFor(() -> b.isRoomCleared());
		return chest;
	}

	/** Walks the hero onto the exit marker; the page it opens is then in place. */
	private static void toMarker(BattleScreen b) {
		Emulator.waitFor(() -> child(b.getActorLayer(), MenuTrigger.class) != null);
		Container marker = child(b.getActorLayer(), MenuTrigger.class);
		// Setting both the 3D position and the tile puts the hero on the marker without walking;
		// the marker's page opens from there.
		b.getHero().setPosition3D(marker.getX(), 0, 0);
		b.getHero().setTile(marker.getX(), 0);
	}

	/** From a cleared room, takes the exit marker and picks room (r, c) on the minimap. */
	private static void enter(BattleScreen b, int r, int c) {
		toMarker(b);
		Emulator.waitFor(() -> child(b, MiniMapPanel.class) != null);
		Emulator.frames(10);
		// Worked: the minimap's Right steps only over rooms with flag 8, in row-major order, so
		// the number of such rooms before index r * columns + c is how many Rights reach the
		// target. With 3 columns, room (1, 2) is index 5.
		for (int i = 0; i < r * b.getColumns() + c; i++) {
			if (b.hasFlag(i / b.getColumns(), i % b.getColumns(), (byte) 8)) {
				Emulator.key(Emulator.RIGHT);
			}
		}
		Emulator.key(Emulator.FIRE);
		// The room changes only once the cursor shows the new room; the frames then let it load.
		Emulator.waitFor(() -> b.getCursorX() == r && b.getCursorY() == c);
		Emulator.frames(15);
	}

	/** Clears rooms along the doors to the first room with the flag, and enters it. */
	private static void walkTo(BattleScreen b, byte flag) {
		byte[][] layout = MapTable.mapLayouts[b.getMapIndex()];
		int rows = b.getRows(), cols = b.getColumns();
		// from[i] holds the room that room i was reached from, or -1 if unseen; the start points
		// to itself so the path rebuild stops there.
		int[] from = new int[rows * cols];
		java.util.Arrays.fill(from, -1);
		int start = b.getCursorX() * cols + b.getCursorY(), goal = -1;
		java.util.List<Integer> q = new java.util.ArrayList<>();
		q.add(start);
		from[start] = start;
		for (int k = 0; k < q.size() && goal < 0; k++) {
			int r = q.get(k) / cols, c = q.get(k) % cols;
			int doors = MapTable.doorMasks[layout[r][c]];
			// Each neighbour carries the door bit that leads to it: 1 up, 2 down, 4 left, 8 right.
			int[][] next = { { r - 1, c, 1 }, { r + 1, c, 2 }, { r, c - 1, 4 }, { r, c + 1, 8 } };
			for (int[] n : next) {
				// A step needs that door, a square inside the grid that holds a room (layout above
				// 0), and a room not yet reached.
				if ((doors & n[2]) != 0 && n[0] >= 0 && n[1] >= 0 && n[0] < rows && n[1] < cols
						&& layout[n[0]][n[1]] > 0 && from[n[0] * cols + n[1]] < 0) {
					from[n[0] * cols + n[1]] = q.get(k);
					q.add(n[0] * cols + n[1]);
					// The goal is the first reached room with the flag and without flag 4, the
					// flag that enter() leaves on a room it has entered.
					if (b.hasFlag(n[0], n[1], flag) && !b.hasFlag(n[0], n[1], (byte) 4)) {
						goal = n[0] * cols + n[1];
					}
				}
			}
		}
		assertTrue("no room with flag " + flag, goal >= 0);
		java.util.LinkedList<Integer> path = new java.util.LinkedList<>();
		// Following from[] back from the goal and prepending gives the rooms in walking order, the
		// start left out.
		for (int i = goal; i != start; i = from[i]) {
			path.addFirst(i);
		}
		for (int room : path) {
			// Each step clears the room the hero is in, which opens its doors, and then enters the
			// next room.
			clear(b);
			enter(b, room / cols, room % cols);
		}
	}

	/** Beats the boss room's boss and goes through the results page to the reward page. */
	private static RewardScreen beatBoss(BattleScreen b) {
		walkTo(b, (byte) 16);
		Monster boss = b.getUnits()[0];
		assertTrue(boss.getElite());
		kill(b, boss);
		// The results page waits for FIRE; pressing on each poll moves on to the reward page as
		// soon as it appears.
		Emulator.waitFor(() -> {
			if (child(b, BattleResultScreen.class) != null) {
				Emulator.key(Emulator.FIRE);
			}
			return child(b, RewardScreen.class) != null;
		});
		Emulator.frames(25);
		return (RewardScreen) child(b, RewardScreen.class);
	}

	private static int rank(BattleScreen b) {
		// Worked: progress 100, 60 kills, a combo of 45 and 4 hits taken give 80 + 3 + 4 + 26 =
		// 113, so the rank is 113 / 20 = 5; the highest score is 150, capped at rank 6.
		int score = b.getProgressPercent() * 80 / 100 + Math.min(20, b.getKillCount() / 20)
				+ Math.min(20, b.getMaxCombo() / 10) + Math.max(0, 30 - b.getHitsTaken());
		return Math.min(6, score / 20);
	}

	@Test
	public void clearedRoomOpensItsExitsAndTheMarkerLeadsToTheNextRoom() {
		warrior();
		BattleScreen b = battle(0, 0, false);
		int x = b.getCursorX(), y = b.getCursorY();
		// Key '7' opens the minimap; FIRE with the cursor unmoved closes it on the same room.
		Emulator.key('7');
		MiniMapPanel map = (MiniMapPanel) child(b, MiniMapPanel.class);
		assertNotNull(map);
		Emulator.frames(10);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor(() -> map.getParent() == null);
		assertEquals(x, b.getCursorX());

		killAll(b, () -> b.getUnitsLeft() == 0 && b.isRoomCleared());
		byte[][] layout = MapTable.mapLayouts[b.getMapIndex()];
		int doors = MapTable.doorMasks[layout[x][y]];
		int[][] next = { { x - 1, y, 1 }, { x + 1, y, 2 }, { x, y - 1, 4 }, { x, y + 1, 8 } };
		int r = -1, c = -1;
		for (int[] n : next) {
			boolean room = n[0] >= 0 && n[1] >= 0 && n[0] < b.getRows() && n[1] < b.getColumns()
					&& layout[n[0]][n[1]] > 0;
			// For each neighbouring square that holds a room, flag 8 is set exactly when the
			// cleared room has a door that way.
			assertEquals(room && (doors & n[2]) != 0, room && b.hasFlag(n[0], n[1], (byte) 8));
			if (room && b.hasFlag(n[0], n[1], (byte) 8)) {
				r = n[0];
				c = n[1];
			}
		}
		assertTrue(r >= 0);

		enter(b, r, c);
		// Entering sets flag 4 on the new room and drops its flag 8; all 8 of its units are still
		// alive.
		assertTrue(b.hasFlag(r, c, (byte) 4));
		assertFalse(b.hasFlag(r, c, (byte) 8));
		assertEquals(8, b.getUnits().length);
		assertEquals(8, b.getUnitsLeft());
	}

	@Test
	public void bossBeatenShowsResultsThenRewardsAndTheMarkerSavesProgress() throws Exception {
		warrior();
		// at the level cap: no level-up notices stand in the way of the two clears
		SaveManager.level[0] = 25;
		HubTest.mapRow(2);
		BattleScreen b = started((BattleScreen) Emulator.waitForScreen(BattleScreen.class));
		RewardScreen reward = beatBoss(b);
		// After the first boss clear the stage has flags 3 and a count of 2, and the rank computed
		// above is stored as the best.
		assertEquals(3, SaveManager.flags[0][0]);
		assertEquals(2, SaveManager.counters[0][0]);
		assertEquals(rank(b), SaveManager.materials[0][0]);

		int bag = bagCount();
		// FIRE on the first reward row adds one card to the bag; the frames let the page take the
		// next key.
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor(() -> bagCount() == bag + 1);
		Emulator.frames(25);
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor(() -> bagCount() == bag + 2);
		Emulator.frames(25);
		Emulator.key(Emulator.DOWN);
		// The third row leaves the reward page.
		Emulator.key(Emulator.FIRE);
		Emulator.waitFor(() -> reward.getParent() == null);

		toMarker(b);
		Emulator.waitForScreen(WorldMapScreen.class);
		Emulator.frames(5);

		// the stage again on 困难, from the world map
		Emulator.keys(new int[] { Emulator.DOWN, Emulator.RIGHT, Emulator.DOWN, Emulator.FIRE });
		BattleScreen hard = started((BattleScreen) Emulator.waitForScreen(BattleScreen.class));
		assertEquals(1, hard.getDifficulty());
		RewardScreen second = beatBoss(hard);
		// Two Downs skip straight to the leaving row without taking a reward.
		Emulator.keys(new int[] { Emulator.DOWN, Emulator.DOWN, Emulator.FIRE });
		Emulator.waitFor(() -> second.getParent() == null);
		toMarker(hard);
		Emulator.waitForScreen(WorldMapScreen.class);
		offersThirdDifficultyAndNextStage();

		// After the restart and resetPlayer, choosing the Warrior reloads the stored save, so the
		// two cards and the opened difficulty have to come from the store.
		Emulator.restart();
		Emulator.pastSplash();
		SaveManager.resetPlayer(0);
		Emulator.show(new CharacterSelectScreen());
		Emulator.key(Emulator.FIRE);
		Emulator.waitForScreen(WorldMapScreen.class);
		assertEquals(bag + 2, bagCount());
		offersThirdDifficultyAndNextStage();
	}

	/** On the world map: stage 1 offers 噩梦 (Left wraps to the last open difficulty), and stage 2 is open. */
	private static void offersThirdDifficultyAndNextStage() {
		Emulator.frames(5);
		// Row 1 holds the difficulty; Left from the first wraps round to the last one open.
		Emulator.keys(new int[] { Emulator.DOWN, Emulator.LEFT });
		Emulator.waitFor(() -> HubTest.shows(null, "< (噩梦) >"));
		// Row 0 holds the stage; Right shows the next one.
		Emulator.keys(new int[] { Emulator.UP, Emulator.RIGHT });
		Emulator.waitFor(() -> HubTest.shows(null, "< 废弃矿洞 >"));
	}

	@Test
	public void endlessWavesFromTheReserveEndWithTheBossAndDeathFailsTheChallenge() {
		warrior();
		int clears = SaveManager.records[0][0];
		BattleScreen b = battle(0, 0, true);
		int total = 0;
		while (true) {
			Monster[] wave = b.getUnits();
			total += wave.length;
			// Worked: a first wave of 9 leaves 100 - 9 = 91 in reserve; waves keep coming until
			// the reserve reaches 0, and the wave that empties it leads with the elite boss.
			assertEquals(100 - total, b.getReserveCount());
			assertEquals(b.getReserveCount() == 0, wave[0].getElite());
			if (b.getReserveCount() == 0) {
				break;
			}
			assertTrue(wave.length >= 8 && wave.length <= 10);
			// Waits until a new array replaces this wave, which happens once it falls.
			killAll(b, () -> b.getUnits() != wave);
		}
		assertEquals(MapTable.bossTable[0][0], b.getUnits()[0].getIndex());
		kill(b, b.getUnits()[0]);
		// Beating the endless boss adds one clear to records[0][0].
		Emulator.waitFor(() -> SaveManager.records[0][0] == clears + 1);
		toMarker(b);
		Emulator.waitForScreen(WorldMapScreen.class);

		BattleScreen again = battle(0, 0, true);
		SaveManager.classId[0] = 3;
		// Ten times the hero's own timer value as damage kills outright.
		again.getHero().takeHit(again.getUnits()[0], false, again.getHero().getTimer() * 10, 0, 0, 0);
		Emulator.waitFor(() -> child(again, ChallengeFailedScreen.class) != null);
		assertEquals(3, SaveManager.classId[0]);
		Emulator.frames(10);
		Emulator.key(Emulator.FIRE);
		Emulator.waitForScreen(WorldMapScreen.class);
	}

	@Test
	public void deathOffersRevivalOnlyPaidAndTheWayBackCountingTheDeath() {
		warrior();
		SaveManager.classId[0] = 0;
		BattleScreen b = battle(0, 0, false);
		int deaths = SaveManager.stats[0][3];
		b.getHero().takeHit(b.getUnits()[0], false, b.getHero().getTimer() * 10, 0, 0, 0);
		Emulator.waitFor(() -> child(b, GameOverMenu.class) != null);
		assertEquals(deaths + 1, SaveManager.stats[0][3]);
		Emulator.frames(15);
		// With SmsSender.paid false, SOFT_LEFT on the first option revives nothing: the hero stays
		// dead on the same battle and the menu stays open.
		Emulator.key(Emulator.SOFT_LEFT);
		Emulator.frames(10);
		assertFalse(b.getHero().isAlive());
		assertSame(b, Emulator.screen());
		assertNotNull(child(b, GameOverMenu.class));
		Emulator.key(Emulator.DOWN);
		Emulator.key(Emulator.SOFT_LEFT);
		Emulator.waitForScreen(WorldMapScreen.class);
		// Reloading from the store shows that the death count was saved on the way out.
		SaveManager.loadPlayer(0);
		assertEquals(deaths + 1, SaveManager.stats[0][3]);
	}

	@Test
	public void chestRoomsEndWithAChestAndTheRedOneStaysShutWithoutItsKey() {
		warrior();
		SaveManager.unlocks[7] = false;
		boolean red = false, plain = false;
		// Chest kinds are rolled, so up to eight runs are made until both kinds have turned up.
		for (int n = 0; n < 8 && !(red && plain); n++) {
			BattleScreen b = battle(1, 3, false);
			walkTo(b, (byte) 32);
			killAll(b, () -> b.getUnitsLeft() <= 0);
			Emulator.frames(5);
			TreasureChest chest = (TreasureChest) b.getUnits()[0];
			int drops = count(b.getDropLayer(), ItemDrop.class);
			kill(b, chest);
			Emulator.waitFor(() -> b.isRoomCleared());
			Emulator.frames(5);
			boolean key = chest.getChestType() == 1;
			// A chest of type 1 stays shut without its key (unlocks[7] is false) and adds no drop;
			// any other chest adds one.
			assertEquals(key ? drops : drops + 1, count(b.getDropLayer(), ItemDrop.class));
			// getRow() is 3 only for a chest that opened.
			assertEquals(key, chest.getRow() != 3);
			assertNotNull(child(b.getActorLayer(), MenuTrigger.class));
			red |= key;
			plain |= !key;
		}
		assertTrue(red && plain);
	}

	@Test
	public void stageFiveFirstClearEndsTheStoryAndAnEasierReplayKeepsDifficultiesAndBestRank() {
		warrior();
		SaveManager.currentMap[0] = 5;
		// A count and a best rank set above what one clear gives, which the first clear must leave
		// untouched.
		SaveManager.counters[0][5] = 4;
		SaveManager.materials[0][5] = 6;
		BattleScreen b = battle(5, 0, false);
		RewardScreen reward = beatBoss(b);
		// The first clear sets flags to 3, while the higher count and rank set before stay as they
		// were.
		assertEquals(3, SaveManager.flags[0][5]);
		assertEquals(4, SaveManager.counters[0][5]);
		assertEquals(6, SaveManager.materials[0][5]);
		Emulator.keys(new int[] { Emulator.DOWN, Emulator.DOWN, Emulator.FIRE });
		Emulator.waitFor(() -> reward.getParent() == null);
		toMarker(b);
		// On stage 5 the marker opens ResultScreen rather than returning straight away; FIRE is
		// pressed until the world map shows.
		Emulator.waitFor(() -> child(b, ResultScreen.class) != null);
		Emulator.waitFor(() -> {
			Emulator.key(Emulator.FIRE);
			return Emulator.screen() instanceof WorldMapScreen;
		});
	}

	@Test
	public void stageLayerReadsItsWholeDataBlockFromAStreamThatBringsItInPieces() throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		out.writeByte(1);
		out.writeUTF("/stage_none.png");
		out.writeBoolean(true);
		out.writeShort(0);
		out.writeShort(3);
		out.write(new byte[] { 7, 8, 9 });
		out.writeShort(12);
		out.writeShort(34);
		out.write(new byte[4]);
		// Worked stream: 1, the path, true, 0, then a length of 3 and its three bytes, then 12 and
		// 34 and four zero bytes.
		java.io.InputStream in = new java.io.ByteArrayInputStream(bytes.toByteArray()) {
			public synchronized int read(byte[] b, int off, int len) {
				// Each bulk read hands over at most one byte, so the reader has to loop until its
				// block is full; a single read call would come up short.
				return super.read(b, off, Math.min(1, len));
			}
		};
		StageLayer layer = new StageLayer(null, new java.io.DataInputStream(in), 0, 240, 240);
		// x and y coming out as 12 and 34 shows that every field before them was read to the byte.
		assertEquals(12, layer.getX());
		assertEquals(34, layer.getY());
	}
}
