package unnamed;

import com.dalsalix.app.GameHost;

/**
 * 游戏子页面
 */
public class SubPage extends StateMachine implements GameHost,
		InputListener, MoveListener {
	/** 所属画面 */
	private GameScreen screen;
	
	/** 父级子页面 */
	private SubPage parentPage;
	
	/** 关闭后打开的子页面 */
	private SubPage nextPage;
	
	/**
	 * 创建子页面
	 * 
	 * @param screen 所属画面
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param width 宽度
	 * @param height 高度
	 */
	public SubPage(GameScreen screen, int x, int y, int width, int height) {
		super(x, y, width, height);
		this.screen = screen;
	}

	/**
	 * 设置父页面
	 * 
	 * @param page 父页面
	 */
	public final void setParentPage(SubPage page) {
		this.parentPage = page;
	}
	
	/**
	 * 打开子页面: the page opens in this one's place once this one has closed, and brings this
	 * one back when it closes in turn.
	 * 
	 * @param page 子页面
	 */
	public final void openPage(SubPage page) {
		this.nextPage = page;
	}
	
	/**
	 * 获取所属画面
	 * 
	 * @return 所属画面
	 */
	public final GameScreen getScreen() {
		return screen;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void requestStart() {
		super.requestStart();
		
		// Input is detached during the transition, so key and pointer events are not handled until
		// onDone() attaches them again.
		removeKeyListener(this);
		removePointerListener(this);
		
		setListening(false);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void onDone() {
		// Listening is switched on before the listeners are registered again, the reverse of
		// requestStart().
		setListening(true);

		addKeyListener(this);
		addPointerListener(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void onStart() {
		if (nextPage != null) {
			nextPage.setParentPage(this);
			getParent().add(nextPage);
			nextPage = null;
		// 将父页面放回原父级容器
		} else if (parentPage != null) {
			// Runs before remove(this), while getParent() still refers to the container holding
			// this page, so the parent page goes into that same container.
			getParent().add(parentPage);
			// It slides in again and takes the keys once it is in place.
			parentPage.requestEnd();
		}
		// 将当前子页面移除
		getParent().remove(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void press(ModifierEvent event) {
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void release(ModifierEvent event) {
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void move(PositionEvent event) {
	}
}
