package unnamed;

/**
 * A box in the scene: a Rect on the ground plane, from height z up by zSize.
 */
public final class Hitbox extends Rect {
    public int z;
    public int zSize;

    public Hitbox(int x, int y, int z, int width, int height, int zSize) {
        super(x, y, width, height);
        this.z = z;
        this.zSize = zSize;
    }

    /**
     * True when the point lies inside, edges included on the low sides only.
     */
    public final boolean contains(Point3D p) {
        return p.x >= this.x && p.x < this.x + this.width && p.y >= this.y && p.y < this.y + this.height
                && p.z >= this.z && p.z < this.z + this.zSize;
    }
}
