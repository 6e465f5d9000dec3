/*
 * Draws one item row: a 20x20 background frame picked by the item's id and rarity, a 16x16 icon
 * from a strip, and an outlined name label to the right. The label's text and colours are set from
 * the item in the constructor and again in setItem, so the item should be changed through setItem
 * to keep the label in step. Three flags gate the three parts, and all of them start true.
 */
package unnamed;

import com.dalsalix.app.ImageLoader;
import javax.microedition.lcdui.Image;

public final class ItemSlot extends Container {
    private Card item;
    private Image iconImage;
    private Image slotBackground;
    private boolean showBackground = true;
    private boolean showIcon = true;
    private boolean showName = true;
    private Label nameLabel;

    public ItemSlot(Card item, int x, int y, int width, int height) {
        // The height is always 20, whatever height is passed in, matching the 20 px background
        // frames.
        super(x, y, width, 20);
        this.item = item;
        this.iconImage = ImageLoader.loadImage("/icon_item.png");
        this.slotBackground = ImageLoader.loadImage("/ui_item_icon_background.png");
        // Calls item.getName() at once, so the constructor needs a non-null item even though
        // paintSelf allows null.
        this.nameLabel = new Label(item.getName(), 0, 0);
        this.nameLabel.setAlign(6);
        this.nameLabel.setColor(new Layer(this.item.getNameColor()));
        this.nameLabel.setOutlined(true);
        this.nameLabel.setShadowColor(new Layer(this.item.getSubColor()));
    }

    public final void setItem(Card item) {
        this.item = item;
        // The " +N" suffix appears only when both the bonus level and the id are positive, and only
        // through setItem; the constructor always shows the bare name.
        if (item.getBonusLevel() <= 0 || item.getId() <= 0) {
            this.nameLabel.setText(item.getName());
        } else {
            this.nameLabel.setText(new StringBuffer().append(item.getName()).append(" +").append(item.getBonusLevel()).toString());
        }
        this.nameLabel.setColor(new Layer(this.item.getNameColor()));
        this.nameLabel.setShadowColor(new Layer(this.item.getSubColor()));
    }

    protected final void paintSelf(CanvasPainter c, int x, int y, int width, int height) {
        if (this.item != null) {
            if (this.showBackground) {
                // Background frames are 20 px wide. Id 0 or below uses frame 0, 1..81 uses
                // the rarity frame, and anything above 81 uses the frame at x=80.
                if (this.item.getId() <= 0) {
                    c.drawRegion(this.slotBackground, 0, 0, 20, 20, 0, x, y, 20);
                } else if (this.item.getId() <= 81) {
                    // Rarity frames sit 20 px apart, so rarity frame 2 reads from x=40.
                    c.drawRegion(this.slotBackground, this.item.getRarityFrame() * 20, 0, 20, 20, 0, x, y, 20);
                } else {
                    c.drawRegion(this.slotBackground, 80, 0, 20, 20, 0, x, y, 20);
                }
            }
            if (this.showIcon) {
                // Icons sit 16 px apart in one strip, so icon index 3 reads from x=48. The 2 px
                // offset centres the 16 px icon in the 20 px background.
                c.drawRegion(this.iconImage, this.item.getIconIndex() << 4, 0, 16, 16, 0, x + 2, y + 2, 20);
            }
            if (this.showName) {
                // The label starts 22 px right of the slot, clear of the 20 px background, and 10
                // px down, at mid-height of the row.
                this.nameLabel.onRender(c, x + 22, y + 10, 250, height);
            }
        }
    }

    public final Label getNameLabel() {
        return this.nameLabel;
    }

    public final Card getItem() {
        return this.item;
    }

    public final void hideName(boolean hide) {
        this.showName = false;
    }
}
