/*
 * Enemy is a scene object that walks toward a target tile, rises and falls along z under gravity,
 * and takes hits. Each update, updateSelf moves it first and then calls think, which picks
 * behaviour from getRow: 0 stops, 1 faces the target tile, 2 runs the knock-back arc and slide, 3
 * waits to call onDeath, and 4 runs updateFollow. tryAttack tests hitbox overlap and rolls a
 * dodge, then passes landed damage to takeHit. takeHit lowers timer, which holds hit points
 * against getMaxHp, and switches to row 2. Stats come from the ClassData rows for getIndex, scaled
 * by scale.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * 敌人类
 */
public class Enemy extends SceneObject {

    /**
     * type picks the hitbox row in SIZE_TABLE, so it must be 0 to 18. The tile starts at the spawn
     * point, so updateSelf has nothing to walk toward at first.
     */
    public Enemy(BattleScreen screen, TileMap sprite, int type, int x, int y) {
        super(screen, sprite, type, new Hitbox(x, y, 0, SIZE_TABLE[type][0], SIZE_TABLE[type][1], SIZE_TABLE[type][2]));

        this.setVisible(true);

        //坐标
        this.tileX = x;
        this.tileY = y;
        // Gravity: each airborne updateSelf subtracts it from momentum. z is kept in
        // thousandths of a pixel and drawn as z / 1000, so 1000 is one pixel per update, per
        // update.
        this.gravity = 1000;
    }

    /**
     * A frozen enemy still loses timer and enters row 2 in takeHit, but gets no lift, knock speed,
     * direction change or hold.
     */
    public final void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * When false, updateSelf skips speed easing, airborne motion and tile walking but still calls
     * think, and startChase does nothing.
     */
    public final void setMovable(boolean active) {
        this.movable = active;
    }

    public final int getDirection() {
        return this.direction;
    }

    //设置方向
    public final void setDirection(int direction) {
        // Only 0 and 1 change the animation; any other value is stored but keeps the current
        // animation. Indices set in MIRRORED have art facing the other way, so for them the two
        // directions swap animations 0 and 2.
        this.direction = direction;
        if (this.direction == 0) {
            if (!MIRRORED[this.getIndex()]) {
                //正常方向
                this.setFacing(0);
                return;
            }
            //水平翻转方向
            this.setFacing(2);
            return;
        }
        //其它方向
        if (this.direction == 1) {
            if (MIRRORED[this.getIndex()]) {
                //正常方向
                this.setFacing(0);
                return;
            }
            //水平翻转方向
            this.setFacing(2);
        }
    }

    public final int getTileX() {
        return this.tileX;
    }

    public final int getTileY() {
        return this.tileY;
    }

    /**
     * Coordinates below 0 become 0. The upper limits apply only with a parent and allow the
     * parent's full width or height, so with width 240, x 300 becomes 240. Without a parent, only
     * negative values are changed.
     */
    public final void setTile(int x, int y) {
        int newX = x;
        int newY = y;
        if (x < 0)
            newX = 0;
        if (y < 0)
            newY = 0;
        if (this.getParent() != null) {
            if (newX > this.getParent().getWidth())
                newX = this.getParent().getWidth();
            if (newY > this.getParent().getHeight())
                newY = this.getParent().getHeight();
        }
        this.tileX = newX;
        this.tileY = newY;
    }

    public final void setTileFrom(Point point) {
        this.setTile(point.x, point.y);
    }

