package unnamed;

/**
 * Base numbers of the actors and the three characters. HP, energy, attack and defence are in
 * thousandths; dodge and critical chance are per mille.
 */
public final class ClassData {
    /**
     * Per actor type (0..2 the characters, 3..16 the monsters, 15 the chest): HP, energy, attack,
     * defence, dodge, critical chance at level 0.
     */
    public static final int[][] baseStats = {
        {100000, 100000, 10000, 5000, 20, 30},
        {80000, 150000, 10000, 3000, 30, 50},
        {70000, 100000, 10000, 2000, 20, 30},
        {60000, 0, 8000, 4000, 30, 30},
        {50000, 0, 7000, 3000, 60, 40},
        {40000, 0, 6000, 2000, 100, 30},
        {70000, 0, 6000, 5000, 10, 20},
        {60000, 0, 9000, 3000, 80, 60},
        {50000, 0, 8000, 2000, 120, 30},
        {60000, 0, 8000, 3000, 50, 50},
        {90000, 0, 10000, 8000, 30, 40},
        {60000, 0, 9000, 3000, 40, 40},
        {150000, 0, 12000, 10000, 10, 30},
        {60000, 0, 9000, 3000, 50, 60},
        {60000, 0, 10000, 3000, 40, 40},
        {30000, 0, 0, 0, 0, 0},
        {70000, 0, 11000, 4000, 40, 50},
        {60000, 0, 8000, 3000, 30, 30},
        {60000, 0, 8000, 3000, 30, 30},
    };

    /** Growth per monster level of the same six stats, by actor type. */
    public static final float[][] growthStats = {
        {15000f, 0f, 2000f, 1000f, 0.5f, 0.5f},
        {12000f, 0f, 2000f, 800f, 0.5f, 0.5f},
        {10000f, 0f, 2000f, 600f, 0.5f, 0.5f},
        {14000f, 0f, 2000f, 1000f, 0.5f, 0.5f},
        {12000f, 0f, 1800f, 800f, 0.5f, 0.5f},
        {10000f, 0f, 1600f, 600f, 1f, 0.5f},
        {16000f, 0f, 1600f, 1200f, 0.2f, 0.2f},
        {13000f, 0f, 2200f, 800f, 1f, 1f},
        {12000f, 0f, 2000f, 600f, 1f, 0.5f},
        {14000f, 0f, 2000f, 800f, 0.5f, 0.5f},
        {20000f, 0f, 2500f, 1500f, 0.5f, 0.5f},
        {14000f, 0f, 2200f, 800f, 0.5f, 0.5f},
        {30000f, 0f, 2800f, 2000f, 0.2f, 0.5f},
        {14000f, 0f, 2200f, 800f, 0.5f, 1f},
        {14000f, 0f, 2400f, 800f, 0.5f, 0.5f},
        {5000f, 0f, 0f, 0f, 0f, 0f},
        {16000f, 0f, 2600f, 1000f, 0.5f, 1f},
        {14000f, 0f, 2000f, 800f, 0.5f, 0.5f},
        {14000f, 0f, 2000f, 800f, 0.5f, 0.5f},
    };

    /** Per character: HP, energy, attack, defence, dodge, critical chance before the abilities. */
    public static final int[][] attributeBase = {
        {50000, 100000, 10000, 5000, 20, 30},
        {40000, 150000, 8000, 3000, 30, 50},
        {35000, 40000, 6000, 2000, 20, 30},
    };

    /** Per character: strength, agility, body, wisdom at level 0. */
    public static final int[][] abilityBase = {
        {10, 5, 10, 3},
        {6, 10, 7, 5},
        {4, 6, 6, 12},
    };

    /** Growth of the four abilities per level, in thousandths. */
    public static final int[][] abilityGrowth = {
        {2000, 1000, 2000, 500},
        {1200, 2000, 1200, 800},
        {800, 1000, 1000, 2200},
    };

    /** Skill points to raise a skill from each level; the highest level is its length. */
    public static final int[] skillCosts = {1, 1, 2, 2, 3};

    /** Exp needed at each level: the same table as Balance.expTable. */
    public static final int[] expTable = Balance.expTable;

    /** Item level of the rewards per stage and difficulty. */
    public static final int[][] tierTable = {
        {5, 15, 25, 35},
        {13, 23, 33, 43},
        {21, 31, 41, 51},
        {29, 39, 49, 59},
        {37, 47, 57, 67},
        {50, 60, 70, 80},
    };
}
