/*
 * Receiver of position events; several can be chained with CompositeListener.
 */
package unnamed;

import com.dalsalix.app.GameHost;

public interface MoveListener extends GameHost {
    void move(PositionEvent event);
}
