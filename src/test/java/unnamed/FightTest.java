/*
 * Plays battles through the emulator. character loads a hero with pending tips and skills cleared,
 * battle walks the world map into a BattleScreen, and ready stops its monsters from roaming. The
 * tests then set statics such as experience, HP or drop rate, trigger hits by holding keys or by
 * calling tryAttack and startDying directly, and check the outcome. Statics the tests change are
 * put back in finally blocks or the @After method, since every test shares the one running MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import com.dalsalix.app.Emulator;

/** Battle: moving and fighting (job 5), milestones (job 17) and the rules they rest on. */
public class FightTest {
	@After
	public void unpaid() {
		// Tests that pay set this flag, and clearing it keeps later purchases unpaid.
		SmsSender.paid = false;
	}

	/** Past the logos and the music question, on the title. */
	private static void started() {
		Emulator.pastSplash();
	}

	/** Loads a character as CharacterSelectScreen does, at a level, with no milestone pending. */
	private static void character(int hero, int level) {
		started();
		PlayerStats.level = (byte) hero;
		// A saved character is loaded, or else a fresh one is made. Level, experience and the
		// pending flags are then forced, so results do not depend on earlier runs.
		if (!SaveManager.loadPlayer(hero)) {
			SaveManager.resetPlayer(hero);
		}
		SaveManager.level[hero] = (byte) level;
		SaveManager.experience[hero] = 0;
		SaveManager.hasPet[hero] = false;
		SaveManager.fastMode = false;
		SaveManager.hintShown = false;
		for (int i = 0; i < 3; i++) {
			SaveManager.skillLevels[hero][i] = 0;
		}
		PlayerStats.computeStats();
	}

	/** Waits until the battle has loaded its room; the monsters then stand still. */
	private static BattleScreen ready(BattleScreen b) {
		Emulator.waitFor(() -> BattleScreen.instance == b && b.getHero() != null && b.getUnits() != null);
		// Fifteen frames let the room settle. With roaming off, monsters keep the places the tests
		// give them.
		Emulator.frames(15);
		for (int i = 0; i < b.getUnits().length; i++) {
			b.getUnits()[i].roaming = false;
		}
		return b;
	}

	/** Starts stage 0 from the world map, as the player does. */
	private static BattleScreen battle() {
		Emulator.show(new WorldMapScreen());
		// From row 0, two DOWNs reach the start-battle row, and FIRE starts the stage the map
		// shows.
		Emulator.keys(new int[] { Emulator.DOWN, Emulator.DOWN, Emulator.FIRE });
		return ready((BattleScreen) Emulator.waitForScreen(BattleScreen.class));
	}

	/** Puts the first living monster just in front of the hero, on the ground. */
	private static Monster inFront(BattleScreen b, int dx) {
		int i = 0;
		// Dead monsters and those not on a layer are skipped. The loop assumes at least one
		// living, placed monster exists.
		while (!b.getUnits()[i].isAlive() || b.getUnits()[i].getParent() == null) {
			i++;
		}
		Monster m = b.getUnits()[i];
		PlayerCharacter hero = b.getHero();
		m.setPosition3D(hero.getX() + dx, hero.getY(), 0);
		m.setTile(m.getX(), m.getY());
		return m;
	}

	private static boolean open(Container screen, Class type) {
		for (int i = 0; i < screen.size(); i++) {
			if (type.isInstance(screen.getChild(i))) {
				return true;
			}
		}
		return false;
	}

	/** Holds a key until the condition holds (held keys reach the battle every frame). */
	private static void holdUntil(int key, Emulator.Condition c) throws Exception {
		// This presses without the release that Emulator.hold does, so the key stays down until
		// the condition holds. The finally releases it even on a timeout.
		java.lang.reflect.Method press = com.dalsalix.app.GameCanvas.class.getDeclaredMethod("keyPressed", int.class);
		java.lang.reflect.Method release = com.dalsalix.app.GameCanvas.class.getDeclaredMethod("keyReleased", int.class);
		press.setAccessible(true);
		release.setAccessible(true);
		press.invoke(Emulator.canvas(), key);
		try {
			Emulator.waitFor(c);
		} finally {
			release.invoke(Emulator.canvas(), key);
			Emulator.frames(2);
		}
	}

