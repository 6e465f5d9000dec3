/*
 * Container whose update step runs a small state cycle, starting in the running state, which calls
 * onTick on each tick. requestStart and requestEnd switch to a waiting state that checks a
 * condition on each tick and calls a hook while the check fails. Once it passes, a completion hook
 * runs and the machine goes back to running. Subclasses override the checks and hooks; by default
 * each check passes at once.
 */
package unnamed;

import com.dalsalix.app.GameHost;

public class StateMachine extends Container implements GameHost {
    private int state;

    public StateMachine(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public final int getState() {
        return this.state;
    }

    // -2 and -1 are transition states that run until their check passes, 0 is the running state.
    protected void updateSelf(CountEvent event) {
        switch(this.state) {
        case -2:
            if (this.isReady()) {
                this.onStart();
                // The tick that completes the transition does not also call onTick; that starts on
                // the next update.
                this.state = 0;
            } else {
                this.onWait();
            }
            break;
        case -1:
            if (this.isDone()) {
                this.onDone();
                this.state = 0;
            } else {
                this.onStop();
            }
            break;
        case 0:
            this.onTick(event);
        case 1:
        }

    }

    protected void onTick(CountEvent event) {
    }

    protected void onStop() {
    }

    protected void onWait() {
    }

    public boolean isReady() {
        return true;
    }

    public boolean isDone() {
        return true;
    }

    public void onDone() {
    }

    public void onStart() {
    }

    public void requestEnd() {
        this.state = -1;
    }

    public void requestStart() {
        this.state = -2;
    }
}
