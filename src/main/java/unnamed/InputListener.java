package unnamed;

import com.dalsalix.app.GameHost;

/**
 * Receives key presses (and repeats) through press, and the keys held down, once a frame, through
 * release; several can be chained with CompositeListener.
 */
public interface InputListener extends GameHost {
    void press(ModifierEvent event);

    void release(ModifierEvent event);
}