	@Test
	public void warriorMovesCombosUsesSkillsAndKills() throws Exception {
		character(0, 1);
		BattleScreen b = battle();
		PlayerCharacter hero = b.getHero();
		int x = hero.getX();
		Emulator.hold(Emulator.RIGHT, 10);
		assertTrue(hero.getX() > x);
		int y = hero.getY();
		Emulator.hold('8', 6);
		assertTrue(hero.getY() > y);

		// FIRE held chains the three strikes and the finisher; a monster in reach loses HP
		Monster m = inFront(b, 40);
		long hp = m.getTimer();
		int[] rows = new int[12];
		holdUntil(Emulator.FIRE, () -> {
			rows[hero.getRow()]++;
			return hero.getRow() == 7;
		});
		assertTrue(rows[4] > 0 && rows[5] > 0 && rows[6] > 0);
		Emulator.waitFor(() -> hero.getRow() == 0);
		assertTrue(m.getTimer() < hp || !m.isAlive());

		// skill 0: refused while not learned or short of energy, else the energy pays for it
		long cost = SkillIcon.levelCosts[0][0];
		// ticks are the hero's energy. Unlearned, or learned with cost - 1, the key changes
		// nothing. With cost + 5 the skill runs (row 10) and leaves 5.
		hero.setTicks(cost + 5);
		Emulator.key('0');
		assertEquals(cost + 5, hero.getTicks());
		SaveManager.skillLevels[0][0] = 1;
		hero.setTicks(cost - 1);
		Emulator.key('0');
		assertEquals(cost - 1, hero.getTicks());
		hero.setTicks(cost + 5);
		Emulator.key('0');
		assertEquals(10, hero.getRow());
		assertEquals(5, hero.getTicks());
		Emulator.waitFor(() -> hero.getRow() == 0);

		// a kill pays gold and exp
		m = inFront(b, 40);
		int gold = SaveManager.gold[0];
		// HP is set to 1000, and FIRE is held until the monster dies.
		m.setTimer(1000);
		Monster target = m;
		holdUntil(Emulator.FIRE, () -> !target.isAlive());
		assertTrue(SaveManager.gold[0] > gold);
		assertTrue(SaveManager.experience[0] > 0 || SaveManager.level[0] > 1);
	}

	@Test
	public void tutorialOnceLevelUpTipOnceLevel25NoticeThenPurchase() {
		character(0, 1);
		SaveManager.fastMode = true;
		BattleScreen b = battle();
		assertTrue(open(b, MessageDialog.class));
		// Bounded at twice the number of tutorial icons, so a dialog that never closes fails the
		// assert instead of looping forever.
		for (int i = 0; i < ImageTable.tutorialIcon.length * 2 && open(b, MessageDialog.class); i++) {
			Emulator.key('#');
		}
		assertFalse(open(b, MessageDialog.class));
		// A second battle shows no tutorial, because it runs only once.
		assertFalse(open(battle(), MessageDialog.class));

		SaveManager.hintShown = true;
		b = battle();
		// One point short of the next level, so the kill tips the hero over to level 2, which
		// shows the tip dialog.
		SaveManager.experience[0] = Balance.expTable[1] - 1;
		b.getUnits()[0].startDying();
		assertEquals(2, SaveManager.level[0]);
		assertTrue(open(b, MessageDialog.class));
		for (int i = 0; i < 10 && open(b, MessageDialog.class); i++) {
			Emulator.key('#');
		}
		SaveManager.experience[0] = Balance.expTable[2];
		b.getUnits()[1].startDying();
		assertEquals(3, SaveManager.level[0]);
		assertFalse(open(b, MessageDialog.class));

		boolean unlocked = SaveManager.unlocks[5];
		SaveManager.unlocks[5] = false;
		try {
			SaveManager.level[0] = 24;
			// Level 24 at the threshold for 25: the kill brings the notice, and the purchase page
			// opens only after the notice is closed.
			SaveManager.experience[0] = Balance.expTable[24];
			b.getUnits()[2].startDying();
			assertTrue(open(b, MessageDialog.class));
			assertFalse(open(b, PurchaseDialog.class));
			for (int i = 0; i < 10 && open(b, MessageDialog.class); i++) {
				Emulator.key('#');
			}
			Emulator.frames(4);
			assertTrue(open(b, PurchaseDialog.class));
		} finally {
			// Restored so that this purchase stays as it was for other tests.
			SaveManager.unlocks[5] = unlocked;
		}
	}

