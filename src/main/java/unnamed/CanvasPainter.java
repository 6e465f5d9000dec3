/*
 * Wraps a MIDP Graphics as a paint event of type -2 that components draw through, and sets the
 * default font when it is built. Most calls pass straight through, but drawRegion and drawText
 * rewrite anchors that the platform handles differently. Clip state can be saved as a Rect and
 * later restored, so a component can narrow drawing for a while. Colour set through any setter
 * stays on the shared Graphics for every later call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dalsalix.app.Event;
import com.dalsalix.app.GameCanvas;
import com.dalsalix.app.UiConfig;

public final class CanvasPainter extends Event {
    private Graphics graphics;

    public CanvasPainter(GameCanvas canvas, long when, Graphics graphics) {
        super(canvas, -2, when);
        this.graphics = graphics;
        this.graphics.setFont(UiConfig.defaultFont);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        this.graphics.drawLine(x1, y1, x2, y2);
    }

    public final void drawImage(Image image, int x, int y, int anchor) {
        this.graphics.drawImage(image, x, y, anchor);
    }

    // An untransformed region is drawn by clipping the whole image instead of calling drawRegion.
    public final void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        int shiftX;
        int shiftY;
        if (transform == 0) {
            shiftX = 0;
            shiftY = 0;
            // The shifts turn the anchor into a top-left corner: a region 30 pixels wide anchored
            // HCENTER at x 100 gets shiftX 15 and starts at 85.
            if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
                shiftX = width >> 1;
            } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
                shiftX = width;
            }

            if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
                shiftY = height >> 1;
            } else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
                shiftY = height;
            }

            // Graphics.setClip replaces the current clip rather than intersecting it, so the
            // caller's clip is captured first and put back afterwards. The region is bounded by
            // its own rectangle only.
            Rect savedClip = this.saveClip();
            x -= shiftX;
            y -= shiftY;
            // With the region at 85 and srcX 60, the image lands at 25, and the clip from 85 to
            // 114 shows source columns 60 to 89.
            this.setClip(x, y, width, height);
            // Offsetting by the source corner puts the region at (x, y).
            this.graphics.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
            this.restoreClip(savedClip);
        } else {
            // Other transforms go to the platform's drawRegion, which applies the anchor itself.
            this.graphics.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
        }

    }

    public final void drawRect(int x, int y, int width, int height) {
        this.graphics.drawRect(x, y, width, height);
    }

    public final void drawText(String text, int x, int y, int anchor) {
        // Vertical centering is emulated with a top anchor shifted up by half the font height.
        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            // MIDP drawString does not accept VCENTER, so that bit is swapped for TOP; with a
            // 14-pixel font, y moves up by 7.
            anchor &= ~Graphics.VCENTER;
            anchor |= Graphics.TOP;
            y -= UiConfig.defaultFont.getHeight() >> 1;
        }

        this.graphics.drawString(text, x, y, anchor);
    }

    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        this.graphics.fillArc(x, y, width, height, 0, 360);
    }

    public final void fillRect(int x, int y, int width, int height) {
        this.graphics.fillRect(x, y, width, height);
    }

    public final void fillColorRect(int x, int y, int width, int height, int color) {
        // The colour stays current for later drawing.
        this.graphics.setColor(color);
        this.graphics.fillRect(x, y, width, height);
    }

    public final Rect saveClip() {
        // Snapshot of the current clip; pass it to restoreClip to return to it.
        return new Rect(this.graphics.getClipX(), this.graphics.getClipY(), this.graphics.getClipWidth(), this.graphics.getClipHeight());
    }

    public final void setClip(int x, int y, int width, int height) {
        this.graphics.setClip(x, y, width, height);
    }

    public final void restoreClip(Rect clip) {
        this.setClip(clip.x, clip.y, clip.width, clip.height);
    }

    public final void setColor(int color) {
        this.graphics.setColor(color);
    }

    public final void setColor(Layer layer) {
        this.setColor(layer.getColor());
    }
}
