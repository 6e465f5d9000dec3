/*
 * MonsterStatusBar draws the bar for the current target monster: its face, a health bar and its
 * name, plus three skill icons driven by the player's ticks. In normal battles it draws a row of
 * count icons. In special battles it draws the remaining monster count as outlined text. setTarget
 * must be called before the face, bar and name appear, and paintSelf skips them while the target
 * is null or detached.
 */
package unnamed;

import com.dalsalix.app.MathUtil;
import com.dalsalix.app.ImageLoader;
import com.dalsalix.app.UiConfig;
import javax.microedition.lcdui.Image;

/**
 * 小怪状态栏
 */
public final class MonsterStatusBar extends OwnedPanel {
    public MonsterStatusBar(BattleScreen screen, int x, int y, int width, int height) {
        // x and height are ignored. The panel starts at x 0, is 36 px tall and uses the given y
        // and width.
        super(screen, 0, y, width, 36);

        //定义名称
        this.nameLabel = new Label("", 32, 12);
        this.nameLabel.setColor(new Layer(4530951));
        this.nameLabel.setShadow(true);

        //计数图标
        this.countIcon = ImageLoader.loadImage("/e_ca.png");

        //技能信息面板
        this.slots = new SkillIcon[3];

        //逐个配置SkillIcon
        for (int i = 0; i < this.slots.length; ++i) {
            // Each icon gets the current PlayerStats.level and its slot index 0 to 2.
            this.slots[i] = new SkillIcon(PlayerStats.level, (byte) i);
        }
    }

    protected final void paintSelf(CanvasPainter g, int x, int y, int width, int height) {
        //绘制背景
        this.background.onRender(g, x, y, width, height);

        //如果有目标
        if (this.target != null && this.target.getParent() != null) {
            //绘制怪物头像
            this.faceIcon.setSourceXY(this.target.getType() * 28, 0);
            this.faceIcon.onRender(g, x + 4, y + 4, 28, 28);

            //绘制进度条
            g.setColor(12328195);
            // The bar width comes from MathUtil.scale on the target's timer and getMaxHp,
            // with the width minus the 36 px face area as the third argument.
            g.fillRect(x + 32, y + 4,
                    (int) MathUtil.scale(this.target.getTimer(), this.target.getMaxHp(),
                            (long) (this.getWidth() - 36))
                    , 28);

            //绘制怪物名称
            this.nameLabel.onRender(g, x, y, 1000, 24);
        }

        //技能图标
        if (PlayerCharacter.instance != null) {
            //逐个绘制
            for (int i = 0; i < 3; ++i) {
                // The icons sit 22 px apart, starting 66 px from the right edge and 20 px above
                // the bar. The player's ticks are cut to int.
                this.slots[i].render(g, x + width - 66 + i * 22, y - 20,
                        (int) PlayerCharacter.instance.getTicks());
            }
        }

        // The icon row and the text start at screen x 0 rather than at the x argument. There is
        // one icon per SaveManager.classId entry for the level, 23 px apart.
        if (!this.getOwner().isSpecialBattle()) {
            //绘制计数图标
            for (int i = 0; i < SaveManager.classId[PlayerStats.level]; ++i) {
                g.drawImage(this.countIcon, 0 + i * 23, y - 18, 20);
            }
        } else {
            int textY = y - 20;
            // The remaining count is reserve plus units left, floored at 0.
            String text = new StringBuffer("剩余怪物：")
                    .append(Math.max(0, this.getOwner().getReserveCount() + this.getOwner().getUnitsLeft()))
                    .toString();
            // Drawing the text four times, 1 px off in each direction, in the outline colour and
            // then once in the fill colour gives it an outline.
            g.setColor(Layer.OUTLINE);
            g.drawText(text, 0 + 5, textY, 36);
            g.drawText(text, 0 + 3, textY, 36);
            g.drawText(text, 0 + 4, textY + 1, 36);
            g.drawText(text, 0 + 4, textY - 1, 36);
            g.setColor(Layer.FILL);
            g.drawText(text, 0 + 4, textY, 36);
        }

    }

    /**
     * monster must not be null, since getScale is read at once. The label reads like " Lv3 "
     * followed by the name.
     */
    public final void setTarget(Monster monster) {
        this.target = monster;
        this.nameLabel.setText(new StringBuffer(" Lv").append(this.target.getScale()).append(" ")
                .append(this.target.getName()).toString());
    }

    //怪物对象
    private Monster target;

    //边框盒子
    private BorderedBox background = new BorderedBox(0, 0, UiConfig.screenWidth, 36);

    //名称标签
    private Label nameLabel;

    //头像
    private ImageSprite faceIcon = new ImageSprite("/monster_face.png", 0, 0, 0, 0, 28, 28);

    //计数图标
    private Image countIcon;

    //技能信息面板
    private SkillIcon[] slots;

}
