/*
 * Runs the title screen. onLoad builds the background, title, mascot selector and pan sprites
 * inactive and starts the title music, onTick reveals and slides them in through the step machine,
 * and press then drives a four-entry menu. The pan sprite serves as the visible cursor: its y is
 * kept at selector.getY() - 30 plus 17 pixels per entry, the same row height CursorPanel uses.
 * CursorPanel reads menuIndex back through getSelf and getMenuIndex to draw its bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.dalsalix.app.GameCanvas;
import com.dalsalix.app.JMidlet;
import com.dalsalix.app.UiConfig;

/**
 * The intro runs as a step machine advanced once per tick in onTick. Steps 0 to 11 animate, and
 * key presses are only acted on at step 12, once the menu is ready.
 */
public final class TitleScreen extends GameScreen implements InputListener, MoveListener {
    /**
     * Returned by getSelf; CursorPanel passes its owner through it.
     */
    private TitleScreen self = this;
    /**
     * Ranges 0 to 3, kept in range by press. 0 opens character select, 1 toggles music, 2 opens
     * help and 3 saves settings and exits.
     */
    private int menuIndex;
    private ImageSprite backgroundSprite;
    private ImageSprite panSprite;
    private ImageSprite titleSprite;
    private TileMap mascot;
    private CursorPanel cursorPanel;
    private TileCursor selector;
    /**
     * The current intro step; 12 is the resting menu state.
     */
    private int step;

    static {
        byte[] firstRow = { 0, 1, 2, 3 };
        byte[] secondRow = { 5, 6 };
        byte[] thirdRow = { 2, 3, 12, 13 };
        byte[] fourthRow = { 4, 9, 2, 3 };
        byte[] fifthRow = { 16, 2, 3, 14, 15 };
    }

    @Override
    public final void onLoad() {
        // The title runs at frame interval 50; onUnload puts it back to 40.
        JMidlet.frameInterval = 50L;
        this.backgroundSprite = new ImageSprite("/cover_background.png", 0, 0);
        // Every piece starts inactive, so onTick can switch the pieces on in order.
        this.backgroundSprite.setActive(false);
        getRootPanel().add(this.backgroundSprite);
        this.mascot = new TileMap(18, 0);
        // Starts at the bottom edge, 48 pixels in from the right, and is slid up in step 10.
        this.selector = new TileCursor(this.mascot, UiConfig.screenWidth - 48, UiConfig.screenHeight, 0, 0, 0, 0);
        this.selector.setActive(false);
        this.selector.setVisible(false);
        this.selector.setRow(3);
        getRootPanel().add(this.selector);
        // Starts 32 pixels below the screen, so step 1 can slide it up into view.
        this.titleSprite = new ImageSprite("/cover_title.png", 4, UiConfig.screenHeight + 32);
        this.titleSprite.setActive(false);
        getRootPanel().add(this.titleSprite);
        this.panSprite = new ImageSprite("/cover_pan.png", 0, 0);
        // Anchored bottom-right, so its position names that corner.
        this.panSprite.setAnchor(Graphics.BOTTOM | Graphics.RIGHT);
        this.panSprite.setActive(false);
        getRootPanel().add(this.panSprite);
        SoundManager.getInstance().setMusic("/mid_cover.mid");
        SoundManager.getInstance().play();
        SoundManager.getInstance().getPlayer().setVolume(50);
        getRootPanel().setListening(true);
        // Registers this screen for key events, which arrive in press.
        getRootPanel().addKeyListener(this);
    }

    @Override
    public final void onUnload() {
        super.onUnload();
        JMidlet.frameInterval = 40L;
    }

    @Override
    protected final void onPaint(CanvasPainter painter, int x, int y, int w, int h) {
        // Steps 2, 4 and 6 clear to white and every other step clears to black. The background
        // therefore flashes three times while steps 2 to 7 toggle the title.
        switch (this.step) {
            case 2:
            case 4:
            case 6:
                painter.fillColorRect(x, y, w, h, 16777215);
                return;
            default:
                painter.fillColorRect(x, y, w, h, 0);
                return;
        }
    }

