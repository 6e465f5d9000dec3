/*
 * Plays one row of tiles once, then removes itself from its parent.
 */
package unnamed;

public final class DialogItem extends TileCursor {
    public DialogItem(TitleScreen titleScreen, TileMap tileMap, int x, int y, int row) {
        super(tileMap, x, y, 0, 0, 0, 0);
        setRow(row);
    }

    @Override
    public final void updateSelf(CountEvent countEvent) {
        advance(false);
        if (isFrameDone() && isLastColumn()) {
            getParent().remove(this);
        }
    }
}
