package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * Shows requirements, stats and bonus text for an item. Nothing is drawn for null or for an
 * id of 0 or below.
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
        if (this.item != null && this.item.getId() > 0) {
            // The base comes from the bonus level's LEVEL_TABLE entry plus 100, scaled by the
            // id's rate. Abilities 0 to 2 of category 4 or 9 add to it.
            int price = MathUtil.scale(Card.LEVEL_TABLE[this.item.getBonusLevel()] + 100, 100, Card.RATE_TABLE[this.item.getId()]);
            for (int i = 0; i < 3; i++) {
                switch (this.item.getAbility(i).category) {
                    case 4:
                    case 9:
                        price += MathUtil.scale(this.item.getAbility(i).value, 100, Card.RATE_TABLE[this.item.getId()]);
                        break;
                }
            }
            c.setColor(15067069);
            if (this.item.getId() > 0) {
                // Shown as price / 1000 with integer division, e.g. 2500 shows 2. Class ids are
                // 1-based here. The whole line appears only for an id above 0.
                c.drawText(new StringBuffer().append("需求:").append(ImageTable.CLASS_NAMES[this.item.getRequiredClass() - 1]).append(" Lv").append(this.item.getRequiredLevel()).append(" ").append(ImageTable.ATTRIBUTE_NAMES[this.item.getElementIndex()]).append(":").append(price / 1000).toString(), x, y, 20);
            }
            int lineY = y + 20;
            for (int i = 0; i < 3; i++) {
                if (this.item.getAbility(i).category > 0) {
                    c.setColor(ImageTable.CATEGORY_COLORS[this.item.getAbility(i).tier]);
                    c.drawText(new StringBuffer().append(this.item.getAbility(i).getName()).append(":").append(this.item.getAbility(i).getValueText()).toString(), x, lineY, 20);
                    // Each shown stat takes a 20 px line. Category 0 entries are skipped.
                    lineY += 20;
                }
            }
            if (this.item.getId() > 0) {
                c.setColor(15067069);
                c.drawText(this.item.getBonus().describe(), x, lineY, 20);
            }
        }
    }
}
