/*
 * A player character whose animation hooks deliver its attacks. setColumn fires row-specific
 * strikes, slides and shockwaves. setFrame hits every living unit at frames 2, 8 and 14 of row 5,
 * column 3. think refills the skill ticks on every call before deciding, and useSkill spends ticks
 * to enter rows 5, 6 or 7 when that skill has been learned.
 */
package unnamed;

import com.dalsalix.app.GameCanvas;
import com.dalsalix.app.MathUtil;
import java.util.Vector;

public final class SiegeUnit extends PlayerCharacter {

    public SiegeUnit(BattleScreen stage, TileMap sprite, int level, int x, int y) {
        super(stage, sprite, level, x, y);
    }

    public final Hitbox getFrameInfo() {
        // A box 56 px wide and 12 px deep, centred 28 px in front.
        return new Hitbox(getX() - 28 + (getDirection() == 1 ? -28 : 28), getY() - 6, getZ(), 56, 12, 64000);
    }

    private Hitbox getWideArea() {
        // A larger box, 72 by 24, centred 36 px in front. Only the row 5 frame hits use it.
        return new Hitbox(getX() - 36 + (getDirection() == 1 ? -36 : 36), getY() - 12, getZ(), 72, 24, 64000);
    }

    public final void startStagger() {
        // Stops all movement before the inherited stagger begins.
        setGoalSpeed(0);
        setSpeed(0);
        super.startStagger();
    }

    public final long getDodgeRatio(int position) {
        // Each level of skillLevels[2][3] adds 5 to the inherited ratio.
        return super.getDodgeRatio(position) + SaveManager.skillLevels[2][3] * 5;
    }

    public final void setColumn(int selectX) {
        super.setColumn(selectX);
        switch (getRow()) {
        case 4:
            if (selectX == 2) {
                // Row 4, column 2 tries to hit every living unit with the normal box at full
                // attack range, hold 4 and knock 4.
                Monster[] monsters = getBattle().getUnits();
                int j = 0;

                while (j < monsters.length) {
                    if (monsters[j].isAlive()) {
                        monsters[j].tryAttack(this, getFrameInfo(), getAttackRange(), 4, 4, 0, PlayerStats.elementType);
                    }

                    ++j;
                }
                return;
            }
            break;
        case 5:
            if (selectX == 3) {
                // Row 5, column 3 sets speed 10 and places a slide effect 50 px ahead, 1 px below
                // and 20000 higher.
                setGoalSpeed(0);
                setSpeed(10);
                int slideX = getX() + (getDirection() == 1 ? -50 : 50);
                int slideY = getY() + 1;
                int slideZ = getZ() + 20000;
                SlideEffect slide = new SlideEffect(this, slideX, slideY, slideZ, getDirection());
                getParent().add(slide);
                return;
            }
            break;
        case 6:
            if (selectX == 0) {
                // Row 6, column 0 attaches shockwave kind 0 to the unit itself, offset 16 px ahead
                // and 48 px up.
                this.add(new ShockwaveSkill(this, 0, this.getDirection(), this.getDirection() == 1 ? -16 : 16, -48, 0));
                return;
            }
            if (selectX == 8) {
                // Every unit, alive or not, goes into the list handed to the chain effect. The
                // chain starts 16 px ahead.
                Vector objects = new Vector();
                Monster[] monsters = this.getBattle().getUnits();

                for (int j = 0; j < monsters.length; ++j) {
                    objects.addElement(monsters[j]);
                }

                ChainEffect chain = new ChainEffect(this, this.getX() + (this.getDirection() == 1 ? -16 : 16), this.getY(), this.getDirection(), objects);
                this.getParent().add(chain);
                return;
            }
            break;
        case 7:
            if (selectX == 2) {
                // Row 7 steps 4 px forward at column 2 and 6 px at column 3.
                this.setPosition(this.getX() + (this.getDirection() == 1 ? -4 : 4), this.getY());
                return;
            }
            if (selectX == 3) {
                this.setPosition(this.getX() + (this.getDirection() == 1 ? -6 : 6), this.getY());
                int offset = this.getDirection() == 1 ? -25 : 25;
                // Kind 2 is placed on the actor layer at an absolute position 25 px ahead. Kind 3
                // is attached to the unit with the same offset used as a relative offset.
                ShockwaveSkill shock = new ShockwaveSkill(this, 2, this.getDirection(), this.getX() + offset, this.getY(), 0);
                this.getBattle().getActorLayer().add(shock);
                this.add(new ShockwaveSkill(this, 3, this.getDirection(), offset, 0, 0));
                GameCanvas.getInstance().startShake(8);
            }
            break;
        default:
            break;
        }
    }

