/*
 * Update event of type -3 whose constructor also counts how many were created, in one static total
 * shared by all instances.
 */
package unnamed;

import com.dalsalix.app.Event;
import com.dalsalix.app.GameCanvas;

public final class CountEvent extends Event {
    private static int count = 0;

    public CountEvent(GameCanvas canvas, long when) {
        super(canvas, -3, when);
        ++count;
    }

    public static int getCount() {
        return count;
    }
}
