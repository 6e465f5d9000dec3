package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * Shows requirements, stats and bonus text for an item. Nothing is drawn for null or for an
 * enhance level of 0 or below.
 */
public final class ItemInfoPanel extends Container {
    private Card item;

    public ItemInfoPanel(Card item, int x, int y, int width, int height) {
        super(4, 24, width, height);
        this.item = item;
    }

    public final void setItem(Card item) {
        this.item = item;
    }

    protected final void paintSelf(CanvasPainter c, int x, int y, int width, int height) {
        if (this.item != null && this.item.getEnhanceLevel() > 0) {
            int y2 = y;
            // The base comes from the rank's LEVEL_TABLE entry plus 100, scaled by the rarity
            // rate. Stats of category 4 or 9 among the first three add to it, so getStats must
            // have at least three entries.
            int price = MathUtil.scale(Card.LEVEL_TABLE[Card.getRankIndex(this.item)] + 100, 100, Card.RATE_TABLE[Card.getRarityIndex(this.item)]);
            for (int i = 0; i < 3; i++) {
                switch (Card.getStats(this.item)[i].category) {
                    case 4:
                    case 9:
                        price += MathUtil.scale(Card.getStats(this.item)[i].value, 100, Card.RATE_TABLE[this.item.getEnhanceLevel()]);
                        break;
                }
            }
            c.setColor(15067069);
            if (Card.getRarityIndex(this.item) > 0) {
                // Shown as price / 1000 with integer division, e.g. 2500 shows 2. Class ids are
                // 1-based here. The whole line appears only for rarity above 0.
                c.drawText(new StringBuffer().append("需求:").append(ImageTable.CLASS_NAMES[this.item.getClassId() - 1]).append(" Lv").append(this.item.getLevelRequirement()).append(" ").append(ImageTable.ATTRIBUTE_NAMES[this.item.getElementIndex()]).append(":").append(price / 1000).toString(), x, y, 20);
            }
            int y3 = y2 + 20;
            for (int i2 = 0; i2 < Card.getStats(this.item).length; i2++) {
                if (Card.getStats(this.item)[i2].category > 0) {
                    c.setColor(ImageTable.CATEGORY_COLORS[Card.getStats(this.item)[i2].tier]);
                    c.drawText(new StringBuffer().append(Card.getStats(this.item)[i2].getName()).append(":").append(Card.getStats(this.item)[i2].getValueText()).toString(), x, y3, 20);
                    // Each shown stat takes a 20 px line. Category 0 entries are skipped.
                    y3 += 20;
                }
            }
            if (this.item.getEnhanceLevel() > 0) {
                c.setColor(15067069);
                c.drawText(this.item.getBonus().describe(), x, y3, 20);
            }
        }
    }
}
