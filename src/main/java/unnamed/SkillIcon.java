/*
 * Draws one skill's 20x20 icon from a shared sheet. When the given energy meets the skill's cost,
 * it also bobs the icon up and down and adds a small badge. Name and description text come from
 * ImageTable tables indexed by kind and slot. The bob advances one frame per render call, so its
 * speed follows how often the icon is painted.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.dalsalix.app.GameHost;
import com.dalsalix.app.ImageLoader;

public final class SkillIcon implements GameHost {
    /**
     * Energy cost per kind and slot. Only the first three slots carry a cost; a zero cost counts as
     * affordable whenever the energy is not negative.
     */
    public static final int[][] levelCosts = {
        { 30000, 40000, 20000, 0, 0, 0 },
        { 55000, 95000, 45000, 0, 0, 0 },
        { 50000, 50000, 50000, 0, 0, 0 }
    };
    private byte kind;
    private byte slot;
    private Image icon;
    private Image levelIcon;
    private int frame;
    /**
     * A bob cycle of eight frames, rising to 4 pixels and falling back. The value is used as an
     * upward offset.
     */
    private static final int[] frames = { 0, 1, 2, 3, 4, 3, 2, 1 };

    public SkillIcon(byte kind, byte slot) {
        this.slot = slot;
        this.kind = kind;
        this.icon = ImageLoader.loadImage("/skill_icon.png");
        this.levelIcon = ImageLoader.loadImage("/skill_colw.png");
    }

    public final String getName() {
        return ImageTable.skillTrees[this.kind][this.slot];
    }

    public final String getDescription() {
        // The third index is the stored level from SaveManager.skillLevels[kind][slot], so the
        // text follows the skill's level.
        return ImageTable.descriptions[this.kind][this.slot][SaveManager.skillLevels[this.kind][this.slot]];
    }

    public final byte getKind() {
        return this.kind;
    }

    public final byte getSlot() {
        return this.slot;
    }

    public final void render(CanvasPainter painter, int x, int y, int energy) {
        // Nothing is drawn until the current character has this skill at level 1 or higher.
        if (SaveManager.skillLevels[PlayerStats.level][this.slot] > 0) {
            int lift = frames[this.frame];
            // The sheet's column is the slot and its row is the kind, 20 pixels each. The lift is
            // read before the frame advances, so frame 4 draws the icon 4 pixels higher.
            painter.drawRegion(this.icon, this.slot * 20, this.kind * 20, 20, 20, 0, x, y - lift, 0);
            if (levelCosts[this.kind][this.slot] <= energy) {
                // Wraps after frame 7 back to 0.
                if (this.frame < frames.length - 1) {
                    this.frame++;
                } else {
                    this.frame = 0;
                }
                // x + 20 - 9 puts the 9-pixel badge against the icon's right edge, at the same
                // lifted top.
                painter.drawRegion(this.levelIcon, this.slot * 9, 0, 9, 12, 0, (x + 20) - 9, ((y + 20) - 20) - lift, 20);
            } else {
                // Below the cost, the frame resets so the next bob starts from rest.
                this.frame = 0;
            }
        }
    }
}
