package unnamed;

/**
 * 使用背景面板的游戏子页面
 */
public class BackpackPage extends SubPage {
	/** 背景面板 */
	private BorderedBox panel;
	
	/** 背包面板 */
	private BorderedBox bagPanel;

	/** 信息面板 */
	private BorderedBox infoPanel;
	
	/** 底部面板 */
	private BorderedBox bottomPanel;

	/** 背包标签 */
	private Label bagTab;
	
	/** 其他标签 */
	private Label otherTab;
	
	/**
	 * 创建子页面
	 * 
	 * @param screen 所属画面
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @param width 宽度
	 * @param height 高度
	 */
	public BackpackPage(GameScreen screen, int x, int y, int width, int height) {
		super(screen, x, y, width, height);
		
		// 创建背景面板
		panel = new BorderedBox(0, 0, width, height);
		add(panel);
		
		// 创建背包面板
		bagPanel = new BorderedBox(4, 24, 128, 108);
		panel.add(bagPanel);

		// 创建信息面板
		infoPanel = new BorderedBox(bagPanel.getX() + bagPanel.getWidth(),
				bagPanel.getY(), panel.getWidth() - bagPanel.getWidth() - 8,
				bagPanel.getHeight());
		// The info panel starts at the bag panel's right edge (x 132) and leaves a 4 px right
		// margin; width 240 gives it 104 px.
		panel.add(infoPanel);
		
		// 创建标签
		bagTab = new Label("背包", bagPanel.getX(), 4);
		// Tabs sit at y 4, in the 24 px strip above the panels.
		panel.add(bagTab);
		otherTab = new Label("其他", infoPanel.getX(), 4);
		panel.add(otherTab);

		// 创建底部面板
		int bottomY = bagPanel.getY() + bagPanel.getHeight();
		// Starts right below the bag panel (y 132) and takes the panel height minus 160; height
		// 320 gives 160 px, ending at 292. Sizes are taken once, from the panel as built here.
		bottomPanel = new BorderedBox(4, bottomY, panel.getWidth() - 8,
				panel.getHeight() - bagPanel.getHeight() - 52);
		panel.add(bottomPanel);
	}
	
	/**
	 * 获取背包面板
	 * 
	 * @return 背包面板
	 */
	public final BorderedBox getBagPanel() {
		return bagPanel;
	}
	
	/**
	 * 获取信息面板
	 * 
	 * @return 信息面板
	 */
	public final BorderedBox getInfoPanel() {
		return infoPanel;
	}
	
	/**
	 * 获取背包标签
	 * 
	 * @return 背包标签
	 */
	public final Label getBagTab() {
		return bagTab;
	}
	
	/**
	 * 获取其他标签
	 * 
	 * @return 其他标签
	 */
	public final Label getOtherTab() {
		return otherTab;
	}
	
	/**
	 * 获取底部面板
	 * 
	 * @return 底部面板
	 */
	public final BorderedBox getBottomPanel() {
		return bottomPanel;
	}
	
	/**
	 * 获取背景面板
	 * 
	 * @return 背景面板
	 */
	public final BorderedBox getPanel() {
		return panel;
	}
}
