/*
 * Loads a sprite sheet description and its image from a numbered resource, then paints animation
 * cells from it. A cell names a frame, and a frame is a list of parts, each a source rectangle on
 * the sheet plus flip flags and an offset. paint draws every part clipped to its own rectangle.
 * Rows of cells are addressed through rowOffset, which shifts every row index except in
 * getRowCount.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import com.dalsalix.app.Event;
import com.dalsalix.app.GameHost;
import com.dalsalix.app.GameUtil;
import com.dalsalix.app.ImageLoader;
import com.dalsalix.app.UiConfig;

public final class TileMap implements GameHost {
    private String name;
    private int imageMode;
    private Image image;
    private boolean hasData;
    private byte[] extraData;
    private short[][] frameRects;
    private short[][] frameCells;
    private short[][] cellRows;
    /**
     * Added to every row index in getCellValue and getCellCount, so row 0 reads
     * cellRows[rowOffset].
     */
    private int rowOffset;

    public TileMap() {
        this.hasData = false;
        this.rowOffset = 0;
    }

    public TileMap(int id, int mode) {
        this.hasData = false;
        this.rowOffset = 0;

        DataInputStream stream = null;
        try {
            this.imageMode = 0;
            stream = Event.openResource(UiConfig.resourcePrefix + id);
            this.readData(stream);
            this.imageMode = 0;
            this.image = ImageLoader.load(this.name, this.imageMode);
            // The sizes are discarded; a null image throws here and is reported by the catch like
            // any read failure.
            this.image.getWidth();
            this.image.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(stream);
        }

    }

    public TileMap(int id, int mode, byte[] palette) {
        this.hasData = false;
        this.rowOffset = 0;

        DataInputStream stream = null;
        try {
            stream = Event.openResource(UiConfig.resourcePrefix + id);
            this.readData(stream);
            // Same load as the other constructor, except the image is built with the caller's mode
            // and palette.
            this.image = ImageLoader.load(this.name, mode, palette);
            this.image.getWidth();
            this.image.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(stream);
        }

    }

    /**
     * Closes the resource stream, on the failure path too; a resource that is missing opens none.
     */
    private static void close(DataInputStream stream) {
        try {
            if (stream != null) stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    private void readData(DataInputStream stream) throws IOException {
        this.name = stream.readUTF();
        // Format: a UTF name; a flag followed, if set, by a skipped short, a length and the extra
        // bytes; a skipped flag; then three tables, each prefixed by an unsigned byte count, so
        // none holds more than 255 entries.
        this.hasData = stream.readBoolean();
        if (this.hasData) {
            stream.readShort();
            this.extraData = new byte[stream.readShort()];
            stream.readFully(this.extraData);
        }

        stream.readBoolean();
        int count = stream.readUnsignedByte();
        // Each rectangle is x, y, width and height on the sheet.
        this.frameRects = new short[count][4];

        int i;
        for(i = 0; i < count; ++i) {
            this.frameRects[i][0] = stream.readShort();
            this.frameRects[i][1] = stream.readShort();
            this.frameRects[i][2] = stream.readShort();
            this.frameRects[i][3] = stream.readShort();
        }

        count = stream.readUnsignedByte();
        this.frameCells = new short[count][];

        int partCount;
        for(i = 0; i < count; ++i) {
            partCount = stream.readUnsignedByte();
            // Four shorts per part: rectangle index, flags, x offset and y offset.
            this.frameCells[i] = new short[partCount << 2];

            for(int j = 0; j < partCount << 2; j += 4) {
                this.frameCells[i][j] = (short)stream.readUnsignedByte();
                this.frameCells[i][j + 1] = (short)stream.readUnsignedByte();
                // Offsets are read unsigned and stored in a short, so 65535 becomes -1 and an
                // offset can point left or up.
                this.frameCells[i][j + 2] = (short)stream.readUnsignedShort();
                this.frameCells[i][j + 3] = (short)stream.readUnsignedShort();
            }
        }

        count = stream.readUnsignedByte();
        this.cellRows = new short[count][];

        for(i = 0; i < count; ++i) {
            int cellCount = stream.readUnsignedByte();
            this.cellRows[i] = new short[cellCount];

            for(int j = 0; j < cellCount; ++j) {
                // Each cell is stored low byte first: the low byte selects the frame, the high byte is its duration.
                int low = stream.readUnsignedByte();
                int high = stream.readUnsignedByte();
                this.cellRows[i][j] = (short)((high << 8) + low);
            }
        }

    }

    public final Image getImage() {
        return this.image;
    }

    private short getRectValue(int rect, int index) {
        return this.frameRects[rect][index];
    }

    private short getCellValue(int row, int column) {
        return this.cellRows[row + this.rowOffset][column];
    }

    public final int getRowCount() {
        return this.cellRows.length;
    }

    public final int getCellCount(int row) {
        return this.cellRows[row + this.rowOffset].length;
    }

    public final int getCellFrame(int row, int column) {
        // The & 255 undoes sign extension: high byte 200 and low byte 5 are stored as -14331,
        // which shifts to -56 and masks back to 200.
        return this.getCellValue(row, column) >> 8 & 255;
    }

    public final void paint(CanvasPainter painter, int x, int y, int flags, int row, int column) {
        int partX = 0;
        int partFlags = 0;
        int transform = 0;
        int srcX = 0;
        int srcY = 0;
        int partWidth = 0;
        int partHeight = 0;
        // The clip is saved once and restored after all parts, because each part replaces it.
        Rect savedClip = painter.saveClip();
        // Bit 2 of flags mirrors the offsets horizontally and bit 1 mirrors them vertically; flags
        // also toggle each part's own flags below.
        boolean flipX = (flags & 2) == 2;
        boolean flipY = (flags & 1) == 1;
        int frame = this.getCellValue(row, column) & 255;
        short[] parts = this.frameCells[frame];

        for(int part = 0; part < parts.length; part += 4) {
            // Masked to an unsigned 16-bit value before it is used as a rectangle index.
            int index = parts[part] & '\uffff';
            partFlags = parts[part + 1] & '\uffff';
            srcX = this.getRectValue(index, 0);
            srcY = this.getRectValue(index, 1);
            partWidth = this.getRectValue(index, 2);
            partHeight = this.getRectValue(index, 3);
            // Parts with an empty rectangle are skipped.
            if (partWidth > 0 && partHeight > 0) {
                partX = x;
                int partY = y;
                // Part flag bit 1 places the part to the left of x, and bit 2 places it above y,
                // each by the part's own size.
                if (((partFlags ^= GameUtil.toFlipBits(flags)) & 1) == 1) {
                    partX = x - partWidth;
                }

                if ((partFlags & 2) == 2) {
                    partY = y - partHeight;
                }

                int drawX;
                if (flipX) {
                    drawX = partX - parts[part + 2];
                } else {
                    drawX = partX + parts[part + 2];
                }

                int drawY;
                if (flipY) {
                    drawY = partY - parts[part + 3];
                } else {
                    drawY = partY + parts[part + 3];
                }

                transform = GameUtil.toTransform(partFlags);
                // CanvasPainter.drawRegion puts this clip back after it draws.
                painter.setClip(drawX, drawY, partWidth, partHeight);
                painter.drawRegion(this.image, srcX, srcY, partWidth, partHeight, transform, drawX, drawY, 0);
            }
        }

        painter.restoreClip(savedClip);
    }
}