    public final void think(CountEvent event) {
        // With SaveManager.level[PlayerStats.level] = 50, base is 250 + 100 = 350. The result is then
        // scaled by luck, and each level of skillLevels[2][5] adds 50.
        int base = 250 + (SaveManager.level[PlayerStats.level] << 1);
        int gain = MathUtil.scale(100 + PlayerStats.luck, 100, base) + SaveManager.skillLevels[2][5] * 50;
        // Ticks never exceed getMaxEnergy().
        this.setTicks(Math.min(this.getMaxEnergy(), this.getTicks() + gain));
        switch (this.getRow()) {
        case 5:
        case 6:
        case 7:
            this.updateFollow(event);
            return;
        default:
            super.think(event);
        }
    }

    public final void setFrame(int frame) {
        super.setFrame(frame);
        switch (this.getRow()) {
        case 5:
            if (this.getColumn() == 3) {
                switch (frame) {
                case 2:
                case 8: {
                    // At skill level 2 this is 105 percent at frames 2 and 8, and 130 percent at
                    // frame 14, which also adds knock 4 and lift 8000.
                    int percent = 75 + SaveManager.skillLevels[2][0] * 15;
                    Monster[] monsters = this.getBattle().getUnits();

                    for (int j = 0; j < monsters.length; ++j) {
                        if (monsters[j].isAlive()) {
                            monsters[j].tryAttack(this, this.getWideArea(), (int) MathUtil.scale(percent, 100L, this.getAttackRange()), 8, 0, 0, PlayerStats.elementType);
                        }
                    }
                    GameCanvas.getInstance().startShake(4);
                    return;
                }
                case 14: {
                    int percent = 100 + SaveManager.skillLevels[2][0] * 15;
                    Monster[] monsters = this.getBattle().getUnits();

                    for (int j = 0; j < monsters.length; ++j) {
                        if (monsters[j].isAlive()) {
                            monsters[j].tryAttack(this, this.getWideArea(), (int) MathUtil.scale(percent, 100L, this.getAttackRange()), 8, 4, 8000, PlayerStats.elementType);
                        }
                    }
                    GameCanvas.getInstance().startShake(4);
                    break;
                }
                default:
                    break;
                }
            }
            break;
        default:
            break;
        }
    }

    public final void useSkill(int selectX) {
        // Returns without changing anything if the skill costs more than the ticks held.
        if (this.getTicks() < SkillIcon.levelCosts[PlayerStats.level][selectX]) {
            return;
        }

        // Movement stops once the cost check passes, even if no row change follows. Ticks are
        // deducted only when the row actually changes.
        setGoalSpeed(0);
        setSpeed(0);
        switch (selectX) {
        case 0:
            switch (this.getRow()) {
            case 0:
            case 1:
            case 4:
                if (SaveManager.skillLevels[2][0] > 0) {
                    this.setTicks(this.getTicks() - SkillIcon.levelCosts[PlayerStats.level][0]);
                    this.setRow(5);
                }
                break;
            default:
                break;
            }
            break;
        case 1:
            switch (this.getRow()) {
            case 0:
            case 1:
            case 4:
                if (SaveManager.skillLevels[2][1] > 0) {
                    this.setTicks(this.getTicks() - SkillIcon.levelCosts[PlayerStats.level][1]);
                    this.setRow(6);
                }
                break;
            default:
                break;
            }
            break;
        case 2:
            switch (this.getRow()) {
            case 0:
            case 1:
            case 4:
                if (SaveManager.skillLevels[2][2] > 0) {
                    this.setTicks(this.getTicks() - SkillIcon.levelCosts[PlayerStats.level][2]);
                    this.setRow(7);
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }
}
