package unnamed;

import com.dalsalix.app.GameHost;

/**
 * Receives press and release events; several can be chained with CompositeListener.
 */
public interface InputListener extends GameHost {
    void press(ModifierEvent event);

    void release(ModifierEvent event);
}
