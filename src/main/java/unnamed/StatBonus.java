/*
 * Holds four signed byte bonuses behind an identified flag. Until the flag is set, every getter
 * returns 0 and describe returns the unidentified text. randomize, write, read and copyFrom still
 * work on the stored values. read takes the five fields in the order write puts them out, so saved
 * data round-trips.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dalsalix.app.MathUtil;

public final class StatBonus {
    /**
     * Starts false, so a new bonus reports 0 for every stat until setIdentified(true) is called.
     */
    private boolean identified = false;
    private byte strength = 0;
    private byte agility = 0;
    private byte body = 0;
    private byte wisdom = 0;

    public StatBonus() {
        this((byte) 0, (byte) 0, (byte) 0, (byte) 0);
    }

    private StatBonus(byte strength, byte agility, byte body, byte wisdom) {
    }

    public final int getStrength() {
        if (this.identified) {
            return this.strength;
        }
        return 0;
    }

    public final int getAgility() {
        if (this.identified) {
            return this.agility;
        }
        return 0;
    }

    public final int getBody() {
        if (this.identified) {
            return this.body;
        }
        return 0;
    }

    public final int getWisdom() {
        if (this.identified) {
            return this.wisdom;
        }
        return 0;
    }

    public final boolean isIdentified() {
        return this.identified;
    }

    public final void setIdentified(boolean identified) {
        this.identified = identified;
    }

    public final void randomize(int level) {
        // Each value is drawn from a range between 0 and 2 + (level >> 1); level 7 gives an upper
        // bound of 5. The identified flag is left unchanged.
        this.strength = (byte) MathUtil.random(0, 2 + (level >> 1));
        this.agility = (byte) MathUtil.random(0, 2 + (level >> 1));
        this.body = (byte) MathUtil.random(0, 2 + (level >> 1));
        this.wisdom = (byte) MathUtil.random(0, 2 + (level >> 1));
    }

    public final String describe() {
        if (this.identified) {
            StringBuffer text = new StringBuffer();
            // Zero values are left out. Strength 3 and wisdom -1 give "+3力 -1智 ". Negative values
            // need no sign added, because their number text already has the minus. Every entry
            // ends with a space, including the last.
            if (this.strength != 0) {
                if (this.strength > 0) {
                    text.append(new StringBuffer().append("+").append(this.strength).toString());
                } else {
                    text.append(new StringBuffer().append("").append(this.strength).toString());
                }
                text.append("力 ");
            }
            if (this.agility != 0) {
                if (this.agility > 0) {
                    text.append(new StringBuffer().append("+").append(this.agility).toString());
                } else {
                    text.append(new StringBuffer().append("").append(this.agility).toString());
                }
                text.append("敏 ");
            }
            if (this.body != 0) {
                if (this.body > 0) {
                    text.append(new StringBuffer().append("+").append(this.body).toString());
                } else {
                    text.append(new StringBuffer().append("").append(this.body).toString());
                }
                text.append("体 ");
            }
            if (this.wisdom != 0) {
                if (this.wisdom > 0) {
                    text.append(new StringBuffer().append("+").append(this.wisdom).toString());
                } else {
                    text.append(new StringBuffer().append("").append(this.wisdom).toString());
                }
                text.append("智 ");
            }
            return text.toString();
        }
        // Unidentified bonuses show only this text, whatever values are stored.
        return "未鉴定";
    }

    /**
     * Save order: identified, then the four stored values.
     */
    final void write(DataOutputStream out) throws IOException {
        out.writeBoolean(this.identified);
        out.writeByte(this.strength);
        out.writeByte(this.agility);
        out.writeByte(this.body);
        out.writeByte(this.wisdom);
    }

    final void read(DataInputStream in) throws IOException {
        // Must read in the order write uses, or every later field would be shifted.
        this.identified = in.readBoolean();
        this.strength = in.readByte();
        this.agility = in.readByte();
        this.body = in.readByte();
        this.wisdom = in.readByte();
    }

    /**
     * The flag is copied along with the values, so a copy of an unidentified bonus stays hidden.
     */
    final void copyFrom(StatBonus other) {
        this.identified = other.identified;
        this.strength = other.strength;
        this.agility = other.agility;
        this.body = other.body;
        this.wisdom = other.wisdom;
    }
}
