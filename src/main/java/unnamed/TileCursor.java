/*
 * Plays an animation from a TileMap: row picks the animation, column picks the cell within it, and
 * frame counts the ticks spent on that cell. Each update advances the animation and loops it, and
 * painting passes the current cell to the map with offset as its flip flags. The setters ignore
 * rows and columns out of range and reset the frame. setRow, setColumn and several queries read
 * the map, so a cursor needs one before use.
 */
package unnamed;

public class TileCursor extends Container {
    private TileMap map;
    private int offset;
    private int frame;
    private int row;
    private int column;

    private TileCursor(int x, int y, int minZ, int width, int height, int zRange) {
        super(x, y, minZ, width, height, zRange);
        this.map = null;
        this.offset = 0;
        this.frame = 0;
        this.row = 0;
        this.column = 0;
    }

    public TileCursor(TileMap map, int x, int y, int minZ, int width, int height, int zRange) {
        this(x, y, minZ, width, height, zRange);
        this.map = map;
        // Requires a non-null map, since setRow reads it.
        this.setRow(0);
    }

    public TileCursor(TileMap map, Hitbox hitbox) {
        this(map, hitbox.x, hitbox.y, hitbox.z, hitbox.width, hitbox.height, hitbox.zSize);
    }

    public final TileMap getMap() {
        return this.map;
    }

    public final void setMap(TileMap map) {
        this.map = map;
    }

    protected void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        if (this.map != null) {
            this.map.paint(painter, x, y, this.offset, this.row, this.column);
        }

    }

    protected void updateSelf(CountEvent event) {
        this.advance(true);
    }

    public final void advance(boolean loop) {
        if (this.map != null) {
            // A cell stays one tick longer than its duration: durations [1, 0, 2] are shown for 2,
            // 1 and 3 ticks before the loop starts over.
            if (this.frame < this.map.getCellFrame(this.row, this.column)) {
                this.setFrame(this.frame + 1);
            } else {
                this.setFrame(0);
                if (this.column < this.map.getCellCount(this.row) - 1) {
                    this.setColumn(this.column + 1);
                } else if (loop) {
                    this.setColumn(0);
                }
            }

        }
    }

    public void setRow(int row) {
        // A row with no cells is ignored, and choosing a row restarts it at column 0.
        if (row >= 0 && row <= this.map.getRowCount() && this.map.getCellCount(row) > 0) {
            this.row = row;
            this.setColumn(0);
        }

    }

    public void setColumn(int column) {
        if (column >= 0 && column < this.map.getCellCount(this.row)) {
            this.column = column;
            this.frame = 0;
        }

    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public final int getFrame() {
        return this.frame;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getColumn() {
        return this.column;
    }

    public final boolean isFrameDone() {
        return this.frame >= this.map.getCellFrame(this.row, this.column);
    }

    /**
     * True while the animation is shown.
     */
    public final boolean isAnimating() {
        return this.isVisible();
    }

    public final boolean isLastColumn() {
        return this.column >= this.map.getCellCount(this.row) - 1;
    }
}
