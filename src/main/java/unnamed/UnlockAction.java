package unnamed;

/**
 * Run when a notice closes: opens the purchase page of the given kind over the screen.
 */
public final class UnlockAction implements Runnable {
    private GameScreen screen;
    private int kind;

    public UnlockAction(GameScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    public final void run() {
        this.screen.add(new PurchaseDialog(this.screen, this.kind));
    }
}
