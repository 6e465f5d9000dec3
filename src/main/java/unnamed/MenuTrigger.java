/*
 * Trigger zone of 48 by 24 by 8000 that fires one action when the caster's hitbox contains its
 * position: action 0 opens a centred minimap panel, 1 swaps the stage for a world map, 2 adds a
 * result screen. opened keeps it from firing again until the caster's hitbox no longer contains
 * the position.
 */
package unnamed;

import com.dalsalix.app.GameCanvas;

public final class MenuTrigger extends EffectBase {
    private boolean opened;
    private int action;

    public MenuTrigger(Enemy caster, int x, int y, int action) {
        super(caster, 34, new Hitbox(x,-1,0, 48,24,8000));
        this.action = action;
    }
    
    public final void updateSelf(CountEvent e) {
        this.setActive(true);
        Hitbox hitInfo;
        if (!this.opened) {
            hitInfo = this.getCaster().getHitbox();
            if (hitInfo.contains(this.getPosition3D())) {
                if (this.action == 0) {
                    int cursorX = this.getBattle().getCursorX();
                    int cursorY = this.getBattle().getCursorY();
                    // 24 px per map column or row plus 8 px of padding; 5 columns give 128. The
                    // centring uses mmHeight, but the panel is made 62 px taller than that, so the
                    // extra height hangs below the centre.
                    int mmWidth =  (this.getBattle().getColumns() * 24) + 8;
                    int mmHeight = (this.getBattle().getRows() * 24) + 8;
            System.out.println("W="+mmWidth+" H="+mmHeight);
                    this.getBattle().add(new MiniMapPanel(this.getBattle(), (this.getBattle().getWidth() - mmWidth) >> 1, (this.getBattle().getHeight() - mmHeight) >> 1, mmWidth, mmHeight+62, cursorX, cursorY));
            	} else if (this.action == 1) {
                    GameCanvas.getInstance().setStage(new WorldMapScreen());
            	} else if (this.action == 2) {
                    this.getBattle().add(new ResultScreen(this.getBattle()));
                }
                this.opened = true;
                return;
            }
        } else {
            hitInfo = this.getCaster().getHitbox();
            if (!hitInfo.contains(this.getPosition3D())) {
                this.opened = false;
            }
        }
    }
}
