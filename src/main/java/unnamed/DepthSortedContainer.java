package unnamed;

/**
 * The battle's actor layer: its children are drawn in the order of their y, so nearer actors
 * cover farther ones.
 */
public final class DepthSortedContainer extends Container {
    private GameScreen screen;

    public DepthSortedContainer(BattleScreen battle, GameScreen screen, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.screen = screen;
    }

    /**
     * True while no page or dialog is open over the screen.
     */
    public final boolean isOpen() {
        return this.screen.canGoBack();
    }

    protected final void paintChildren(CanvasPainter painter, int x, int y, int width, int height) {
        Container[] list = new Container[this.size()];
        for (int i = 0; i < list.length; i++) {
            Container child = this.getChild(i);
            int j = i;
            // insertion by y; equal y keep the order they were added in
            for (; j > 0 && list[j - 1].getY() > child.getY(); j--) {
                list[j] = list[j - 1];
            }
            list[j] = child;
        }
        for (int i = 0; i < list.length; i++) {
            list[i].paint(painter, x, y, width, height);
        }
    }
}
