package unnamed;

import com.dalsalix.app.MathUtil;

public final class GradientBar {
	private int[] colors;
	private static final int[][] COLOR_TABLE = {
			{ 3458560, 1924867 },
			{ 12976128, 5571331 },
			{ 13017600, 5588484 },
			{ 27846, 208981 } };

	/**
	 * colorIndex picks a COLOR_TABLE row (0..3). height sets how many 1 px lines the gradient has.
	 */
	public GradientBar(int colorIndex, int height) {
		this.colors = MathUtil.gradient((long) COLOR_TABLE[colorIndex][0], (long) COLOR_TABLE[colorIndex][1], height);
	}

	public final void drawBar(CanvasPainter target, int x, int y, int length) {
		for (int layer = 0; layer < this.colors.length; layer++) {
			target.setColor(this.colors[layer]);
			// One colour per line, stacked downward from y, all with the same length.
			target.drawLine(x, y + layer, x + length, y + layer);
		}
	}
}
