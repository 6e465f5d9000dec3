/*
 * Draws the stage grid as 24 px cells inside a bordered box and, in choosing mode, lets the player
 * cycle through the cells flagged 8 and enter one. The constructor collects those cells once, row
 * by row, into rooms as row * columns + col, so cycling follows reading order. paintSelf colours
 * each cell from its flag byte and outlines rooms[selected]. press moves selected with wraparound
 * and, on confirm, calls requestStart before beginTurn with the decoded row and column. Without
 * choosing, confirm and back only close.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The minimap page: the stage's rooms, 24 px a cell, with the current room marked. Opened from
 * the exit marker it lets the player pick one of the reachable rooms (flag 8) and enters it;
 * opened with key 7 it only shows.
 */
public final class MiniMapPanel extends SubPage {
    private BattleScreen battle;
    private BorderedBox box;
    private int currentX;
    private int currentY;
    private boolean choosing;
    // the reachable rooms as row * columns + column, and the one chosen
    private int[] rooms;
    private int selected;

    public MiniMapPanel(BattleScreen battle, int x, int y, int width, int height, int currentX, int currentY) {
        this(battle, x, y, width, height, currentX, currentY, true);
    }

    public MiniMapPanel(BattleScreen battle, int x, int y, int width, int height, int currentX, int currentY, boolean choosing) {
        super(battle, x, y, width, height);
        this.battle = battle;
        this.box = new BorderedBox(0, 0, width, height);
        this.currentX = currentX;
        this.currentY = currentY;
        this.choosing = choosing;
        int count = 0;
        // Sized for every cell first, since the count of flagged cells is known only after the
        // scan; the copy below trims it to the count found.
        this.rooms = new int[battle.getRows() * battle.getColumns()];
        for (int row = 0; row < battle.getRows(); row++) {
            for (int col = 0; col < battle.getColumns(); col++) {
                if (battle.hasFlag(row, col, (byte)8)) {
                    // E.g. with 3 columns, row 2 col 1 is stored as 7.
                    this.rooms[count++] = row * battle.getColumns() + col;
                }
            }
        }
        int[] found = new int[count];
        System.arraycopy(this.rooms, 0, found, 0, count);
        this.rooms = found;
        requestEnd();
    }

    protected final void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        this.box.onRender(painter, x, y, width, height);
        int columns = this.battle.getColumns();
        for (int row = 0; row < this.battle.getRows(); row++) {
            for (int col = 0; col < columns; col++) {
                byte flags = this.battle.getTile(row, col);
                // In a special battle every grid cell is drawn; otherwise only cells whose layout
                // value for this map is positive.
                boolean room = this.battle.isSpecialBattle() || MapTable.mapLayouts[this.battle.getMapIndex()][row][col] > 0;
                if (room) {
                    // visited rooms are light, reachable ones green, the rest dark; the boss room
                    // shows red once it is known
                    int color = 2105376;
                    if (BattleScreen.hasFlags(flags, (byte)4)) {
                        color = 8421504;
                    }
                    if (BattleScreen.hasFlags(flags, (byte)8)) {
                        color = 3178545;
                    }
                    int cellX = x + 4 + col * 24;
                    int cellY = y + 4 + row * 24;
                    painter.fillColorRect(cellX + 2, cellY + 2, 20, 20, color);
                    // Flag 16 gives the red square, drawn only when flag 4 or 8 is also set (12 is
                    // 4 | 8).
                    if (BattleScreen.hasFlags(flags, (byte)16) && (flags & 12) != 0) {
                        painter.fillColorRect(cellX + 8, cellY + 8, 8, 8, 14688288);
                    }
                    // currentX is matched against the row and currentY against the column.
                    if (row == this.currentX && col == this.currentY) {
                        painter.fillColorRect(cellX + 7, cellY + 7, 10, 10, 16766976);
                    }
                    // The length check keeps an empty room list from indexing rooms[0].
                    if (this.choosing && this.rooms.length > 0 && this.rooms[this.selected] == row * columns + col) {
                        painter.setColor(16777215);
                        painter.drawRect(cellX, cellY, 23, 23);
                        painter.drawRect(cellX + 1, cellY + 1, 21, 21);
                    }
                }
            }
        }
        painter.setColor(Layer.DEFAULT);
        int textY = y + height - 58;
        painter.drawText(this.choosing ? "选择要进入的房间" : "地图", x + (width >> 1), textY, Graphics.TOP | Graphics.HCENTER);
        if (this.choosing) {
            painter.drawText("确定", x + 4, y + height - 4, Graphics.BOTTOM | Graphics.LEFT);
        }
        painter.drawText("返回", x + width - 4, y + height - 4, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void press(ModifierEvent event) {
        switch (event.getModifiers()) {
            case 4096:
            case 16:
            case 524288:
            case 4:
                if (this.choosing && this.rooms.length > 0) {
                    // Adding length before the modulo keeps the result non-negative, since Java's
                    // % keeps the sign: with 3 rooms, 0 steps back to (0 + 3 - 1) % 3 = 2.
                    this.selected = (this.selected + this.rooms.length - 1) % this.rooms.length;
                }
                return;
            case 2048:
            case 64:
            case 1024:
            case 256:
                if (this.choosing && this.rooms.length > 0) {
                    this.selected = (this.selected + 1) % this.rooms.length;
                }
                return;
            case 16384:
            case 32:
            case 32768:
                // When choosing with no reachable rooms, confirm does nothing, so only the back
                // keys close the page.
                if (this.choosing && this.rooms.length > 0) {
                    int room = this.rooms[this.selected];
                    requestStart();
                    // Decodes the stored index: 7 with 3 columns gives row 7 / 3 = 2, column 7 % 3
                    // = 1.
                    this.battle.beginTurn(room / this.battle.getColumns(), room % this.battle.getColumns());
                } else if (!this.choosing) {
                    requestStart();
                }
                return;
            case 65536:
            case 128:
                requestStart();
                return;
            default:
                return;
        }
    }
}