    public final void setMomentum(int momentum) {
        this.momentum = momentum;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final void setGoalSpeed(int goalSpeed) {
        this.goalSpeed = goalSpeed;
    }

    /**
     * think runs exactly once per update. On the ground, speed eases toward goalSpeed by 1 per
     * update. In the air, z gains momentum and then momentum drops by gravity: momentum 3000 lifts z
     * by 3000, 2000, 1000, 0, and then z descends.
     */
    protected final void updateSelf(CountEvent event) {
        if (this.movable) {
            // z at or below 0 counts as grounded. Speed eases only here, so a knocked-back enemy
            // keeps its knock speed until it lands.
            if (this.getZ() <= 0) {
                if (this.speed != this.goalSpeed) {
                    if (this.speed > this.goalSpeed) {
                        --this.speed;
                    } else {
                        ++this.speed;
                    }
                }
            } else {
                this.setPosition3D(this.getX(), this.getY(), this.getZ() + this.momentum);
                this.momentum -= this.gravity;
            }
            // Walking needs a nonzero speed. x steps before y, each by at most speed and never
            // past the target, so both axes can move in one update. Example: x 10, tileX 13, speed
            // 5 gives x 13.
            if (this.speed != 0) {
                if (this.tileX != this.getX() || this.tileY != this.getY()) {
                    int target = this.tileX;
                    if (target != this.getX()) {
                        if (target > this.getX()) {
                            this.setPosition(Math.min(target, this.getX() + this.speed), this.getY());
                        } else {
                            this.setPosition(Math.max(target, this.getX() - this.speed), this.getY());
                        }
                    }

                    target = this.tileY;
                    if (target != this.getY()) {
                        if (target > this.getY()) {
                            this.setPosition(this.getX(), Math.min(target, this.getY() + this.speed));
                        } else {
                            this.setPosition(this.getX(), Math.max(target, this.getY() - this.speed));
                        }
                    }
                } else {
                    //运行状态
                    this.think(event);
                    return;
                }
            }
        }
        //运行状态
        this.think(event);
    }

    /**
     * Every stat getter reads one column of the rows for getIndex as base plus growth times scale,
     * cut to long: 0 max hp, 1 energy, 2 attack range, 3 defence, 4 dodge chance, 5 crit chance.
     * Example: base 100000, growth 5000, scale 3 gives 115000.
     */
    public long getMaxHp() {
        return (long) (ClassData.baseStats[this.getIndex()][0]
                + ClassData.growthStats[this.getIndex()][0] * this.scale);
    }

    public long getMaxEnergy() {
        return (long) (ClassData.baseStats[this.getIndex()][1]
                + ClassData.growthStats[this.getIndex()][1] * this.scale);
    }

    public long getAttackRange() {
        return (long) (ClassData.baseStats[this.getIndex()][2]
                + ClassData.growthStats[this.getIndex()][2] * this.scale);
    }

    public long getDefence() {
        return (long) (ClassData.baseStats[this.getIndex()][3]
                + ClassData.growthStats[this.getIndex()][3] * this.scale);
    }

    public long getDodgeChance() {
        return (long) (ClassData.baseStats[this.getIndex()][4]
                + ClassData.growthStats[this.getIndex()][4] * this.scale);
    }

    public long getCritChance() {
        return (long) (ClassData.baseStats[this.getIndex()][5]
                + ClassData.growthStats[this.getIndex()][5] * this.scale);
    }

    public int getBonus() {
        return 0;
    }

    /**
     * Values below 1 become 1. Before the first call the field is 0, so the stats are the base
     * values alone.
     */
    public final void setScale(int scale) {
        this.scale = Math.max(1, scale);
    }

    public final int getScale() {
        return this.scale;
    }

    public final int getStateIndex() {
        return this.getIndex();
    }

    /**
     * Row 3 is set by startDying, so an enemy counts as dead as soon as dying starts, and
     * tryAttack ignores it from then on.
     */
    public boolean isAlive() {
        return this.getRow() != 3;
    }

    /**
     * With reset, timer and ticks are refilled to getMaxHp and getMaxEnergy. Otherwise they
     * are only lowered to those limits, never raised.
     */
    public void syncPosition(boolean reset) {
        if (reset) {
            this.setTimer(this.getMaxHp());
            this.setTicks(this.getMaxEnergy());
        } else {
            this.setTimer(Math.min(this.timer, this.getMaxHp()));
            this.setTicks(Math.min(this.ticks, this.getMaxEnergy()));
        }
    }

    protected void think(CountEvent event) {
        switch (this.getRow()) {
            // Both speeds are zeroed only when goalSpeed is nonzero. If only speed is nonzero, it
            // is left for updateSelf to ease down.
            case 0:
                this.setMoving(true);
                if (this.goalSpeed != 0) {
                    this.goalSpeed = 0;
                    this.speed = 0;
                }
                break;
            // Facing follows x only: a target to the right gives direction 0 and one to the left
            // gives 1. When only y differs, the direction is kept. Reaching the tile returns to
            // row 0.
            case 1:
                this.setMoving(true);
                int targetX = this.tileX;
                if (targetX != this.getX() || this.tileY != this.getY()) {
                    if (targetX != this.getX()) {
                        if (targetX > this.getX()) {
                            this.setDirection(0);
                            return;
                        }

                        this.setDirection(1);
                        return;
                    }
                } else {
                    this.resetState();
                    return;
                }
                break;
            case 2:
                // think runs after updateSelf has moved z, so the checks below see this update's
                // momentum. With lift 3000, momentum runs 2000, 1000, 0, -1000 and so on, and it
                // is -5000 on the update that lands, so that landing bounces. Raising z by 1 from
                // ground level 0 makes updateSelf treat the enemy as airborne again.
                if (this.getColumn() == 0) {
                    if (this.getZ() > 0 && this.momentum < 0)
                        this.setColumn(1);
                } else if (this.getZ() <= 0 && this.momentum < -4000) {
                    this.momentum = 2000;
                    this.setPosition3D(this.getX(), this.getY(), this.getZ() + 1);
                }

                // Direction 0 slides toward smaller x and 1 toward larger x. The tile follows the
                // position so updateSelf does not pull the enemy back. Once landed, the slide slows
                // as updateSelf eases speed toward goalSpeed.
                if (this.speed != 0) {
                    if (this.direction == 0) {
                        this.setPosition(this.getX() - this.speed, this.getY());
                        this.setTile(this.getX(), this.getY());
                        return;
                    }

                    this.setPosition(this.getX() + this.speed, this.getY());
                    this.setTile(this.getX(), this.getY());
                    return;
                }

                // hold is counted down only on the ground after speed has eased to 0. Then the
                // enemy returns to row 0 if timer is left, or starts dying.
                if (this.getZ() <= 0) {
                    if (this.hold > 0) {
                        --this.hold;
                        return;
                    }

                    if (this.timer > 0L) {
                        this.resetState();
                    } else {
                        this.startDying();
                    }
                }
                break;
            case 3:
                // onDeath, which does nothing here, is called on each update where isIdle and
                // isAtTile both hold.
                this.setMoving(false);
                if (this.isIdle() && this.isAtTile())
                    this.onDeath();
                break;
            case 4:
                this.updateFollow(event);
                break;
            default:
                break;
        }

    }

    /**
     * Row 4 is entered through startStagger from rows 0 and 1. Here direction 1 slides toward
     * smaller x and any other value toward larger x, the reverse of the row 2 slide. speed is only
     * eased by updateSelf, so the slide slows once the enemy is grounded.
     */
    protected void updateFollow(CountEvent event) {
        this.setMoving(false);
        if (this.isIdle() && this.isAtTile())
            this.resetState();

        if (this.speed != 0)
            if (this.direction == 1) {
                this.setPosition(this.getX() - this.speed, this.getY());
                this.setTile(this.getX(), this.getY());
            } else {
                this.setPosition(this.getX() + this.speed, this.getY());
                this.setTile(this.getX(), this.getY());
            }
    }

    /**
     * Snapping the tile to the current position stops updateSelf from moving the enemy back toward an
     * old target.
     */
    public final void resetState() {
        this.setRow(0);
        this.setTile(this.getX(), this.getY());
    }

    public void onDeath() {
    }

    /**
     * moveTo sets only the row and the tile. Walking also needs a nonzero speed, from setSpeed or
     * setGoalSpeed.
     */
    public final void moveTo(int x, int y) {
        if (this.getRow() != 1)
            this.setRow(1);

        this.setTile(x, y);
    }

    public void startChase() {
        // When movable is false nothing happens, so takeHit then leaves the state unchanged.
        if (this.movable)
            this.setRow(2);
    }

    /**
     * Snapping the tile stops updateSelf from walking during row 3.
     */
    public void startDying() {
        this.setTileFrom(this.getPosition());
        this.setRow(3);
    }

    /**
     * Only rows 0 and 1 move to row 4. Rows 2, 3 and 4 are left as they are.
     */
    public void startStagger() {
        switch (this.getRow()) {
            case 0:
            case 1:
                this.setRow(4);
            default:
        }
    }

    /**
     * Unlike setTile, no value is changed without a parent. The limits are tested on the original
     * arguments.
     */
    public final void setBounds(int x, int y, int width, int height) {
        int newX = x;
        int newY = y;
        if (this.getParent() != null) {
            if (x < 0)
                newX = 0;
            if (y < 0)
                newY = 0;
            if (x > this.getParent().getWidth())
                newX = this.getParent().getWidth();
            if (y > this.getParent().getHeight())
                newY = this.getParent().getHeight();
        }

        super.setBounds(newX, newY, width, height);
    }

    /**
     * z below 0 becomes 0 with a parent, but z has no upper limit. Width, depth and height are
     * passed through unchanged.
     */
    public final void setAll(int x, int y, int z, int width, int depth, int height) {
        int newX = x;
        int newY = y;
        int newZ = z;
        if (this.getParent() != null) {
            if (x < 0)
                newX = 0;
            if (y < 0)
                newY = 0;
            if (z < 0)
                newZ = 0;
            if (x > this.getParent().getWidth())
                newX = this.getParent().getWidth();

            if (y > this.getParent().getHeight())
                newY = this.getParent().getHeight();
        }

        super.setAll(newX, newY, newZ, width, depth, height);
    }

    public final long getTimer() {
        return this.timer;
    }

    public final long getTicks() {
        return this.ticks;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }

    public final void setTicks(long ticks) {
        this.ticks = ticks;
    }

    public Hitbox getFrameInfo() {
        return this.getHitbox();
    }

    /**
     * This is a per-mille value: defence * 1000 / (defence + 200000 + level * 10000). For example,
     * defence 200000 at level 0 gives 500. It stays below 1000 for nonnegative defence and falls as
     * level rises.
     */
    public long getDodgeRatio(int level) {
        long defence = this.getDefence();
        return defence * 1000L / (defence + (long) (200000 + level * 10000));
    }

    public final void paintSelf(CanvasPainter g, int x, int y, int width, int height) {
        super.paintSelf(g, x, y, width, height);
    }

    public boolean canAct() {
        return true;
    }

    public boolean tryAttack(Enemy attacker, Hitbox attackBox, long damage, int holdTicks, int knockSpeed, int lift,
            int effect) {
        // tryAttack returns false when canAct fails, the enemy is detached or dead, or the boxes
        // miss. A landed hit and a dodge both return true.
        if (this.canAct() && this.getParent() != null && this.isAlive()) {
            Hitbox box = this.getHitbox();
            boolean overlaps;
            // The depth ranges overlap when each box's top lies above the other's bottom. The
            // first term of each pair is true only when z + zSize wraps past the int range.
            if (box.zSize > 0 && attackBox.zSize > 0 && (box.z + box.zSize < box.z || box.z + box.zSize > attackBox.z) && (attackBox.z + attackBox.zSize < attackBox.z || attackBox.z + attackBox.zSize > box.z)) {
                Rect other = attackBox;
                boolean inside;
                // A width or height of 0 or less on either box means no hit.
                if (box.width > 0 && box.height > 0 && other.width > 0 && other.height > 0) {
                    int x1 = box.x;
                    int y1 = box.y;
                    int width1 = box.width;
                    int height1 = box.height;
                    int x2 = other.x;
                    int y2 = other.y;
                    int width2 = other.width;
                    int height2 = other.height;
                    // The boxes are apart when one right or bottom edge is at or before the
                    // other's left or top edge, so touching edges do not hit. Example: box x 0
                    // width 40 and other x 40 gives 40 <= 40, so there is no hit. Each clause is
                    // false when its sum wraps.
                    if ((x1 + width1 >= x1 && x1 + width1 <= x2
                            || y1 + height1 >= y1 && y1 + height1 <= y2
                            || x2 + width2 >= x2 && x2 + width2 <= x1
                            || y2 + height2 >= y2 && y2 + height2 <= y1)
                    ) {
                        inside = false;
                    } else {
                        inside = true;
                    }
                } else {
                    inside = false;
                }

                overlaps = inside;
            } else {
                overlaps = false;
            }

            if (!overlaps) {
                return false;
            } else if (MathUtil.random(1000) > this.getDodgeChance()) {
                // Snapping the tile and zeroing both speeds stops any walk. takeHit then sets the
                // knock speed, or leaves the enemy stopped if frozen.
                this.setTileFrom(this.getPosition());
                this.goalSpeed = this.speed = 0;
                // The defence ratio is taken at the attacker's scale. The result never falls below
                // 1000, and since takeHit shows damage / 1000, the smallest hit shows as 1.
                long dealt = Math.max(1000L,
                        MathUtil.scale((long) 1000 - this.getDodgeRatio(attacker.scale), (long) 1000, damage));
                boolean critical = false;
                if (MathUtil.random(1000) <= attacker.getCritChance()) {
                    // Archer criticals double the damage; other attackers pass it through
                    // MathUtil.scale with PlayerStats.maxLevel.
                    if (attacker instanceof Archer) {
                        dealt = dealt + dealt;
                    } else {
                        dealt = MathUtil.scale(PlayerStats.maxLevel, 100L, dealt);
                    }

                    critical = true;
                }

                this.takeHit(attacker, critical, dealt, holdTicks, knockSpeed, lift);
                // The effect is jittered by up to 16 px and placed by OFFSETS for this index. It
                // is raised by z / 1000 so it sits on the drawn body, and it is added as a child
                // of this enemy.
                int offsetX = MathUtil.random(-16, 16);
                int offsetY = MathUtil.random(-16, 16);
                int baseOffset = OFFSETS[this.getIndex()];
                this.add(new OrbEffect(this, offsetX, offsetY + baseOffset - this.getZ() / 1000, effect));
                // onAttackEnd runs only for landed hits, not for dodges.
                attacker.onAttackEnd();
                return true;
            } else {
                // The dodge text goes on the battle's UI layer, 16 px above the position, lifted
                // by height and jittered by up to 8 px.
                int offsetX = MathUtil.random(-8, 8);
                int offsetY = MathUtil.random(-8, 8);
                this.getBattle().getUiLayer()
                        .add(new FloatingText(this.getX() + offsetX, this.getY() - 16 - this.getZ() / 1000 + offsetY));
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * timer is floored at 0. startChase moves to row 2 only when movable is true.
     */
    public void takeHit(Enemy attacker, boolean critical, long damage, int holdTicks, int knockSpeed, int lift) {
        //递减定时器
        this.setTimer(Math.max(0L, this.timer - damage));
        //同时开始攻击
        this.startChase();
        if (!this.frozen) {
            // On the ground, z is raised by lift at once so updateSelf treats the enemy as airborne.
            // In the air, momentum becomes min(lift, lift + momentum), so a falling enemy gets
            // less: lift 3000 with momentum -1000 gives 2000.
            if (this.getZ() <= 0) {
                //设置动量
                this.setMomentum(lift);
                //设置位置
                this.setPosition3D(this.getX(), this.getY(), this.getZ() + lift);
            } else {
                //递增动量
                this.setMomentum(Math.min(lift, lift + this.momentum));
            }
            //设置方向
            this.setDirection(attacker.getX() < this.getX()
                    ? 1 //反方向
                    : 0 //正方向
            );
            //移动速度
            this.speed = knockSpeed;
            // goalSpeed 0 makes updateSelf ease the knock speed down by 1 per update once
            // grounded. hold only starts counting after that.
            this.goalSpeed = 0;
            this.hold = holdTicks;
        }

        int offsetX = MathUtil.random(-8, 8);
        int offsetY = MathUtil.random(-8, 8);
        // Damage is kept in thousandths, so 2500 shows as 2.
        long shown = damage / 1000L;
        //创建显示伤害的控件
        DamageNumber number = new DamageNumber(shown, this.getX() + offsetX,
                this.getY() - 16 - this.getZ() / 1000 + offsetY, this.direction, critical);
        //获取UI容器
        Container layer = this.getBattle().getUiLayer();
        //显示伤害的控件
        layer.add(number);
    }

    public void onAttackEnd() {
    }

    /**
     * Rows are read by type; MIRRORED and OFFSETS, read by getIndex, also hold 19 entries.
     */
    private static final int[][] SIZE_TABLE = {{40, 16, 64000}, {32, 16, 64000}, {32, 16, 64000}, {48, 16, 64000},
            {20, 16, 64000}, {40, 16, 64000}, {20, 16, 64000}, {32, 16, 64000}, {32, 16, 64000}, {20, 16, 32000},
            {48, 16, 64000}, {32, 16, 64000}, {80, 16, 64000}, {72, 16, 64000}, {32, 16, 64000}, {24, 12, 32000},
            {40, 16, 64000}, {32, 16, 64000}, {32, 16, 64000}};

    //素材朝向相反的类型
    private static final boolean[] MIRRORED;

    static {
        // Only the listed indices are true. All other entries keep the default false.
        boolean[] mirrored = new boolean[19];
        MIRRORED = mirrored;
        mirrored[3] = true;
        mirrored[6] = true;
        mirrored[8] = true;
        mirrored[9] = true;
        mirrored[11] = true;
        mirrored[12] = true;
        mirrored[13] = true;
        mirrored[14] = true;
        mirrored[15] = true;
    }

    /**
     * These are pixel offsets added to the y of hit effects in tryAttack, read by getIndex.
     * Negative values place the effect above the position.
     */
    private static final int[] OFFSETS = new int[]{-30, -30, -30, -20, -36, -34, -30, -40, -26, -32, -36, -36, -38,
            -38, -36, -12, -30, -30, -30};

    /**
     * This is the hit-point value that takeHit lowers. It is refilled or capped against getMaxHp
     * by syncPosition, and it goes to dying at 0 in row 2.
     */
    private long timer;
    /**
     * This is capped or refilled against getMaxEnergy by syncPosition.
     */
    private long ticks;
    /**
     * The number of grounded updates row 2 waits after the slide stops, set from holdTicks.
     */
    private int hold;
    /**
     * This is the stat multiplier, and also the level used for the defence ratio when this enemy
     * attacks.
     */
    private int scale;
    /**
     * The default is 0, but the constructor sets this to 1000.
     */
    private int gravity = 0;
    /**
     * Vertical speed in thousandths of a pixel per update. Positive values rise.
     */
    private int momentum = 0;
    /**
     * Pixels per update, used both for walking toward the tile and for the row 2 and row 4 slides.
     */
    private int speed = 0;
    private int goalSpeed = 0;
    /**
     * This is the target position that updateSelf walks toward. Setting it to the current position
     * stops walking.
     */
    private int tileX = 0;
    private int tileY = 0;
    private boolean movable = true;
    private boolean frozen;

    //方向
    private int direction = 1;
}
