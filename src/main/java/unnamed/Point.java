package unnamed;

/**
 * A position.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A new point moved by dx, dy; this one is unchanged.
     */
    public final Point translate(int dx, int dy) {
        return new Point(this.x + dx, this.y + dy);
    }
}
