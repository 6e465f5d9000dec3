/*
 * Container that lives for a set number of update ticks and then removes itself from its parent.
 * While it is alive, an accelerating sprite is placed at its origin plus its current speed along
 * its direction. Its distance from the origin therefore follows the speed rather than adding it up
 * tick by tick.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public class MovingSprite extends Container {
    /**
     * Starts at 0, so without setRemaining the first update removes the sprite.
     */
    private int remaining = 0;
    private int direction = 0;
    private int acceleration = 0;
    private int speed = 0;
    private int extra = 0;
    private int velocityY = 0;
    private int originX = 0;
    private int originY = 0;

    public MovingSprite(int x, int y, int width, int height) {
        super(x, y, width, height);
        this.originX = x;
        this.originY = y;
    }

    protected final void updateSelf(CountEvent event) {
        if (this.remaining > 0) {
            --this.remaining;
            this.originY += this.velocityY;
            if (this.acceleration != 0) {
                this.speed += this.acceleration;
                // Trigonometry values are fixed point scaled by 1024.
                int offsetX = this.speed * MathUtil.cos(this.direction) >> 10;
                // The shift rounds toward negative infinity: speed 1 with a cosine of -512 gives
                // -1, not 0.
                int offsetY = this.speed * MathUtil.sin(this.direction) >> 10;
                this.setPosition(this.originX + offsetX, this.originY + offsetY);
            }
        } else {
            this.getParent().remove(this);
        }

    }

    public final int getRemaining() {
        return this.remaining;
    }

    public final void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public final void setAcceleration(int acceleration) {
        this.acceleration = acceleration;
    }

    public final void setDirection(int direction) {
        this.direction = direction;
    }
}
