/*
 * Builds a scrolling background from a binary resource. A header gives the grid size and the layer
 * count, then each StageLayer reads its own record from the same stream in turn and is added as a
 * child. Painting shifts every child by the current scroll offset.
 */
package unnamed;

import java.io.DataInputStream;

import com.dalsalix.app.Event;

public final class Stage extends Container {
    private int columns;
    private int rows;
    private boolean ready;
    private StageLayer[] layers;
    private int scrollX;
    private int scrollY;

    public Stage(int id, int imageMode, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.ready = true;

        try {
            // Opened through Event: String's class lives in the platform, which cannot see the jar.
            DataInputStream stream = Event.openResource((new StringBuffer()).append("/b").append(id).toString());
            stream.readInt();
            // Header layout: a skipped int, columns, a skipped byte, rows, a skipped byte, then a
            // signed layer count. Each layer must consume exactly its own record so that the next
            // one starts in place.
            this.columns = stream.readUnsignedByte();
            stream.readUnsignedByte();
            this.rows = stream.readUnsignedByte();
            stream.readUnsignedByte();
            byte layerCount = stream.readByte();
            this.layers = new StageLayer[layerCount];

            for(int i = 0; i < layerCount; ++i) {
                this.layers[i] = new StageLayer(this, stream, imageMode, width, height);
                this.add(this.layers[i]);
            }

            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Stage(int id, int mode, int y, int width, int height) {
        this(id, 0, 0, y, width, 240);
    }

    /**
     * Sets the view offset; each layer moves by its own share of it.
     */
    public final void scroll(int x, int y) {
        this.scrollX = x;
        this.scrollY = y;
    }

    protected final void paintChildren(CanvasPainter painter, int x, int y, int width, int height) {
        super.paintChildren(painter, x + this.scrollX, y + this.scrollY, width, height);
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final StageLayer getLayer(int index) {
        return this.layers[index];
    }

    public final int getCellCount() {
        return this.rows * this.columns;
    }
}
