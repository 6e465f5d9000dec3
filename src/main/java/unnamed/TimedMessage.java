package unnamed;

import com.dalsalix.app.UiConfig;

/**
 * 消息对话框
 */
public final class TimedMessage extends StateMachine implements InputListener {
	/** 内容面板 */
	private BorderedBox textPanel;
	
	/** 返回页面 */
	private SubPage returnPage;
	
	/** 显示剩余时间 */
	private int remainingTicks;
	
	/**
	 * 创建游戏消息对话框
	 * 
	 * @param message 消息内容
	 */
	public TimedMessage(String message) {
		this(message, 16);
	}

	/**
	 * 创建游戏消息对话框
	 * 
	 * @param message 消息内容
	 * @param duration 显示时长
	 */
	public TimedMessage(String message, int duration) {
		this(message, duration, UiConfig.defaultColor);
	}

	/**
	 * 创建游戏消息对话框
	 * 
	 * @param message 消息内容
	 * @param duration 显示时长
	 * @param color 颜色
	 */
	public TimedMessage(String message, int duration, Layer color) {
		this(message, duration, color, null);
	}

	/**
	 * 创建游戏消息对话框
	 * 
	 * @param message 消息内容
	 * @param duration 显示时长（未使用，固定为16）
	 * @param parentPage 父页面
	 */
	public TimedMessage(String message, int duration, SubPage parentPage) {
		this(message, 16, UiConfig.defaultColor, parentPage);
	}
	
	/**
	 * 创建游戏消息对话框
	 * 
	 * @param message 消息内容
	 * @param duration 显示时长
	 * @param color 颜色
	 * @param parentPage 父页面
	 */
	private TimedMessage(String message, int duration, Layer color,
			SubPage parentPage) {
		super(0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
		
		// 设置文字标签
		remainingTicks = duration;
		Label label = new Label(message, 0, 0);
		label.setColor(color);

		// 创建内容面板
		textPanel = new BorderedBox(4, getHeight() - 24 >> 1, getWidth() - 8, 24);
		add(textPanel);

		// 设置标签位置并放入内容面板
		label.setPosition(textPanel.getWidth() - label.getTextWidth() >> 1,
				textPanel.getHeight() - Label.getFontHeight() >> 1);
		textPanel.add(label);

		// 启用监听并添加键盘监听器
		this.returnPage = parentPage;
		setListening(true);
		addKeyListener(this);
		// Started from the constructor, after key input is attached.
		requestEnd();
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected final void onTick(CountEvent event) {
		// Counts down from duration. With the default 16, requestStart() first runs on the 18th
		// tick and again on every later tick until the dialog is removed.
		if (remainingTicks < 0) {
			requestStart();
		} else {
			remainingTicks--;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onStart() {
		// The dialog is removed first, then the return page is added to its own screen.
		getParent().remove(this);
		if (returnPage != null) {
			returnPage.getScreen().add(returnPage);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void press(ModifierEvent event) {
		// A key dismisses the dialog early only in state 0; presses in other states are ignored.
		if (getState() == 0) {
			requestStart();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void release(ModifierEvent event) {
	}
}
