/*
 * Event that carries the x and y of a position along with its source, type and time.
 */
package unnamed;

import com.dalsalix.app.Event;

public final class PositionEvent extends Event {
    private int x;
    private int y;

    public PositionEvent(Object source, int type, long when, int x, int y) {
        super(source, type, when);
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }
}