    @Override
    protected final void onTick(CountEvent event) {
        // Each call does at most one step's work and returns. Slides move a fixed number of pixels
        // per tick and clamp with Math.max, so they stop exactly on the target.
        switch (this.step) {
            case 0:
                this.titleSprite.setActive(true);
                this.step = 1;
                return;
            case 1:
                if (this.titleSprite.getY() > 100) {
                    // Moves 16 pixels per tick, clamped at 100. From y 132 it goes to 116, then
                    // 100, and the next tick moves on to step 2.
                    this.titleSprite.setPosition(this.titleSprite.getX(), Math.max(100, this.titleSprite.getY() - 16));
                    return;
                } else {
                    this.step = 2;
                    this.titleSprite.setActive(false);
                    return;
                }
            case 2:
                this.step = 3;
                this.titleSprite.setActive(true);
                return;
            case 3:
                this.step = 4;
                this.titleSprite.setActive(false);
                return;
            case 4:
                this.step = 5;
                this.titleSprite.setActive(true);
                return;
            case 5:
                this.step = 6;
                this.titleSprite.setActive(false);
                return;
            case 6:
                this.step = 7;
                this.titleSprite.setActive(true);
                return;
            case 7:
                this.step = 8;
                this.titleSprite.setActive(false);
                return;
            case 8:
                this.step = 9;
                this.backgroundSprite.setActive(true);
                this.titleSprite.setActive(true);
                // Each DialogItem plays one row of the mascot tiles and then removes itself.
                this.backgroundSprite.add(new DialogItem(this, this.mascot, 40, 48, 0));
                return;
            case 9:
                if (this.titleSprite.getY() > 8) {
                    // A second slide, from 100 up to 8.
                    this.titleSprite.setPosition(this.titleSprite.getX(), Math.max(8, this.titleSprite.getY() - 16));
                    return;
                }
                this.step = 10;
                this.selector.setActive(true);
                this.backgroundSprite.add(new DialogItem(this, this.mascot, UiConfig.screenWidth - 64, 86, 0));
                return;
            case 10:
                // The selector climbs 8 pixels per tick until it is 64 pixels above the bottom.
                if (this.selector.getY() > UiConfig.screenHeight - 64) {
                    this.selector.setPosition(this.selector.getX(), Math.max(UiConfig.screenHeight - 64, this.selector.getY() - 8));
                    return;
                } else if (this.selector.isAnimating()) {
                    if (this.selector.isLastColumn()) {
                        this.step = 11;
                        this.selector.setVisible(false);
                        this.cursorPanel = new CursorPanel(this, -28, -40);
                        // The hidden selector is handed to a new CursorPanel, and the pan sprite
                        // appears offset by (-24, 50) from the selector's position.
                        this.selector.setParent(this.cursorPanel);
                        this.panSprite.setPosition(this.selector.getPosition().translate(-24, 50));
                        this.panSprite.setActive(true);
                        return;
                    }
                    return;
                } else {
                    this.selector.setVisible(true);
                    this.backgroundSprite.add(new DialogItem(this, this.mascot, UiConfig.screenWidth - 48, 80, 1));
                    return;
                }
            case 11:
                if (this.panSprite.getY() > this.selector.getY() - 30) {
                    // Slides up 16 pixels per tick to 30 above the selector, which is the row-0
                    // position that press uses.
                    this.panSprite.setPosition(this.panSprite.getX(), Math.max(this.selector.getY() - 30, this.panSprite.getY() - 16));
                    return;
                } else {
                    this.step = 12;
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void press(ModifierEvent event) {
        // Keys are ignored until the intro reaches step 12.
        if (this.step != 12) {
            return;
        }
        // Codes 4 and 524288 move up, codes 32, 16384 and 32768 choose the entry, and codes 256
        // and 1024 move down.
        switch (event.getModifiers()) {
            case 4:
            case 524288:
                if (this.menuIndex > 0) {
                    this.menuIndex--;
                    // Moves the pan sprite to its row, 17 pixels per entry: at menuIndex 2 it sits
                    // 34 below selector.getY() - 30.
                    this.panSprite.setPosition(this.panSprite.getX(), (this.selector.getY() - 30) + (this.menuIndex * 17));
                    return;
                }
                return;
            case 32:
            case 16384:
            case 32768:
                switch (this.menuIndex) {
                    case 0:
                        // Hands the canvas a new CharacterSelectScreen as its stage.
                        GameCanvas.getInstance().setStage(new CharacterSelectScreen());
                        return;
                    case 1:
                        SaveManager.toggleMusic();
                        return;
                    case 2:
                        // Help is added on top of this screen, which is passed to it.
                        add(new HelpScreen(this));
                        return;
                    case 3:
                        // Settings are saved before the exit is requested.
                        SaveManager.saveSystem();
                        JMidlet.getInstance().requestExit();
                        return;
                    default:
                        return;
                }
            case 256:
            case 1024:
                // Entry 3 is the last one.
                if (this.menuIndex < 3) {
                    this.menuIndex++;
                    this.panSprite.setPosition(this.panSprite.getX(), (this.selector.getY() - 30) + (this.menuIndex * 17));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void move(PositionEvent event) {
    }

    @Override
    public final void release(ModifierEvent event) {
    }

    /**
     * Static accessors that CursorPanel uses to read its owner's menu index.
     */
    static TitleScreen getSelf(TitleScreen titleScreen) {
        return titleScreen.self;
    }

    static int getMenuIndex(TitleScreen titleScreen) {
        return titleScreen.menuIndex;
    }
}
