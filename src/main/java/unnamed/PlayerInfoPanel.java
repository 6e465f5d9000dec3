/*
 * Reads the player's live values and the save data for the current slot on every paint, so the
 * bars and strip need no separate updates. The numeric label changes only through updateExpNumber.
 * The rung frames are drawn first and the bars over them, each bar's length scaled from a current
 * and a maximum value. spawnParticles adds 32 child sprites scattered around a point near the
 * face.
 */
package unnamed;

import com.dalsalix.app.ImageLoader;
import com.dalsalix.app.MathUtil;
import javax.microedition.lcdui.Image;

/**
 * Battle HUD panel for the player: face, two bars, an experience strip, a value label, and a
 * blinking arrow while the owner's room is cleared.
 */
public final class PlayerInfoPanel extends OwnedPanel {
    private PlayerCharacter player;
    private Image backgroundImage;
    private RungFrame[] rungFrames;
    private GradientBar[] gradientBars;
    private NumberLabel expNumber;
    private ImageSprite faceSprite;
    private ImageSprite arrowSprite;
    private Image expImage;
    private int[] particleColors;
    private int animTick = 0;

    public PlayerInfoPanel(BattleScreen owner, PlayerCharacter player, int x, int y, int width, int height) {
        // Position and height are fixed at 0,0 and 60, whatever is passed in.
        super(owner, 0, 0, width, 60);
        this.player = player;
        // A 16-step colour fade, used as the frame list for every particle.
        this.particleColors = MathUtil.gradient(7939328L, 16774002L, 16);
        this.backgroundImage = ImageLoader.loadImage("/ui_player_info_background.png");
        this.rungFrames = new RungFrame[2];
        for (int i = 0; i < 2; i++) {
            this.rungFrames[i] = new RungFrame();
        }
        this.gradientBars = new GradientBar[2];
        this.gradientBars[0] = new GradientBar(0, 9);
        // The second bar's colours depend on PlayerStats.level, which selects row level + 1. The
        // table has four rows, so the level must be 0..2.
        this.gradientBars[1] = new GradientBar(PlayerStats.level + 1, 6);
        // Faces sit 31 px apart in the image, so level 2 reads from x=62.
        this.faceSprite = new ImageSprite("/ui_player_info_face.png", 12, 10, PlayerStats.level * 31, 0, 31, 31);
        this.expImage = ImageLoader.loadImage("/ui_player_info_exp.png");
        this.arrowSprite = new ImageSprite("/ui_big_arrow.png", 0, 0, 30, 0, 30, 11);
        // The label starts from the saved level of the current slot.
        updateExpNumber(SaveManager.level[PlayerStats.level]);
    }

    public final void spawnParticles() {
        for (int i = 0; i < 32; i++) {
            // Spawn points scatter up to 10 px either way around (63, 40).
            CenteredSprite p = new CenteredSprite(63 + MathUtil.random(-10, 10), 40 + MathUtil.random(-10, 10), 4, 4);
            p.setFrames(this.particleColors);
            p.setDirection(MathUtil.random(260, 280));
            p.setAcceleration(MathUtil.random(1, 2));
            add(p);
        }
    }

    protected final void paintSelf(CanvasPainter c, int x, int y, int width, int height) {
        this.faceSprite.onRender(c, x, y, width, height);
        c.drawImage(this.backgroundImage, 0, 0, 20);
        this.rungFrames[0].drawFrame(c, x + 64, y + 4, 100, 13);
        this.rungFrames[1].drawFrame(c, x + 56, y + 18, 80, 9);
        // Bar lengths of 98 and 78 are 2 px less than the 100 and 80 px frames, and each bar
        // starts 2 px below its frame's top.
        this.gradientBars[0].drawBar(c, x + 64, y + 6, (int) MathUtil.scale(this.player.getTimer(), this.player.getMaxHp(), 98));
        this.gradientBars[1].drawBar(c, x + 56, y + 20, (int) MathUtil.scale(this.player.getTicks(), this.player.getMaxEnergy(), 78));
        // The experience strip is cropped from the left. Its width is scaled from current
        // experience against the table entry for the saved level, with 44 as the full width.
        c.drawRegion(this.expImage, 0, 0, MathUtil.scale(SaveManager.experience[PlayerStats.level], ClassData.expTable[SaveManager.level[PlayerStats.level]], 44), 5, 0, x + 74, y + 29, 0);
        if (this.expNumber != null) {
            this.expNumber.onRender(c, x, y, 64, 64);
        }
        // animTick advances once per paint while the room is cleared and cycles 0..8. Ticks 0..3
        // show the top frame; ticks 4..8 show the frame 11 px lower.
        if (getOwner().isRoomCleared()) {
            int arrowX = x + width - 34;
            if (this.animTick < 8) {
                this.animTick++;
            } else {
                this.animTick = 0;
            }
            this.arrowSprite.setSourceXY(30, this.animTick < 4 ? 0 : 11);
            this.arrowSprite.onRender(c, arrowX, 80, 1000, 1000);
        }
    }

    public final void updateExpNumber(int level) {
        // Created on the first call, which the constructor makes; later calls only set the value,
        // so the digit image loads once.
        if (this.expNumber == null) {
            this.expNumber = new NumberLabel(level, ImageLoader.loadImage("/number_value.png"), 63, 39, 7, 11);
            this.expNumber.setAlign(3);
            return;
        }
        this.expNumber.setValue((long) level);
    }
}