	@Test
	public void levelUpAtThresholdOneAtATimeWithSkillPointAndStats() {
		character(0, 5);
		BattleScreen b = battle();
		int points = SaveManager.rank[0];
		int hp = PlayerStats.getAttribute(0);
		// The kill is taken to award the unit's power as experience. That leaves the hero one
		// point short, so the level stays 5.
		SaveManager.experience[0] = Balance.expTable[5] - 1 - b.getUnits()[0].getPower();
		b.getUnits()[0].startDying();
		assertEquals(5, SaveManager.level[0]);
		SaveManager.experience[0] = 0;
		// Scale 60 makes the second kill large, yet only one level is gained and experience drops
		// to 0.
		b.getUnits()[1].setScale(60);
		b.getUnits()[1].startDying();
		assertEquals(6, SaveManager.level[0]);
		assertEquals(0, SaveManager.experience[0]);
		assertEquals(points + 1, SaveManager.rank[0]);
		assertTrue(PlayerStats.getAttribute(0) > hp);
		// The hero's HP is refilled to the new maximum.
		assertEquals(PlayerStats.getAttribute(0), b.getHero().getTimer());
	}

	@Test
	public void hitsNeedOverlappingBoxesAndElitesResistKnockback() {
		character(0, 1);
		BattleScreen b = battle();
		Monster m = inFront(b, 100);
		Hitbox box = m.getHitbox();
		PlayerCharacter hero = b.getHero();
		// Hitbox takes x, y, z, width, height and z size. This box starts exactly at the monster's
		// right edge, so the two touch without overlapping.
		Hitbox touching = new Hitbox(box.x + box.width, box.y, 0, 20, box.height, 64000);
		assertFalse(m.tryAttack(hero, touching, 1000, 0, 0, 0, 0));
		// This box starts at the top of the monster's z range, so again there is no overlap.
		Hitbox above = new Hitbox(box.x, box.y, box.z + box.zSize, box.width, box.height, 64000);
		assertFalse(m.tryAttack(hero, above, 1000, 0, 0, 0, 0));

		// an overlapping box hits (or is dodged); a hit lifts and knocks back a normal monster
		Hitbox overlapping = new Hitbox(box.x + box.width - 1, box.y, 0, 20, box.height, 64000);
		long hp = m.getTimer();
		// tryAttack returns true for a dodge as well, so the call repeats until the HP drops.
		while (m.getTimer() == hp) {
			assertTrue(m.tryAttack(hero, overlapping, 1000, 0, 4, 8000, 0));
		}
		assertTrue(m.getZ() > 0);

		Monster elite = b.getUnits()[1];
		elite.setPosition3D(m.getX(), m.getY(), 0);
		elite.setElite(true);
		hp = elite.getTimer();
		while (elite.getTimer() == hp) {
			assertTrue(elite.tryAttack(hero, elite.getHitbox(), 1000, 0, 4, 8000, 0));
		}
		// The elite takes damage but stays at z 0.
		assertEquals(0, elite.getZ());
	}

	@Test
	public void dropRollElitesAlwaysOthersByRate() {
		character(0, 1);
		BattleScreen b = battle();
		int rate = Balance.dropRate;
		// With the rate at 0, a normal kill drops nothing, while an elite still drops one ItemDrop
		// at the end of the layer.
		Balance.dropRate = 0;
		try {
			int items = b.getDropLayer().size();
			b.getUnits()[0].startDying();
			assertEquals(items, b.getDropLayer().size());
			b.getUnits()[1].setElite(true);
			b.getUnits()[1].startDying();
			assertEquals(items + 1, b.getDropLayer().size());
			assertTrue(b.getDropLayer().getChild(items) instanceof ItemDrop);
		} finally {
			Balance.dropRate = rate;
		}
	}

	@Test
	public void medkitRefillsLowHpWhileAnyLeft() {
		character(0, 1);
		BattleScreen b = battle();
		PlayerCharacter hero = b.getHero();
		long max = PlayerStats.getAttribute(0);
		// classId holds the medkit count here, set to one kit.
		SaveManager.classId[0] = 1;
		hero.setTimer(max / 2);
		assertEquals(max / 2, hero.getTimer());
		// Half HP is kept, but a fifth uses the kit: HP goes back to max and the count to 0. With
		// no kit left, a fifth stays.
		hero.setTimer(max / 5);
		assertEquals(max, hero.getTimer());
		assertEquals(0, SaveManager.classId[0]);
		hero.setTimer(max / 5);
		assertEquals(max / 5, hero.getTimer());
	}

