/*
 * Paints a bar as horizontal lines, one per precomputed gradient colour. The two end colours come
 * from a four-row table chosen by index.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public final class GradientBar {
	private int[] colors;
	private static final int[][] COLOR_TABLE = {
			{ 3458560, 1924867 },
			{ 12976128, 5571331 },
			{ 13017600, 5588484 },
			{ 27846, 208981 } };

	public GradientBar(int colorIndex, int height) {
		// One colour per pixel row makes the bar exactly height rows tall. colorIndex must be
		// 0..3.
		this.colors = MathUtil.gradient(COLOR_TABLE[colorIndex][0], COLOR_TABLE[colorIndex][1], height);
	}

	public final void drawBar(CanvasPainter target, int x, int y, int length) {
		for (int line = 0; line < this.colors.length; line++) {
			target.setColor(this.colors[line]);
			target.drawLine(x, y + line, x + length, y + line);
		}
	}
}
