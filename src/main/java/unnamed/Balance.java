package unnamed;

/**
 * Game balance numbers. Stages 0..5 (5 reuses stage 3's map), difficulties 0..3.
 */
public final class Balance {
    /** Drop chance of a normal kill, out of 100000, before luck and double drops. */
    public static int dropRate = 8000;

    /** Exp needed at each level 0..99 to reach the next. */
    public static final int[] expTable = new int[100];

    /** Highest level of the endless challenge's waves per stage. */
    public static final int[] levelCaps = {20, 35, 50, 65, 80, 99};

    /** Monster level of each stage and difficulty; a room adds 0..4, the boss 5. */
    public static final int[][] stageLevels = {
        {1, 11, 21, 31},
        {9, 19, 29, 39},
        {17, 27, 37, 47},
        {25, 35, 45, 55},
        {33, 43, 53, 63},
        {45, 55, 65, 75},
    };

    static {
        for (int i = 0; i < expTable.length; i++) {
            expTable[i] = 20 + i * i * 3;
        }
    }
}
