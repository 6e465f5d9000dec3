/*
 * HitOverlay draws a combo counter. registerHit raises the count when it comes within 32 updates
 * of the last hit, or restarts it at 1. It also records the best combo on the owner and, for
 * repeat hits, in the save stats. onUpdate counts the window and a short flash down, and paintSelf
 * draws the messages and number only while the window is open.
 */
package unnamed;

import com.dalsalix.app.ImageLoader;

/**
 * 连击数显示
 */
public final class HitOverlay extends OwnedPanel {
    public HitOverlay(BattleScreen screen, int x, int y, int width, int height) {
        // Only x is used. y, width and height are fixed at 32, 48 and 32.
        super(screen, x, 32, 48, 32);

        //连击数字
        this.hitNumber = new NumberLabel(0L, ImageLoader.loadImage("/number_hit.png"), 0, 0, 17, 22);
        this.hitNumber.setAlign(8);

        //击中消息
        this.hitMessage = new ImageSprite("/message_hit.png", 0, 0);
        this.hitMessage.setAnchor(24);

        //血液消息
        this.bloodMessage = new ImageSprite("/message_blood.png", 0, 0);
        this.bloodMessage.setAnchor(24);

        //闪光信息
        this.flashMessage = new ImageSprite("/message_flash.png", 0, 0);
        this.flashMessage.setAnchor(24);
    }

    protected final void paintSelf(CanvasPainter g, int x, int y, int width, int height) {
        if (this.timer > 0 && this.hitCount > 0) {
            // shake is set by registerHit and cleared after one paint, so the number sits 2 px
            // higher for a single frame after each hit.
            int shakeOffset = this.shake ? 2 : 0;
            this.bloodMessage.onRender(g, x + width, y - 20, 200, 200);

            if (this.flashTimer > 0) {
                this.flashMessage.onRender(g, x + width, y - 8, 200, 200);
            }

            this.hitMessage.onRender(g, x + width, y, 200, 200);
            this.hitNumber.onRender(g, x + width - 26, y - shakeOffset, 200, 200);
        }

        if (this.shake) {
            this.shake = false;
        }
    }

    protected final void onUpdate(CountEvent event) {
        if (this.timer > 0) {
            --this.timer;
        }

        this.flashTimer = Math.max(0, this.flashTimer - 1);
    }

    public final void registerHit() {
        // A closed window means the previous combo has ended, so counting restarts at 1.
        if (this.timer <= 0) {
            this.hitCount = 1;
        } else {
            ++this.hitCount;
            // The per-level best is updated only when the count grows past 1, never on a first
            // hit.
            SaveManager.stats[PlayerStats.level][2] = Math.max(SaveManager.stats[PlayerStats.level][2], this.hitCount);
        }

        this.getOwner().setMaxCombo(Math.max(this.getOwner().getMaxCombo(), this.hitCount));
        this.hitNumber.setValue((long) this.hitCount);
        // Hits closer than 32 updates apart continue the combo.
        this.timer = 32;
        this.shake = true;
        this.flashTimer = 3;
    }

    //数字标签
    private NumberLabel hitNumber;

    //击中
    private ImageSprite hitMessage;

    //血液容器
    private ImageSprite bloodMessage;

    //闪光信息
    private ImageSprite flashMessage;

    //攻击次数
    private int hitCount;

    //定时器
    private int timer;

    //是否摇晃
    private boolean shake;

    //闪光定时器
    private int flashTimer;
}
