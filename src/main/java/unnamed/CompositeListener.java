/*
 * Chains listeners into a binary tree so one reference can stand for many. merge joins two
 * listeners into a node, without removes one by identity, and each node passes every press,
 * release and move to its first child and then its second. Null means no listener, and a node is
 * built only when both sides are non-null, so a single listener is never wrapped.
 */
package unnamed;

import com.dalsalix.app.GameHost;

public final class CompositeListener implements GameHost, InputListener, MoveListener {
    private final GameHost first;
    private final GameHost second;

    private CompositeListener(GameHost first, GameHost second) {
        this.first = first;
        this.second = second;
    }

    private static GameHost merge(GameHost first, GameHost second) {
        if (first == null) {
            return second;
        } else if (second == null) {
            return first;
        } else {
            return new CompositeListener(first, second);
        }
    }

    /**
     * Removes one occurrence of removed, matched by identity; a tree that does not contain it
     * comes back as the same instance. After merge(a, a), removing a leaves a.
     */
    private static GameHost without(GameHost listener, GameHost removed) {
        if (listener == removed) {
            return null;
        } else if (listener == null) {
            return null;
        } else if (!(listener instanceof CompositeListener)) {
            return listener;
        } else {
            CompositeListener composite = (CompositeListener)listener;
            if (removed == composite.first) {
                return composite.second;
            } else if (removed == composite.second) {
                return composite.first;
            } else {
                GameHost newFirst = without(composite.first, removed);
                GameHost newSecond = without(composite.second, removed);
                // The tree is rebuilt only when a subtree changed, and merge collapses an emptied
                // side, so no node keeps a null child.
                return newFirst == composite.first && newSecond == composite.second ? listener : merge(newFirst, newSecond);
            }
        }
    }

    public static final InputListener merge(InputListener first, InputListener second) {
        // The cast holds because the result is one of the arguments or a node, and a node
        // implements both listener types.
        return (InputListener)merge((GameHost)first, (GameHost)second);
    }

    public static final InputListener without(InputListener listener, InputListener removed) {
        return (InputListener)without((GameHost)listener, (GameHost)removed);
    }

    public static final MoveListener merge(MoveListener first, MoveListener second) {
        return (MoveListener)merge((GameHost)first, (GameHost)second);
    }

    public static final MoveListener without(MoveListener listener, MoveListener removed) {
        return (MoveListener)without((GameHost)listener, (GameHost)removed);
    }

    public final void press(ModifierEvent event) {
        ((InputListener)this.first).press(event);
        ((InputListener)this.second).press(event);
    }

    public final void release(ModifierEvent event) {
        ((InputListener)this.first).release(event);
        ((InputListener)this.second).release(event);
    }

    public final void move(PositionEvent event) {
        ((MoveListener)this.first).move(event);
        ((MoveListener)this.second).move(event);
    }
}
