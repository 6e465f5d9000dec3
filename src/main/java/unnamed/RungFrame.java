/*
 * Draws a bar frame: a filled inner area, a 1 px outline, a line one pixel below the top, a line
 * on the bottom row, and two 6x11 end caps cut from one image, placed just outside the left and
 * right edges.
 */
package unnamed;

import com.dalsalix.app.ImageLoader;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RungFrame {
	private Image frameImage = ImageLoader.loadImage("/ui_player_info_rung_frame.png");

	public final void drawFrame(CanvasPainter target, int x, int y, int width, int height) {
		target.setColor(4734002);
		target.fillRect(x + 1, y + 1, width - 2, height - 2);
		target.setColor(65793);
		target.drawRect(x, y, width - 1, height - 1);
		target.setColor(15591859);
		target.drawLine(x, y + 1, x + width - 1, y + 1);
		target.setColor(15902293);
		target.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		// Centres the 11 px caps: a height of 13 gives an offset of 1, and a height of 9 gives (9
		// - 11) >> 1 = -1.
		int frameY = height - 11 >> 1;
		target.drawRegion(this.frameImage, 0, 0, 6, 11, 0, x - 6, y + frameY, Graphics.TOP | Graphics.LEFT);
		target.drawRegion(this.frameImage, 6, 0, 6, 11, 0, x + width, y + frameY, Graphics.TOP | Graphics.LEFT);
	}
}
