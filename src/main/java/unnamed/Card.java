package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dalsalix.app.MathUtil;

/**
 * One item. Id 0 is an empty slot, 1..81 the items of the catalogue, 82..90 the artifacts. Per
 * class c (0..2) the catalogue holds weapons 1 + 9c..9 + 9c (nine tiers), armours 28 + 18c..36 + 18c
 * (nine tiers) and three three-tier rows 37 + 18c, 40 + 18c, 43 + 18c for worn slots 2, 3 and 4.
 * Artifacts 82 + 3c..84 + 3c are a ring, a weapon and an armour of class c.
 */
public final class Card {
    /** Roll range {min, max} per ability category and tier; tier 3 is the artifacts' fixed tier. */
    public static final int[][][] ROLL_RANGES = {
        {{0, 0}, {0, 0}, {0, 0}, {0, 0}},
        {{2, 5}, {6, 12}, {13, 25}, {26, 50}},
        {{2, 5}, {6, 12}, {13, 25}, {26, 50}},
        {{2, 5}, {6, 12}, {13, 25}, {26, 50}},
        {{5, 10}, {11, 20}, {21, 40}, {41, 80}},
        {{5, 15}, {16, 30}, {31, 50}, {51, 80}},
        {{5, 15}, {16, 30}, {31, 50}, {51, 80}},
        {{1, 3}, {4, 6}, {7, 10}, {11, 15}},
        {{5, 15}, {16, 30}, {31, 50}, {51, 80}},
        {{5, 10}, {11, 20}, {21, 40}, {41, 80}},
        {{5, 10}, {11, 20}, {21, 30}, {31, 50}},
        {{1, 2}, {3, 4}, {5, 6}, {7, 8}},
        {{1, 3}, {4, 6}, {7, 10}, {11, 15}},
        {{1, 3}, {4, 6}, {7, 10}, {11, 15}},
        {{5, 10}, {11, 20}, {21, 30}, {31, 50}},
        {{5, 10}, {11, 20}, {21, 30}, {31, 50}},
    };

    /** Extra percent of the base attribute per enhancement level; the last one is the ultimate. */
    public static final int[] LEVEL_TABLE = {0, 10, 20, 30, 40, 50, 70, 90, 120, 150};

    /** Base attribute value per id, in thousandths (see getElementIndex for which attribute). */
    public static final int[] RATE_TABLE = new int[91];

    /** Required level per id: the item catalogue's levels. */
    public static final int[] levelCaps = new int[91];

    private static final int[] NINE_TIER_LEVELS = {1, 5, 10, 15, 20, 30, 40, 50, 60};
    private static final int[] NAME_COLORS = {0xFFFFFF, 0x60A0FF, 0xFFFF40, 0xFF9020, 0xFF60FF};
    private static final int[] SHADOW_COLORS = {0x404040, 0x102860, 0x605000, 0x602800, 0x600060};

    private byte id;
    private byte bonusLevel;
    private ItemStat[] abilities = {new ItemStat(), new ItemStat(), new ItemStat()};
    private StatBonus bonus = new StatBonus();

    static {
        for (int id = 1; id < 91; id++) {
            int tier = getTier(id);
            levelCaps[id] = id > 81 ? 1 : NINE_TIER_LEVELS[tier];
            switch (getSlot(id)) {
                case 0:
                    RATE_TABLE[id] = id > 81 ? 80000 : 5000 + tier * 6000;
                    break;
                case 1:
                    RATE_TABLE[id] = id > 81 ? 60000 : 3000 + tier * 4000;
                    break;
                case 2:
                    RATE_TABLE[id] = 2000 + tier * 3000;
                    break;
                case 3:
                    RATE_TABLE[id] = 20000 + tier * 15000;
                    break;
                default:
                    RATE_TABLE[id] = id > 81 ? 100000 : 10000 + tier * 8000;
                    break;
            }
        }
    }

    public Card() {
    }

    public Card(int id) {
        this.id = (byte) id;
    }

    /** Reads the fields in the order write stores them. */
    public Card(DataInputStream in) throws IOException {
        this.id = in.readByte();
        this.bonusLevel = in.readByte();
        for (int i = 0; i < 3; i++) {
            this.abilities[i].category = in.readByte();
            this.abilities[i].tier = in.readByte();
            this.abilities[i].value = in.readInt();
        }
        this.bonus.read(in);
    }

    public final void write(DataOutputStream out) throws IOException {
        out.writeByte(this.id);
        out.writeByte(this.bonusLevel);
        for (int i = 0; i < 3; i++) {
            out.writeByte(this.abilities[i].category);
            out.writeByte(this.abilities[i].tier);
            out.writeInt(this.abilities[i].value);
        }
        this.bonus.write(out);
    }

    // Worn slot of an id: 0 weapon, 1 armour, 2..4 the three-tier rows; artifacts ring, weapon, armour.
    private static int getSlot(int id) {
        if (id > 81) {
            return new int[] {4, 0, 1}[(id - 82) % 3];
        }
        if (id <= 27) {
            return 0;
        }
        int k = (id - 28) % 18;
        return k < 9 ? 1 : 2 + (k - 9) / 3;
    }

    // Tier on the nine-tier scale; the three-tier rows give 0, 4 and 8.
    private static int getTier(int id) {
        if (id > 81) {
            return 8;
        }
        if (id <= 27) {
            return (id - 1) % 9;
        }
        int k = (id - 28) % 18;
        return k < 9 ? k : (k - 9) % 3 * 4;
    }

