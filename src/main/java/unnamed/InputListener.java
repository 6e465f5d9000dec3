package unnamed;

import com.dalsalix.app.GameHost;

/**
 * press receives each key press and repeat; release receives, once every frame, the state of the
 * keys held down, not key releases. Several can be chained with CompositeListener.
 */
public interface InputListener extends GameHost {
    void press(ModifierEvent event);

    void release(ModifierEvent event);
}
