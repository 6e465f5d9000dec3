package unnamed;

import com.dalsalix.app.Application;
import com.dalsalix.app.GameHost;
import com.dalsalix.app.UiConfig;

/**
 * 游戏主画面
 */
public class GameScreen extends Screen implements GameHost {
	/** 根面板 */
	private Container rootPanel;
	
	/** 创建游戏画面 */
	public GameScreen() {
		super(0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
		
		// 创建根面板
		rootPanel = new Container(0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
		add(rootPanel);
	}

	/**
	 * 每帧更新: runs onTick every frame.
	 */
	protected void onUpdate(CountEvent event) {
		onTick(event);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void onTick(CountEvent event) {
	}

	/**
	 * 载入: builds the screen through onLoad() before it is shown.
	 */
	public void load() {
		onLoad();
	}

	/**
	 * 卸载: leaving the screen runs onUnload.
	 */
	public void unload() {
		onUnload();
	}

	public void onShow() {
		resume();
	}

	public void onHide() {
		pause();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setTitle(String title) {
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean canGoBack() {
		// Always false, whatever the state of the screen.
		return false;
	}
	
	/**
	 * 获取根面板
	 * 
	 * @return 根面板
	 */
	public final Container getRootPanel() {
		return rootPanel;
	}

	/**
	 * 暂停游戏
	 */
	public final void pause() {
		// Pausing steps the navigator back and resume() steps it forward, so the two should stay
		// paired.
		Navigator.getInstance().back();
	}

	/**
	 * 继续游戏
	 */
	public void resume() {
		Navigator.getInstance().forward();
	}
	
	/**
	 * Builds the screen; load() runs it before the screen is shown.
	 */
	public void onLoad() {
	}

	/**
	 * Runs whenever the screen is left, through unload().
	 */
	public void onUnload() {
		// The application is shut down before the navigator is closed.
		Application.shutdown();
		Navigator.getInstance().close();
	} 
}
