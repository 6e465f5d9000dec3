/*
 * Event that carries a bit mask of modifiers.
 */
package unnamed;

import com.dalsalix.app.Event;

public final class ModifierEvent extends Event {
    private int modifiers;

    public ModifierEvent(Object source, int type, long when, int modifiers) {
        super(source, type, when);
        this.modifiers = modifiers;
    }

    public final int getModifiers() {
        return this.modifiers;
    }

    public final boolean hasModifier(int mask) {
        // Every bit of mask must be set: with modifiers 5, mask 4 passes and mask 6 fails; mask 0
        // always passes.
        return (this.modifiers & mask) == mask;
    }
}
