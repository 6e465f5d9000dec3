/*
 * Paints the title menu as four 17-pixel rows of tiles. A 2-pixel bar sits under the row that the
 * owner's menu index selects.
 */
package unnamed;

public final class CursorPanel extends Container {
    private TileMap menuSprite;
    private TitleScreen owner;

    public CursorPanel(TitleScreen titleScreen, int x, int y) {
        super(-28, -40, 240, 320);
        this.owner = titleScreen;
        this.menuSprite = new TileMap(17, 0);
    }

    @Override
    protected final void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        painter.setColor(9709582);
        // The bar's y is y + index * 17 + 13, so index 1 puts it at y + 30.
        painter.fillRect(x, y + (TitleScreen.getMenuIndex(TitleScreen.getSelf(this.owner)) * 17) + 13, 55, 2);
        this.menuSprite.paint(painter, x, y, 0, 0, 0);
        // Row 1 shows tile 2 or 3, depending on the saved music flag.
        this.menuSprite.paint(painter, x, y + 17, 0, SaveManager.musicOn ? 2 : 3, 0);
        this.menuSprite.paint(painter, x, y + 34, 0, 4, 0);
        this.menuSprite.paint(painter, x, y + 51, 0, 5, 0);
    }
}
