/*
 * The shared base for battle monsters. A static factory maps type codes 3 to 16 to subclasses.
 * Per-type tables, indexed by getStateIndex()-3 and by variant, supply sprite row offset, size
 * class, speed, attack range and cooldown. onUpdate runs a timed decision loop: attack the hero
 * when in range and the accuracy roll passes, otherwise chase or wander. tryAttack, takeHit and
 * setTimer adjust damage and knockback, and they treat elite monsters differently.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public class Monster extends Enemy {
    /**
     * Size class per type. getBonus returns it, and takeHit uses classes 1 and 2 to pick which
     * player stat boosts the incoming damage.
     */
    private static final byte[] sizeTable = new byte[]{1, 2, 1, 1, 2, 2, 2, 1, 1, 1, 2, 1, 0, 0, 0, 0};
    /**
     * One row per type and one column per variant. The chosen entry becomes the sprite's row
     * offset.
     */
    private static final int[][] rowOffsetTable = new int[][]{
            {0, 0, 0}, {0, 5, 10}, {0, 5, 10}, {0, 0, 0}, {0, 5, 10},
            {0, 5, 0}, {0, 5, 10}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 5, 0},
            {0, 0, 0}, {0, 0, 0}, {0, 0, 0},
    };
    /**
     * Goal speed per type, set whenever onUpdate sends the monster chasing or wandering.
     */
    private static int[] speedTable = new int[]{4, 2, 2, 2, 4, 2, 1, 2, 4, 2, 4, 4, 0, 4, 4, 4};
    /**
     * Horizontal attack reach in pixels, by type and variant. The hero must also be within 16 px
     * vertically.
     */
    private static int[][] rangeTable = new int[][]{
            {80, 80, 80}, {48, 48, 160}, {64, 64, 64}, {160, 160, 160},
            {32, 32, 32}, {64, 160, 160}, {48, 48, 48}, {160, 160, 160},
            {240, 240, 240}, {240, 240, 240}, {240, 240, 240}, {240, 240, 240},
            {0, 0, 0}, {160, 160, 160}, {640, 640, 640}, {640, 640, 640},
    };
    /**
     * Used in two ways: as the base delay before the next attack check after an attack, and as the
     * horizontal spread of the chase target.
     */
    private static int[][] cooldownTable = new int[][]{
            {128, 128, 128}, {128, 128, 128}, {128, 128, 128},
            {128, 128, 128}, {128, 128, 128}, {128, 128, 128},
            {128, 128, 128},
            {64, 64, 64}, {64, 64, 64}, {64, 64, 64}, {64, 64, 64}, {64, 64, 64},
            {0, 0, 0},
            {64, 64, 64}, {48, 48, 48}, {48, 48, 48},
    };
    /**
     * Row 0 is for normal monsters and row 1 for elites; the column is the stage level. Any roll
     * above the value cancels an in-range attack, so a normal monster at level 0 goes ahead only
     * on rolls up to 40.
     */
    private static final int[][] accuracyTable = {
            {40, 50, 70, 80, 90, 100, 100},
            {60, 70, 85, 85, 100, 100, 100},
    };
    private int variant;
    /**
     * Count after which onUpdate may decide again.
     */
    private int nextActionTime;
    /**
     * The battle's stage number. It indexes accuracyTable columns, so it must stay within 0..6.
     */
    private int level;
    /**
     * Earliest count for the next attack check. A value of 0 means it has not been set yet.
     */
    private int nextFireTime;
    private boolean elite;
    protected boolean roaming = true;
    /**
     * Counted down by tickReload, but only while the timer is spent. spawn resets it to the
     * maximum.
     */
    private int reloadTimer = Integer.MAX_VALUE;

    /**
     * Returns null for any type outside 3..16.
     */
    public static SceneObject createMonster(BattleScreen parent, TileMap sprite, int type, int variant, int x, int y) {
        switch (type) {
            case 3:
                return new Skeleton(parent, sprite, type, variant, x, y);
            case 4:
                return new Goblin(parent, sprite, type, variant, x, y);
            case 5:
                return new Bat(parent, sprite, type, variant, x, y);
            case 6:
                return new Slime(parent, sprite, type, variant, x, y);
            case 7:
                return new Wolf(parent, sprite, type, variant, x, y);
            case 8:
                return new Ghost(parent, sprite, type, variant, x, y);
            case 9:
                return new Spider(parent, sprite, type, variant, x, y);
            case 10:
                return new Knight(parent, sprite, type, variant, x, y);
            case 11:
                return new Summoner(parent, sprite, type, variant, x, y);
            case 12:
                return new Golem(parent, sprite, type, variant, x, y);
            case 13:
                return new ArcherMonster(parent, sprite, type, variant, x, y);
            case 14:
                return new Witch(parent, sprite, type, variant, x, y);
            case 15:
                return new TreasureChest(parent, sprite, type, variant, x, y);
            case 16:
                return new Wizard(parent, sprite, type, variant, x, y);
            default:
                return null;
        }
    }

    public Monster(BattleScreen parent, TileMap sprite, int state, int variant, int x, int y) {
        super(parent, sprite, state, x, y);
        // The stage number is stored as level, which indexes accuracyTable columns and raises
        // chaseChance.
        level = parent.getStage();
        this.variant = variant;
        // variant selects the column, so it must be 0..2. The rowOffsetTable value becomes the sprite's
        // row offset.
        this.getSprite().setRowOffset(rowOffsetTable[getStateIndex() - 3][variant]);
    }

    public final boolean getElite() {
        return elite;
    }

    public final void setElite(boolean elite) {
        this.elite = elite;
    }

    /**
     * Returns false in row 3. It also returns false when the timer is spent and the monster is on
     * the ground in row 2, column 1. Otherwise it returns true.
     */
    public final boolean canAct() {
        if (getRow() == 3) {
            return false;
        }
        if (getTimer() <= 0L && getZ() <= 0 && getRow() == 2 && getColumn() == 1) {
            return false;
        }
        return true;
    }

    /**
     * Lets the monster take its own decisions in onUpdate again.
     */
    public final void enableRoaming() {
        roaming = true;
    }

    public final int getVariant() {
        return variant;
    }

    /**
     * Like getType and getName, this subtracts 3, so state indexes below 3 would index out of
     * range.
     */
    public final int getBonus() {
        return sizeTable[getStateIndex() - 3];
    }

    public String getName() {
        return ImageTable.names[getStateIndex() - 3][variant];
    }

    public final int getType() {
        return getStateIndex() - 3;
    }

    /**
     * The value is half the square of the scale, at least 1, and ten times that for elites. Scale
     * 5 gives 12, or 120 for an elite; scale 1 gives 0, which is raised to 1.
     */
    public int getPower() {
        int power = Math.max(1, getScale() * getScale() >> 1);
        return elite ? power * 10 : power;
    }

    /**
     * The countdown only runs while the timer is spent. Starting from Integer.MAX_VALUE it
     * practically never reaches zero, unless onRemoved shortens it.
     */
    public final boolean tickReload() {
        if (getTimer() > 0L) {
            return false;
        } else {
            // The max clamp keeps the value at 0, so once reached, every later call with the timer
            // spent returns true.
            reloadTimer = Math.max(0, reloadTimer - 1);
            return reloadTimer <= 0;
        }
    }

    public final void spawnEffect() {
        getBattle().getActorLayer().add(this);
        // The marker effect is placed one pixel below the monster's y.
        getBattle().getActorLayer().add(new MarkerEffect(this, 24, this.getX(), this.getY() + 1));
    }

    public final void spawn(int x, int y) {
        // Only a monster without a parent is spawned, so calling this on one already placed does
        // nothing.
        if (this.getParent() == null) {
            resetState();
            syncPosition(true);
            setPosition3D(x, y, 0);
            // Resetting to the maximum keeps tickReload from firing until onRemoved shortens it
            // again.
            reloadTimer = Integer.MAX_VALUE;
            this.getBattle().getActorLayer().add(this);
            this.spawnEffect();
        }
    }

    public final void onUpdate(CountEvent event) {
        super.onUpdate(event);
        // Decisions happen only while roaming and after nextActionTime has passed. Elites decide
        // again every 32 counts; others wait a random 32 to 64.
        if (roaming && nextActionTime < CountEvent.getCount()) {
            if (nextFireTime == 0) {
                // On the first decision, the first attack check is set 32 to 64 counts ahead.
                nextFireTime = CountEvent.getCount() + 32 + MathUtil.random(32);
            }

            setTile(this.getX(), this.getY());
            nextActionTime = elite ? CountEvent.getCount() + 32 : CountEvent.getCount() + MathUtil.random(32, 64);
            switch (getRow()) {
                case 0:
                case 1:
                    // Rows 0 and 1 only. Once nextFireTime has passed, the monster attacks if it
                    // is in range and the roll passes, else it tries to chase, else it wanders.
                    if (nextFireTime < CountEvent.getCount()) {
                        int heroX = getBattle().getHero().getX();
                        int heroY = getBattle().getHero().getY();
                        int distanceX = Math.abs(heroX - this.getX());
                        int distanceY = Math.abs(heroY - this.getY());
                        boolean inRange = false;
                        if (distanceX <= rangeTable[this.getStateIndex() - 3][this.variant] && distanceY <= 16) {
                            inRange = true;
                        }

                        int accuracy = accuracyTable[elite ? 1 : 0][this.level];
                        if (MathUtil.random(100) > accuracy) {
                            inRange = false;
                        }

                        if (inRange) {
                            this.setGoalSpeed(0);
                            this.setSpeed(0);
                            // Faces the hero: direction 1 when the hero's x is smaller than the
                            // monster's.
                            if (this.getX() > heroX) {
                                this.setDirection(1);
                            } else {
                                this.setDirection(0);
                            }

                            this.startStagger();
                            // The next attack check waits the cooldown plus a random extra.
                            nextFireTime = CountEvent.getCount() + cooldownTable[this.getStateIndex() - 3][this.variant] + MathUtil.random(16);
                            return;
                        }

                        // A normal monster at level 2 chases on rolls below 31 (6 + 25). An
                        // elite's chance starts at 100, so it always chases.
                        int chaseChance = this.level * 3 + (elite ? 100 : 25);
                        if (MathUtil.random(100) < chaseChance) {
                            int spread = cooldownTable[this.getStateIndex() - 3][this.variant];
                            // The target is the hero's position moved by up to the cooldown value
                            // horizontally and up to 8 px vertically.
                            this.moveTo(heroX + MathUtil.random(-spread, spread), heroY + MathUtil.random(-8, 8));
                            this.setGoalSpeed(speedTable[this.getStateIndex() - 3]);
                            return;
                        }

                        // Wanders to a random point within 128 px horizontally and 32 px
                        // vertically of where it stands.
                        this.moveTo(MathUtil.random(this.getX() - 128, this.getX() + 128), MathUtil.random(this.getY() - 32, this.getY() + 32));
                        this.setGoalSpeed(speedTable[this.getStateIndex() - 3]);
                        return;
                    }

                    // Before nextFireTime passes, elites wander on rolls below 95 and others on
                    // rolls below 50. Any other roll calls resetState instead.
                    if (MathUtil.random(100) < (elite ? 95 : 50)) {
                        this.moveTo(MathUtil.random(this.getX() - 128, this.getX() + 128), MathUtil.random(this.getY() - 32, this.getY() + 32));
                        this.setGoalSpeed(speedTable[this.getStateIndex() - 3]);
                        return;
                    }
                    resetState();
                    break;
                default:
                    break;
            }
        }

    }

    public final boolean tryAttack(Enemy attacker, Hitbox area, long damage, int holdTicks, int knockSpeed, int lift, int effect) {
        // elite monsters take halved knockback and no lift
        if (elite) {
            // For an elite, hold 8 becomes 4 and knock speed 12 becomes 6, and lift is removed
            // entirely.
            holdTicks >>= 1;
            knockSpeed >>= 1;
            lift = 0;
        }

        return super.tryAttack(attacker, area, damage, holdTicks, knockSpeed, lift, effect);
    }

    public final void startChase() {
        super.startChase();
        // Each chase start also registers a hit on the battle's hit overlay.
        getBattle().getHitOverlay().registerHit();
    }

    public final void takeHit(Enemy attacker, boolean critical, long damage, int holdTicks, int knockSpeed, int lift) {
        long dealt = damage;
        // Size class 1 scales damage by 100 + critRate over 100, and class 2 does the same with
        // dodgeRate. Both happen before the flat weapon bonus is added.
        if (getBonus() == 1) {
            if (PlayerStats.critRate > 0) {
                dealt = MathUtil.scale(100 + PlayerStats.critRate, 100L, damage);
            }
        } else if (getBonus() == 2 && PlayerStats.dodgeRate > 0) {
            dealt = MathUtil.scale(100 + PlayerStats.dodgeRate, 100L, damage);
        }

        if (PlayerStats.weaponDamage > 0) {
            dealt += PlayerStats.weaponDamage;
        }

        if (PlayerStats.blockRate > 0) {
            // A blockRate-per-1000 share of the final damage is added to the attacker's timer,
            // capped at getMaxHp().
            long drained = MathUtil.scale(PlayerStats.blockRate, 1000L, dealt);
            // The attacker's timer rises by the share but never above its getMaxHp().
            attacker.setTimer(Math.min(attacker.getMaxHp(), attacker.getTimer() + drained));
        }

        super.takeHit(attacker, critical, dealt, holdTicks, knockSpeed, lift);
        this.getBattle().getStatusBar().setTarget(this);
        // The record uses the raw damage, not the adjusted amount, divided by 1000. Column 1 of
        // the level's stats row keeps the largest value seen.
        int record = (int) (damage / 1000L);
        SaveManager.stats[PlayerStats.level][1] = Math.max(SaveManager.stats[PlayerStats.level][1], record);
    }

    public void startDying() {
        super.startDying();
        this.getBattle().incrementKills();
        this.getBattle().onUnitKilled(this);
    }

    public final boolean isAlive() {
        // For elites, being alive depends only on the timer staying above zero.
        return elite ? (getTimer() > 0L) : super.isAlive();
    }

    public final void setTimer(long value) {
        super.setTimer(value);
        // When an elite's timer reaches zero, it is unfrozen and launched: speed 8, momentum 4000,
        // and height at least 8000. The battle is told before startChase runs.
        if (elite && value <= 0L) {
            setGoalSpeed(0);
            setSpeed(8);
            setMomentum(4000);
            setFrozen(false);
            setMovable(true);
            setPosition3D(this.getX(), this.getY(), Math.max(this.getZ(), 8000));
            this.getBattle().onUnitFinished(this);
            this.startChase();
        }
    }

    public final void onDeath() {
        getParent().remove(this);
    }

    public final void onRemoved() {
        if (!elite) {
            // Only non-elites get a countdown of 160 to 200. Elites keep the maximum, so their
            // tickReload practically never returns true.
            reloadTimer = MathUtil.random(160, 200);
        }

    }

    /**
     * The strike box of a melee attack: reach px wide in front of the monster, 16 px deep.
     */
    protected final Hitbox reachBox(int reach) {
        // With reach 64 at x=100, direction 1 gives 36..100; any other direction gives 100..164.
        return new Hitbox(this.getX() - (reach >> 1) + (this.getDirection() == 1 ? -(reach >> 1) : reach >> 1), this.getY() - 8, this.getZ(), reach, 16, 64000);
    }
}
