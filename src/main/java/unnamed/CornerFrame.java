/*
 * Draws an animated frame from four 8x8 corner pieces, each cut from one horn image and placed at
 * a corner of the box's bounds. updateSelf advances a counter from 0 to 7, and paintSelf turns it
 * into an inset of 0 or 1 px, so the corners pulse in and out. frame(Label) fits the box around a
 * centred label.
 */
package unnamed;

import com.dalsalix.app.ImageLoader;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CornerFrame extends ValueBox {
	private int frame;
	private Image hornImage = ImageLoader.loadImage("/ui_window_horn.png");

	public CornerFrame(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	/**
	 * Frames a centred label: its text width plus 8, from 2 px above it.
	 */
	public final void frame(Label label) {
		int width = label.getTextWidth() + 8;
		setBounds(label.getX() - (width >> 1), label.getY() - 2, width, Label.getFontHeight() + 4);
	}

	protected void updateSelf(CountEvent event) {
		// Wraps at 8, so the counter runs 0..7. paintSelf uses frame >> 2, which gives an inset of
		// 0 for four steps and 1 for the next four.
		this.frame = (this.frame + 1) % 8;
	}

	protected final void paintSelf(CanvasPainter target, int x, int y, int width, int height) {
		Rect clip = target.saveClip();
		int left = x + (this.frame >> 2);
		int top = y + (this.frame >> 2);
		// Width and height lose twice the inset. With width 40 and frame 5, the inset is 1, left
		// moves 1 px right and insetWidth becomes 38.
		int insetWidth = width - ((this.frame >> 2) << 1);
		int insetHeight = height - ((this.frame >> 2) << 1);
		// Each corner is an 8x8 clip over the matching quarter of the horn image
		target.setClip(left, top, 8, 8);
		target.drawImage(this.hornImage, left, top, Graphics.TOP | Graphics.LEFT);
		target.setClip(left + insetWidth - 8, top, 8, 8);
		// The image is drawn 16 px left of the right edge, so the 8 px clip shows only its part
		// from x=8 to x=16. The bottom corners shift vertically the same way.
		target.drawImage(this.hornImage, (left + insetWidth) - 8 - 8, top, Graphics.TOP | Graphics.LEFT);
		target.setClip(left + insetWidth - 8, (top + insetHeight) - 8, 8, 8);
		target.drawImage(this.hornImage, (left + insetWidth) - 8 - 8, (top + insetHeight) - 8 - 8, Graphics.TOP | Graphics.LEFT);
		target.setClip(left, (top + insetHeight) - 8, 8, 8);
		target.drawImage(this.hornImage, left, (top + insetHeight) - 8 - 8, Graphics.TOP | Graphics.LEFT);
		// Restoring the saved clip keeps later painting from being confined to the last corner's
		// 8x8 area.
		target.restoreClip(clip);
	}
}
