/*
 * Builds a menu page whose title panel, footer and two arrow sprites slide in and out under the
 * state machine it extends. requestEnd drops the title below the page; each onStop call then
 * raises it toward the screen height less 56 while the arrows slide in, and onWait reverses both.
 * isDone and isReady read only the title's y, and the footer is re-placed 32 pixels below the
 * title after every move so the two travel together.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.dalsalix.app.UiConfig;

/**
 * 主界面子页面
 */
public class MainMenuPage extends SubPage {
	/** 标题面板 */
	private BorderedBox titlePanel;

	/** 底部面板 */
	private BorderedBox footerPanel;
	
	/** 左箭头 */
	private ImageSprite leftArrow;
	
	/** 右箭头 */
	private ImageSprite rightArrow;

	/** 滚动位置 */
	private int scrollOffset;
	
	/**
	 * 构造函数
	 */
	public MainMenuPage(GameScreen screen, int x, int y, int width, int height) {
		super(screen, 0, 0, width, height);

		// 创建标题面板
		titlePanel = new BorderedBox(40, 0, width - 80, 28);
		add(titlePanel);
		
		// Both arrows start just off the page, left of x 0 and at the page width, and cut adjacent
		// 48-pixel frames from one image.
		leftArrow = new ImageSprite("/ui_main_menu_background.png", -48,
				UiConfig.screenHeight - 40 - 24, 0, 0, 48, 42);
		add(leftArrow);

		rightArrow = new ImageSprite("/ui_main_menu_background.png", width,
				UiConfig.screenHeight - 40 - 24, 48, 0, 48, 42);
		add(rightArrow);

		// 创建底部面板
		footerPanel = new BorderedBox(0, 0, width, 24);
		add(footerPanel);
		// 创建标签
		Label label = new Label("4和6键左右移动,5键确认", width >> 1, 12);
		label.setAlign(Graphics.VCENTER | Graphics.HCENTER);
		footerPanel.add(label);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void move(PositionEvent event) {
		// Only a pointer inside the fixed box x 218 to 240, y 272 to 296 acts; it becomes a
		// modifier event passed to the owning screen.
		if (event.getX() >= 218 && event.getX() <= 240 && event.getY() >= 272
				&& event.getY() <= 296) {
			getScreen().handleEvent(
					new ModifierEvent(this, 1, System
							.currentTimeMillis(), 65536));
		}
	}
        
	/**
	 * 获取标题面板
	 * 
	 * @return 标题面板
	 */
	public final BorderedBox getTitlePanel() {
		return titlePanel;
	}

	/**
	 * 获取滚动位置
	 * 
	 * @return 滚动位置
	 */
	public final int getScrollOffset() {
		return scrollOffset;
	}
	
	/**
	 * 设置滚动位置
	 * 
	 * @param offset 滚动位置
	 */
	public void setScrollOffset(int offset) {
		// Negative offsets are clamped, so -5 stores 0.
		this.scrollOffset = Math.max(0, offset);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void requestEnd() {
		super.requestEnd();
		
		titlePanel.setPosition(titlePanel.getX(), getHeight());
		footerPanel.setPosition(0, titlePanel.getY() + 32);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean isDone() {
		if (titlePanel.getY() <= UiConfig.screenHeight - 56) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean isReady() {
		if (titlePanel.getY() >= getHeight()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final void onStop() {
		// Rises 14 per call but stops at the line: from 320 with a screen height of 320 it goes
		// 306, 292, 278, 264 and holds there, when isDone turns true.
		titlePanel.setPosition(titlePanel.getX(), Math.max(
				UiConfig.screenHeight - 56, titlePanel.getY() - 14));
		footerPanel.setPosition(0, titlePanel.getY() + 32);

		leftArrow.setPosition(Math.min(0, leftArrow.getX() + 12), leftArrow.getY());
		rightArrow.setPosition(Math.max(getWidth() - 48, rightArrow.getX() - 12), rightArrow.getY());
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final void onWait() {
		// Falls a quarter of the page height per call, at least 1; a 320-high page moves 80 per
		// step, clamped at 320.
		titlePanel.setPosition(titlePanel.getX(), Math.min(getHeight(),
				titlePanel.getY() + Math.max(1, getHeight() >> 2)));
		footerPanel.setPosition(0, titlePanel.getY() + 32);

		leftArrow.setPosition(Math.max(-48, leftArrow.getX() - 12), leftArrow.getY());
		rightArrow.setPosition(Math.min(getWidth(), rightArrow.getX() + 12), rightArrow.getY());
	}
}
