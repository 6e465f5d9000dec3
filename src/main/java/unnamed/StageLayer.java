/*
 * One background layer of a Stage, read from the stage's resource stream. It tiles its image
 * horizontally across the view, can mirror every other tile, and shifts itself by a scaled share
 * of the scroll to give a parallax effect. Only layers of kind 0 draw anything.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import com.dalsalix.app.ImageLoader;

public final class StageLayer extends Container {
    private Stage owner;
    private byte kind;
    private String name;
    private Image image;
    private boolean hasData;
    private byte[] data;
    private int flags;
    private int scale;

    public StageLayer(Stage owner, DataInputStream stream, int imageMode, int width, int height) {
        super(0, 0, width, height);
        this.hasData = false;
        this.owner = owner;

        try {
            // Fields are read in a fixed order from a stream shared with the other layers, so
            // every byte of this record, skipped ones included, must be consumed.
            this.kind = stream.readByte();
            this.name = stream.readUTF();
            this.hasData = stream.readBoolean();
            if (this.hasData) {
                stream.readShort();
                this.data = new byte[stream.readShort()];
                stream.readFully(this.data);
            }

            this.setPosition(stream.readShort(), stream.readShort());
            this.flags = stream.readByte();
            this.scale = stream.readByte();
            stream.readByte();
            stream.readByte();
            // The image is looked up by the name read above; an exception before this point is
            // printed and leaves the remaining fields at their defaults.
            this.image = ImageLoader.load(this.name, imageMode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Parallax: the scroll offset is scaled by this layer's percentage (halved vertically).
    public final void onRender(CanvasPainter canvasPainter, int scrollX, int scrollY, int width, int height) {
        int drawY;
        if (this.owner.isReady()) {
            // scale is a signed byte: with scale 50 and scroll 200, x moves by 100 and y by 50;
            // Java division truncates, so a scroll of -3 moves x by -1.
            drawY = this.getY() + scrollY * this.scale / 200;
        } else {
            drawY = this.getY();
        }

        int drawX = this.getX() + scrollX * this.scale / 100;
        this.paintSelf(canvasPainter, drawX, drawY, width, height);
        this.paintChildren(canvasPainter, drawX, drawY, width, height);
    }

    protected final void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        if (this.kind == 0) {
            int tileWidth = this.image.getWidth();
            int transform;
            if ((this.flags & 1) == 1) {
                // 2 is the platform's mirror transform.
                transform = 2;
            } else {
                transform = 0;
            }

            int tileIndex = Math.abs(x) / this.image.getWidth();

            // Java's % keeps the sign of x, so -130 starts the first tile at -2; a positive x
            // starts one tile earlier, so 10 starts it at -54, with the index one further on.
            int tileX = x % this.image.getWidth();
            if (tileX > 0) {
                tileX -= tileWidth;
                ++tileIndex;
            }
            // Tiles are drawn until the next one would start at or past width: tiles 64 wide
            // starting at -54 across a width of 176 land at -54, 10, 74 and 138.
            for(; tileX < width; ++tileIndex) {
                // With mirroring on, every other tile is drawn mirrored.
                if (transform == 2) {
                    if (tileIndex % 2 == 1) {
                        painter.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), transform, tileX, y, 0);
                    } else {
                        painter.drawImage(this.image, tileX, y, 0);
                    }
                } else {
                    painter.drawImage(this.image, tileX, y, 0);
                }

                tileX += tileWidth;
            }

        }

    }
}
