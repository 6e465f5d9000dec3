/*
 * Shows a two-page static help text on a full-screen bordered box, turns pages on key presses and
 * calls requestStart on key code 65536.
 */
package unnamed;

import com.dalsalix.app.UiConfig;

/**
 * 帮助页面
 */
public final class HelpScreen extends SubPage {
	/**
	 * Each inner array is one page, drawn one string per 20 px row from y 24, centred on the
	 * screen's horizontal midpoint.
	 */
	private final String[][] helpText = {
			{
					"<< 第 1/2 页 >>",
					"左移：4键/左键",
					"右移：6键/右键",
					"上移：2键/上键",
					"下移：8键/下键",
					"攻击：5键/确定键",
					"技能：0键/9键/#键",
					"战斗小地图：7键",
					"返回或取消： 右软键",
					"收费项目： 左软键" },
			{
					"<< 第 2/2 页 >>",
					"示例游戏工作室",
					"客服电话：",
					"000-00000000",
					"客服邮箱：",
					"service@game",
					"studio.example" }
	};
	private int pageIndex;
	private BorderedBox infoPanel = new BorderedBox(0, 0, UiConfig.screenWidth, UiConfig.screenHeight);

	public HelpScreen(GameScreen parent) {
		super(parent, 0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
		requestEnd();
	}

	protected final void paintSelf(CanvasPainter canvas, int x, int y, int width, int height) {
		infoPanel.onRender(canvas, x, y, width, height);
		canvas.setColor(new Layer(0xffffff));
		for (int i = 0; i < helpText[pageIndex].length; i++)
			canvas.drawText(helpText[pageIndex][i], UiConfig.screenWidth >> 1, 24 + i * 20, 17);
		canvas.drawText("返回", UiConfig.screenWidth - 4, UiConfig.screenHeight - 4, 40);
	}

	public final void press(ModifierEvent event) {
		switch (event.getModifiers()) {
			case 16:
			case 64:
			case 2048:
			case 4096:
				// Any of the four codes advances one page and wraps, so with 2 pages, page 1
				// returns to 0.
				pageIndex = (pageIndex + 1) % helpText.length;
				break;
			case 65536:
				requestStart();
				break;
		}
	}
}