    /** Rolls how many abilities a new card gets (0..3); a drop can reach 3. */
    public static final int randomKind(boolean drop) {
        int roll = MathUtil.random(100);
        if (!drop || roll < 60) {
            return 0;
        }
        return roll < 85 ? 1 : (roll < 97 ? 2 : 3);
    }

    /** The grade of a new card for the character: up to ten levels below the level, at least 1. */
    public static final int scaleTier(int level, int character) {
        return MathUtil.random(Math.max(1, level - 10), Math.max(1, level));
    }

    /**
     * A random catalogue item whose required level is at most grade and within 25 levels of it
     * (of 60 above that), with kind abilities rolled at level and an unidentified bonus.
     */
    public static final Card createDropCard(int kind, int grade, int level) {
        int top = Math.min(grade, 60);
        int id;
        do {
            id = MathUtil.random(1, 81);
        } while (levelCaps[id] > top || levelCaps[id] <= top - 25);
        Card card = new Card(id);
        for (int i = 0; i < kind; i++) {
            card.setAbility(i, level);
        }
        card.bonus.randomize(level);
        return card;
    }

    /** A drop with chance out of 100000 (luck and double drops already applied), else null. */
    public static final Card createCard(int chance, int level) {
        if (MathUtil.random(100000) >= chance) {
            return null;
        }
        return createDropCard(randomKind(true), level, level);
    }

    public final byte getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = (byte) id;
    }

    public final String getName() {
        return ImageTable.levelNames[this.id];
    }

    // Frame 0..3 by the number of abilities; 4 for artifacts.
    public final int getRarityFrame() {
        if (this.id > 81) {
            return 4;
        }
        int n = 0;
        for (int i = 0; i < 3; i++) {
            if (this.abilities[i].category > 0) {
                n++;
            }
        }
        return n;
    }

    public final int getNameColor() {
        return NAME_COLORS[getRarityFrame()];
    }

    public final int getSubColor() {
        return SHADOW_COLORS[getRarityFrame()];
    }

    /** Icon 0 is the empty slot; items use 1 + slot * 3 + class. */
    public final int getIconIndex() {
        if (this.id <= 0) {
            return 0;
        }
        return 1 + getSlot(this.id) * 3 + getRequiredClass() - 1;
    }

    public final byte getRequiredClass() {
        if (this.id <= 0) {
            return 0;
        }
        if (this.id > 81) {
            return (byte) ((this.id - 82) / 3 + 1);
        }
        if (this.id <= 27) {
            return (byte) ((this.id - 1) / 9 + 1);
        }
        return (byte) ((this.id - 28) / 18 + 1);
    }

    public final byte getRequiredLevel() {
        return (byte) levelCaps[this.id];
    }

    public final byte getSlotIndex() {
        return (byte) getSlot(this.id);
    }

    /** Attribute the base value adds to: weapon attack, armour and slot 2 defence, slot 3 HP, slot 4 energy. */
    public final int getElementIndex() {
        if (this.id <= 0) {
            return 0;
        }
        return new int[] {2, 3, 3, 0, 1}[getSlot(this.id)];
    }

    public final int getBonusLevel() {
        return this.bonusLevel;
    }

    public final void setLevel(int level) {
        this.bonusLevel = (byte) level;
    }

    /** The six attributes this card adds: its base value with enhancement and the percent abilities 4 and 9. */
    public final int[] getBonuses() {
        int[] values = new int[6];
        int value = MathUtil.scale(LEVEL_TABLE[this.bonusLevel] + 100, 100, RATE_TABLE[this.id]);
        for (int i = 0; i < 3; i++) {
            if (this.abilities[i].category == 4 || this.abilities[i].category == 9) {
                value += MathUtil.scale(this.abilities[i].value, 100, RATE_TABLE[this.id]);
            }
        }
        values[getElementIndex()] = value;
        return values;
    }

    public final int getBasePrice() {
        if (this.id <= 0) {
            return 0;
        }
        if (this.id > 81) {
            return 20000;
        }
        return levelCaps[this.id] * 40 + 50;
    }

    public final int getBuyPrice() {
        return getBasePrice() * 2;
    }

    public final StatBonus getBonus() {
        return this.bonus;
    }

    public final ItemStat getAbility(int i) {
        return this.abilities[i];
    }

    /** A random category with a tier the level allows (tier 1 from level 20, tier 2 from 40) and its rolled value. */
    public final void setAbility(int i, int level) {
        this.abilities[i].setCategory(MathUtil.random(1, 15));
        this.abilities[i].tier = (byte) MathUtil.random(Math.min(3, 1 + level / 20));
        this.abilities[i].rollValue();
    }

    /** Removes the abilities. */
    public final void reset() {
        for (int i = 0; i < 3; i++) {
            this.abilities[i].category = 0;
            this.abilities[i].tier = 0;
            this.abilities[i].value = 0;
        }
    }

    /** Identifies the bonus. */
    public final void apply() {
        this.bonus.setIdentified(true);
    }

    /** Empties the slot. */
    public final void clear() {
        this.id = 0;
        this.bonusLevel = 0;
        reset();
        this.bonus = new StatBonus();
    }

    public final void copyFrom(Card card) {
        this.id = card.id;
        this.bonusLevel = card.bonusLevel;
        for (int i = 0; i < 3; i++) {
            this.abilities[i].category = card.abilities[i].category;
            this.abilities[i].tier = card.abilities[i].tier;
            this.abilities[i].value = card.abilities[i].value;
        }
        this.bonus.copyFrom(card.bonus);
    }
}
