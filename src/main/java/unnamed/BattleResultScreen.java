/*
 * Plays the post-battle result sequence, advanced one step per onTick according to the stage
 * field: a mascot intro with screen shakes, then four counters that tick up toward totals read
 * from BattleScreen.instance, then a rank reveal. The constructor writes the clear into
 * SaveManager's arrays before any animation runs. setStage adds each stage's caption and value
 * label, and press lets a counting stage jump straight to its total. Stage 6 computes score and
 * rank and stores the best rank; at stage 7 a press with code 32, 16384 or 32768 calls
 * requestStart, and onRemoved hands score to a RewardScreen.
 */
package unnamed;

import com.dalsalix.app.GameCanvas;
import com.dalsalix.app.MathUtil;

public final class BattleResultScreen extends ScrollPage {
    private boolean initialized;
    /**
     * Ticks the current stage waits before acting again; reset to 8, 16 or 32 whenever a step
     * finishes.
     */
    private int delayTimer;
    /**
     * 0 is the mascot intro, 1 the title, 2 to 5 the four counters, 6 the rank reveal and 7
     * waiting for a press.
     */
    private int stage;
    private ImageSprite mascot;
    /**
     * The four counters hold the values shown so far, each climbing by one per tick until it
     * equals its BattleScreen total.
     */
    private int killCount;
    private int completionPercent;
    private int maxCombo;
    private int hitCount;
    private Label killCountLabel;
    private Label completionLabel;
    private Label comboLabel;
    private Label hitLabel;
    private int effectTimer;
    private int animTick;
    private int rank;
    /**
     * Stays 0 until stage 6 computes it, so onRemoved passes 0 if the page is removed earlier.
     */
    private int score;
    private TileCursor centerSprite;
    /**
     * Null until stage 6 builds them; onTick animates them only after that.
     */
    private TileCursor[] orbitSprites;
    private TileCursor resultSprite;

    public BattleResultScreen(GameScreen overlay, int left, int top, int width, int height, boolean defaultInfo) {
        super(overlay, 8, 0, width, height);
        // Every sub-panel and tab of the page is deactivated, so only what is added to getPanel()
        // is shown.
        getBagPanel().setActive(false);
        getBagTab().setActive(false);
        getInfoPanel().setActive(false);
        getOtherTab().setActive(false);
        getBottomPanel().setActive(false);
        initialized = false;
        if (!initialized) {
            int mapId = BattleScreen.instance.getStage();
            int difficulty = BattleScreen.instance.getDifficulty();

            // Saves are written only when the finished stage equals the current map stored for the
            // PlayerStats.level row; replaying any other map changes nothing here.
            if (mapId == SaveManager.currentMap[PlayerStats.level]) {
                SaveManager.flags[PlayerStats.level][SaveManager.currentMap[PlayerStats.level]] = 3;
                // The counter rises by one only if the difficulty reaches it, capped at 4; e.g.
                // counter 1 at difficulty 2 becomes 2, and the max below then lifts it to min(4,
                // 4) = 4.
                if (difficulty >= SaveManager.counters[PlayerStats.level][mapId] + 1)
                    SaveManager.counters[PlayerStats.level][mapId] = (byte)Math.min(4, SaveManager.counters[PlayerStats.level][mapId] + 1);
                // questProgress is raised to at least 1 but never lowered.
                SaveManager.questProgress[PlayerStats.level][mapId] = (byte)Math.max(1, SaveManager.questProgress[PlayerStats.level][mapId]);
                // At least difficulty + 2 capped at 4 (difficulty 1 gives 3); an easier replay
                // never lowers it.
                SaveManager.counters[PlayerStats.level][mapId] = (byte)Math.max(SaveManager.counters[PlayerStats.level][mapId], Math.min(difficulty + 2, 4));
            }
        }
        // The mascot starts one image width (54 px) left of center; with width 240 it sits at x
        // 66, below 90, so stage 0 later moves it once to (108, 63) with a second shake.
        mascot = new ImageSprite("/ko.png", (width >> 1) - 54, 64, 0, 0, 54, 63);
        delayTimer = 16;
    }

