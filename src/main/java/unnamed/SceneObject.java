package unnamed;

/**
 * An actor of a battle: a TileCursor whose row is the state, column the phase and frame the tick.
 * The hitbox is centred on the position, from z up by its z size.
 */
public class SceneObject extends TileCursor {
    private BattleScreen battle;
    private int type;
    private int hitWidth;
    private int hitHeight;
    private int hitDepth;
    // true loops the state's animation; false plays it once and then stays idle on its last cell
    private boolean looping = true;

    public SceneObject(BattleScreen battle, TileMap sprite, int type, Hitbox hitbox) {
        super(sprite, hitbox);
        this.battle = battle;
        this.type = type;
        this.hitWidth = hitbox.width;
        this.hitHeight = hitbox.height;
        this.hitDepth = hitbox.zSize;
    }

    public final BattleScreen getBattle() {
        return this.battle;
    }

    public final int getIndex() {
        return this.type;
    }

    public final TileMap getSprite() {
        return this.getMap();
    }

    /**
     * 0 draws the art as it is, 2 mirrors it horizontally.
     */
    public final void setFacing(int mirror) {
        this.setOffset(mirror);
    }

    public final int getFacing() {
        return this.getOffset();
    }

    public final void setMoving(boolean looping) {
        this.looping = looping;
    }

    /**
     * For actors, active is the looping of the animation: false plays the state once.
     */
    public final void setActive(boolean active) {
        this.looping = active;
    }

    /**
     * True once a state played once has shown its last cell to the end.
     */
    public final boolean isIdle() {
        return !this.looping && this.isLastColumn() && this.isFrameDone();
    }

    /**
     * True on the ground.
     */
    public final boolean isAtTile() {
        return this.getZ() <= 0;
    }

    public Hitbox getHitbox() {
        return new Hitbox(this.getX() - (this.hitWidth >> 1), this.getY() - (this.hitHeight >> 1), this.getZ(),
                this.hitWidth, this.hitHeight, this.hitDepth);
    }

    // empty: the animation runs in onUpdate, so subclasses may replace updateSelf with their behaviour
    protected void updateSelf(CountEvent event) {
    }

    protected void onUpdate(CountEvent event) {
        this.advance(this.looping);
    }

    /**
     * z is kept in thousandths of a pixel; the art is lifted by z / 1000.
     */
    protected void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        super.paintSelf(painter, x, y - this.getZ() / 1000, width, height);
    }
}
