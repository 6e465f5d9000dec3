/*
 * Holds one item ability as a category, tier and value, all package-visible. It builds display
 * text from tables indexed by category, and by tier for the name. rollValue draws the value from
 * the range stored for the current category and tier.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public final class ItemStat {
    byte category;
    byte tier;
    int value;

    public ItemStat() {
        this((byte) 0, (byte) 0, 0);
    }

    private ItemStat(byte category, byte tier, int value) {
        this.category = (byte) 0;
        this.tier = (byte) 0;
        this.value = 0;
    }

    public final String getName() {
        return ImageTable.NAME_TABLE[this.category][this.tier];
    }

    public final String getValueText() {
        // Wraps the value between the prefix and suffix from the category's two-entry format row.
        return new StringBuffer(String.valueOf(ImageTable.VALUE_FORMATS[this.category][0])).append(this.value).append(ImageTable.VALUE_FORMATS[this.category][1]).toString();
    }

    public final void setCategoryAndValue(int category, int value, int fixedValue) {
        this.category = (byte) category;
        // Tier is set to 3 whatever the inputs, and the stored value is fixedValue.
        this.tier = (byte) 3;
        this.value = fixedValue;
    }

    public final byte getCategory() {
        return this.category;
    }

    public final byte getTier() {
        return this.tier;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setCategory(int category) {
        this.category = (byte) category;
    }

    public final void rollValue() {
        // Both bounds come from ROLL_RANGES[category][tier], so category and tier must already be
        // valid indices there.
        this.value = MathUtil.random(Card.ROLL_RANGES[this.category][this.tier][0], Card.ROLL_RANGES[this.category][this.tier][1]);
    }
}