    /**
     * Runs once per tick: orbit animation first, then a single step of the current stage, with
     * most branches returning right after that step.
     */
    protected final void onTick(CountEvent e) {
        // Three sprites circle the rank marker, 120 degrees apart
        if (orbitSprites != null) {
            // animTick is incremented twice per call, so each orbit angle advances by 2 per tick.
            ++animTick;
            for (int i = 0; i < orbitSprites.length; ++i) {
                int angle = animTick + i * 120;
                int dx = 32 * MathUtil.cos(angle) >> 10;
                int dy = 32 * MathUtil.sin(angle) >> 10;
                // Offsets are computed around the origin; the orbit sprites are children of
                // centerSprite (added in stage 6).
                orbitSprites[i].setPosition(dx, dy);
            }
            ++animTick;
        }
        // Stage 0 order: wait 16 ticks, add the mascot with a shake, wait 16, optionally move it
        // with another shake and wait 32, then remove it, call requestEnd and show the title.
        if (stage == 0) {
            if (delayTimer > 0) {
                --delayTimer;
                return;
            }
            // A null parent means the mascot has not been added yet; this check keeps the add from
            // repeating.
            if (mascot.getParent() == null) {
                GameCanvas.getInstance().startShake(8);
                add(mascot);
                delayTimer = 16;
                return;
            }
            if (mascot.getX() < 90) {
                mascot.setPosition(108, 63);
                GameCanvas.getInstance().startShake(8);
                delayTimer = 32;
                return;
            }
            remove(mascot);
            requestEnd();
            setStage(1);
            delayTimer = 16;
            return;
        }
        switch(stage) {
        case 1:
            if (delayTimer > 0) {
                --delayTimer;
                return;
            }
            setStage(2);
            delayTimer = 8;
            return;
        case 2:
            if (delayTimer > 0) {
                --delayTimer;
                return;
            }
            // Counts up one per tick; with 3 kills it shows 1, 2, 3 over three ticks and moves on
            // the fourth, and with 0 kills it moves on at once.
            if (killCount < BattleScreen.instance.getKillCount()) {
                ++killCount;
                killCountLabel.setText(String.valueOf(killCount));
            } else {
                setStage(3);
                delayTimer = 8;
            }
            return;
        case 3:
            if (delayTimer > 0) {
                --delayTimer;
                return;
            }
            // Same one-per-tick climb; the label gets a percent sign appended.
            if (completionPercent < BattleScreen.instance.getProgressPercent()) {
                ++completionPercent;
                completionLabel.setText((new StringBuffer()).append(completionPercent).append("%").toString());
            } else {
                setStage(4);
                delayTimer = 8;
            }
           return;
        case 4:
            if (delayTimer > 0) {
                --delayTimer;
                return;
            }
            if (maxCombo < BattleScreen.instance.getMaxCombo()) {
                ++maxCombo;
                comboLabel.setText(String.valueOf(maxCombo));
            } else {
                setStage(5);
                delayTimer = 8;
            }
           return;
        case 5:
            if (delayTimer > 0) {
                --delayTimer;
                return;
            }
            // Last counter; reaching it moves to stage 6 where the rank is revealed.
            if (hitCount < BattleScreen.instance.getHitsTaken()) {
                ++hitCount;
                hitLabel.setText(String.valueOf(hitCount));
            } else {
                setStage(6);
                delayTimer = 8;
            }
           return;
        case 6:
            if (delayTimer > 0) {
                --delayTimer;
                return;
            }
            // The first pass after the delay only builds the marker sprites: a center sprite with
            // three orbit children 120 degrees apart, and the result sprite at the same spot.
            if (resultSprite == null) {
                centerSprite = new TileCursor(new TileMap(26, 0), getPanel().getWidth() >> 1, getPanel().getHeight() - 80, 0, 1, 1, 0);
                getPanel().add(centerSprite);
                orbitSprites = new TileCursor[3];
                for (int i = 0; i < orbitSprites.length; ++i) {
                    int angle = i * 120;
                    int dx = 32 * MathUtil.cos(angle) >> 10;
                    int dy = 32 * MathUtil.sin(angle) >> 10;
                    orbitSprites[i] = new TileCursor(new TileMap(26, 0), dx, dy, 0, 1, 1, 0);
                    orbitSprites[i].setRow(1);
                    centerSprite.add(orbitSprites[i]);
                }
                resultSprite = new TileCursor(new TileMap(25, 0), getPanel().getWidth() >> 1, getPanel().getHeight() - 80, 0, 1, 1, 0);
                getPanel().add(resultSprite);
                effectTimer = 16;
                return;
            }
            // For 16 ticks the result sprite shows a random row each tick before the final rank
            // row is set.
            if (effectTimer > 0) {
                --effectTimer;
                resultSprite.setRow(1 + MathUtil.random(6));
                return;
            }
            // Rank is derived from completion, kills, combo and hits taken
            score = (MathUtil.scale(completionPercent, 100, 80) + Math.min(20, killCount / 20) + Math.min(20, maxCombo / 10) + Math.max(0, 30 - hitCount));
            // Example: completion term c plus 250 kills (12), combo 50 (5) and 4 hits (26) gives c
            // + 43; a score of 95 yields rank 4, and any score of 120 or more yields the cap of 6.
            rank = Math.min(6, score / 20);
            int mapId = BattleScreen.instance.getStage();
            // The stored value keeps the best rank reached on this map; a lower rank never
            // overwrites it.
            SaveManager.materials[PlayerStats.level][mapId] = (byte)Math.max(SaveManager.materials[PlayerStats.level][mapId], rank);
            resultSprite.setRow(rank);
            setStage(7);
            // 64 sparks start within 8 px of the result sprite, each cycling the 16 gradient
            // colours in a random direction with a random acceleration.
            int starColors[] = MathUtil.gradient(0x792500L, 0xfff372L, 16);
            for (int j = 0; j < 64; ++j) {
                int angle = MathUtil.random(0, 360);
                CenteredSprite spark = new CenteredSprite(resultSprite.getX() + MathUtil.random(-8, 8), resultSprite.getY() + MathUtil.random(-8, 8), 4, 4);
                MovingSprite particle = spark;
                spark.setFrames(starColors);
                particle.setDirection(angle);
                particle.setAcceleration(MathUtil.random(1, 4));
                getPanel().add(particle);
            }
            // The prompt label is added only when stage 7 begins, marking that a press now leaves
            // the page.
            Label hint = new Label("按确认键继续", getPanel().getWidth() >> 1, getPanel().getHeight() - 32);
            hint.setColor(new Layer(0xa467e9));
            hint.setOutlined(true);
            hint.setShadowColor(new Layer(0x5d00c8));
            hint.setAlign(3);
            getPanel().add(hint);
           return;
        }
    }