	@Test
	public void variantMonstersKeepTheirOwnRowsAndColours() {
		character(0, 1);
		BattleScreen b = battle();
		Monster second = (Monster) Monster.createMonster(b, BattleScreen.getActor(4, 1), 4, 1, 100, 30);
		Monster first = (Monster) Monster.createMonster(b, BattleScreen.getActor(4, 0), 4, 0, 100, 30);
		assertNotSame(first.getSprite(), second.getSprite());

		// a palette variant loaded at its first use (as a boss may be) has its colours
		com.dalsalix.app.ResourceCache.clear();
		// After the cache is cleared, variant 1 loads first. Its pixel at 0,0 must differ from
		// variant 0's.
		int[] coloured = new int[1], plain = new int[1];
		BattleScreen.getActor(3, 1).getImage().getRGB(coloured, 0, 1, 0, 0, 1, 1);
		BattleScreen.getActor(3, 0).getImage().getRGB(plain, 0, 1, 0, 0, 1, 1);
		assertTrue(coloured[0] != plain[0]);
	}

	/** Chooses a paid character on CharacterSelectScreen and starts its battle from the world map. */
	private static BattleScreen paidHero(int hero) {
		// The paid purchase unlocks the hero. The copy and saveSystem undo that, so other tests
		// see the unlocks as they were.
		boolean[] unlocks = (boolean[]) SaveManager.unlocks.clone();
		character(hero, 1);
		SmsSender.paid = true;
		try {
			Emulator.show(new CharacterSelectScreen());
			// One DOWN picks hero 1, and two pick hero 2.
			Emulator.keys(hero == 1 ? new int[] { Emulator.DOWN, Emulator.FIRE }
					: new int[] { Emulator.DOWN, Emulator.DOWN, Emulator.FIRE });
			Emulator.waitForScreen(WorldMapScreen.class);
		} finally {
			SmsSender.paid = false;
			System.arraycopy(unlocks, 0, SaveManager.unlocks, 0, unlocks.length);
			SaveManager.saveSystem();
		}
		assertEquals(hero, PlayerStats.level);
		SaveManager.skillLevels[hero][0] = 1;
		return battle();
	}

	@Test
	public void paidArcherShootsAndUsesSkill() throws Exception {
		BattleScreen b = paidHero(1);
		PlayerCharacter hero = b.getHero();
		assertTrue(hero instanceof Archer);
		// Holding FIRE until a SummonSkill appears shows that the archer's shot was fired.
		holdUntil(Emulator.FIRE, () -> open(b.getActorLayer(), SummonSkill.class));
		Emulator.waitFor(() -> hero.getRow() == 0);
		long cost = SkillIcon.levelCosts[1][0];
		hero.setTicks(cost);
		Emulator.key('0');
		assertEquals(5, hero.getRow());
		assertTrue(hero.getTicks() < cost);

		// skill 1 drops 5 meteors and one more for each of its own levels
		SaveManager.skillLevels[1][1] = 2;
		Emulator.waitFor(() -> hero.getRow() == 0);
		hero.setTicks(SkillIcon.levelCosts[1][1]);
		Emulator.key('9');
		Emulator.waitFor(() -> meteors(b) > 0);
		Emulator.frames(1);
		// 5 base meteors plus 2 for skill level 2. The check comes one frame after the first one
		// appears, so all of them are there.
		assertEquals(7, meteors(b));
	}

	private static int meteors(BattleScreen b) {
		int n = 0;
		for (int i = 0; i < b.getActorLayer().size(); i++) {
			Container c = b.getActorLayer().getChild(i);
			n += c instanceof SummonSkill && ((SummonSkill) c).getRow() == 4 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void paidMageStrikesAndItsSkillHitsAround() throws Exception {
		BattleScreen b = paidHero(2);
		PlayerCharacter hero = b.getHero();
		assertTrue(hero instanceof SiegeUnit);
		Monster m = inFront(b, 40);
		// Frozen so the monster stays in reach of both the strikes and the skill.
		m.setFrozen(true);
		long hp = m.getTimer();
		holdUntil(Emulator.FIRE, () -> m.getTimer() < hp);
		Emulator.waitFor(() -> hero.getRow() == 0);
		// This puts the same monster back in front only if it is still the first living one.
		inFront(b, 40);
		long before = m.getTimer();
		hero.setTicks(SkillIcon.levelCosts[2][0]);
		Emulator.key('0');
		assertEquals(5, hero.getRow());
		// The skill must lower the HP of a monster 40 px ahead.
		Emulator.waitFor(() -> m.getTimer() < before);
	}
}
