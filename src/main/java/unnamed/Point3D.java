package unnamed;

/**
 * A position with a height z.
 */
public final class Point3D extends Point {
    public int z;

    public Point3D(int x, int y, int z) {
        super(x, y);
        this.z = z;
    }
}