    /**
     * Stages 1 to 5 each add a caption, and stages 2 to 5 a value label starting at zero, stepping
     * 24 px down from y 16 to y 112; any other value only updates stage.
     */
    private void setStage(int i) {
        switch (i) {
        case 1:
            Label label = new Label((new StringBuffer()).append("通关了").append(ImageTable.mapNames[0][BattleScreen.instance.getStage()]).append(ImageTable.difficultyNames[BattleScreen.instance.getDifficulty()]).toString(), 16, 16);
            getPanel().add(label);
           break;
        case 2:
            label = new Label("消灭怪物的数量", 16, 40);
            getPanel().add(label);
            killCountLabel = new Label("0", getPanel().getWidth() - 48, 40);
            getPanel().add(killCountLabel);
           break;
        case 3:
            label = new Label("关卡完成度", 16, 64);
            getPanel().add(label);
            completionLabel = new Label("0%", getPanel().getWidth() - 48, 64);
            getPanel().add(completionLabel);
           break;
        case 4:
            label = new Label("最大连击数", 16, 88);
            getPanel().add(label);
            comboLabel = new Label("0", getPanel().getWidth() - 48, 88);
            getPanel().add(comboLabel);
           break;
        case 5:
            label = new Label("被击中数", 16, 112);
            getPanel().add(label);
            hitLabel = new Label("0", getPanel().getWidth() - 48, 112);
            getPanel().add(hitLabel);
           break;
        }
        // stage is set after the labels exist, so onTick and press never reach a counter label
        // that has not been created yet.
        stage = i;
    }

    /**
     * The reward screen is added on removal and receives the computed score.
     */
    public final void onRemoved() {
        getScreen().add(new RewardScreen(getScreen(), getX(), getY(), getWidth(), 240, score));
        super.onRemoved();
    }

    /**
     * Presses in stages 0, 1 and 6 do nothing; in stages 2 to 5 a press fills the current counter
     * with its total and moves to the next stage.
     */
    public final void press(ModifierEvent e) {
        if (stage <= 5) {
            switch (stage) {
            case 2:
                killCount = BattleScreen.instance.getKillCount();
                killCountLabel.setText(String.valueOf(killCount));
                setStage(3);
                delayTimer = 8;
                return;
            case 3:
                completionPercent = BattleScreen.instance.getProgressPercent();
                completionLabel.setText((new StringBuffer()).append(completionPercent).append("%").toString());
                setStage(4);
                delayTimer = 8;
               return;
            case 4:
                maxCombo = BattleScreen.instance.getMaxCombo();
                comboLabel.setText(String.valueOf(maxCombo));
                setStage(5);
                delayTimer = 8;
               return;
            case 5:
                hitCount = BattleScreen.instance.getHitsTaken();
                hitLabel.setText(String.valueOf(hitCount));
                setStage(6);
                delayTimer = 8;
            }
           return;
        }
        // Only in stage 7 do codes 32, 16384 or 32768 call requestStart.
        switch (e.getModifiers()) {
        case 32:
        case 16384:
        case 32768:
            if (stage == 7) {
                requestStart();
            }
        }
    }
}
