/*
 * Turns the backpack page into a scroll that drops in from above and rises back out, with a header
 * sprite kept 28 pixels above the panel. requestEnd and requestStart set the starting speed,
 * onStop and onWait apply it per call, and isDone and isReady test the panel's y.
 */
package unnamed;

/**
 * 使用卷轴背景的游戏子页面
 */
public class ScrollPage extends BackpackPage {
	/** 卷轴背景精灵 */
	private ImageSprite background;
	
	/** 卷轴滚动速度 */
	private int scrollSpeed;

	/**
	 * 创建子页面
	 * 
	 * @param screen 所属画面
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param width 宽度
	 * @param height 高度
	 */
	public ScrollPage(GameScreen screen, int x, int y, int width, int height) {
		super(screen, x, y, width, height);
		
		// Parks the panel fully above the page, 8 pixels past its height, and shortens it by 20.
		getPanel().setBounds(0, -height - 8, width, height - 20);
			
		// 创建背景精灵
		background = new ImageSprite("/ui_page_menu_background.png",
				width - 180 >> 1, getPanel().getY() - 28, 0, 0, 180, 40);
		add(background);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void requestEnd() {
		super.requestEnd();
		
		getPanel().setPosition(getPanel().getX(), -getHeight() - 8);
		
		scrollSpeed = 16;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void requestStart() {
		super.requestStart();
		
		scrollSpeed = -16;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean isDone() {
		if (getPanel().getY() >= 20 && scrollSpeed == 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final boolean isReady() {
		if (getPanel().getY() <= -getHeight()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final void onStop() {
		// Accelerates down one pixel per call, capped at 20. Arriving fast bounces up 4; from 16
		// it falls back 13, 11, 10, 10, 11, 13, 16, 20, arriving at speed 4, so the next call sets
		// speed 0, which isDone needs.
		if (getPanel().getY() < 20) {
			// 卷轴下移
			scrollSpeed++;
			getPanel().setPosition(getPanel().getX(),
					Math.min(20, getPanel().getY() + scrollSpeed));
			background.setPosition(background.getX(), getPanel().getY() - 28);
		} else if (scrollSpeed > 8) {
			// 卷轴回弹
			scrollSpeed = -4;
			getPanel().setPosition(getPanel().getX(),
					Math.min(20, getPanel().getY() + scrollSpeed));
			background.setPosition(background.getX(), getPanel().getY() - 28);
		} else {
			// 复位
			scrollSpeed = 0;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final void onWait() {
		if (getPanel().getY() > -getHeight()) {
			// 卷轴上移
			getPanel().setPosition(getPanel().getX(),
					getPanel().getY() + scrollSpeed);
			background.setPosition(background.getX(), getPanel().getY() - 28);
			// Speed drops each call, so from -16 the scroll rises faster every step until isReady.
			scrollSpeed--;
		}
	}
}
