package unnamed;

/**
 * A room of the battle's grid: x is its row and y its column.
 */
public final class Cell {
    private int x;
    private int y;

    public Cell(BattleScreen battle, int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static int getX(Cell cell) {
        return cell.x;
    }

    public static int getY(Cell cell) {
        return cell.y;
    }
}
