package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dalsalix.app.ImageLoader;

/**
 * An image, or a region of one, drawn at the container's position by its anchor.
 */
public class ImageSprite extends Container {
    private Image image;
    private int sourceX;
    private int sourceY;
    private int anchor = Graphics.TOP | Graphics.LEFT;

    /**
     * The whole image; the sprite takes its size.
     */
    public ImageSprite(String path, int x, int y) {
        super(x, y, 0, 0);
        this.image = ImageLoader.loadImage(path);
        this.setSize(this.image.getWidth(), this.image.getHeight());
    }

    /**
     * The region at (sourceX, sourceY) of the given size.
     */
    public ImageSprite(String path, int x, int y, int sourceX, int sourceY, int width, int height) {
        super(x, y, width, height);
        this.image = ImageLoader.loadImage(path);
        this.sourceX = sourceX;
        this.sourceY = sourceY;
    }

    /**
     * Moves the region's corner in the image.
     */
    public final void setSourceXY(int sourceX, int sourceY) {
        this.sourceX = sourceX;
        this.sourceY = sourceY;
    }

    /**
     * The Graphics anchor the position refers to, TOP | LEFT (20) unless set.
     */
    public final void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    protected void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        painter.drawRegion(this.image, this.sourceX, this.sourceY, width, height, 0, x, y, this.anchor);
    }
}
