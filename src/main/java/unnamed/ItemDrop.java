/*
 * Item lying on the ground: each paint draws a dark shadow ellipse and a bobbing icon, then tests
 * whether the hero's hitbox contains the drop's position. When the hero enters and the actor layer
 * is open, the item is handed to SaveManager.storeItem. A status of 0 or more shows a pickup
 * message and removes the drop; -1 shows a message that opens an EquipmentScreen. Pickup runs
 * inside paintSelf, so it happens only while the drop is painted.
 */
package unnamed;

import com.dalsalix.app.GameHost;

public final class ItemDrop extends Container implements GameHost {
    private BattleScreen battle;
    private Card item;
    private ImageSprite icon;
    private boolean inRange;
    private int frame;
	
    public ItemDrop(BattleScreen battle, Card item, int x, int y) {
        super(x,y,16,16);
        this.battle = battle;
        this.item = item;
        // The icon's source x is iconIndex << 4, one 16 px cell per index; index 3 starts at x 48.
        this.icon = new ImageSprite("/icon_item.png", 0,0, this.item.getIconIndex() << 4, 0, 16, 16);
    }
    
    protected final void paintSelf(CanvasPainter g, int x, int y, int width, int height) {
        g.setColor(0);
        g.fillArc(x - 8, y - 4, 16, 8, 0, 360);
        
        // The icon rises 1 px for four frames and drops 1 px for four, so it returns to its start
        // every 8 frames.
        if (this.frame % 8 < 4) {
            icon.setPosition(icon.getX(), icon.getY() - 1);
        } else {
            icon.setPosition(icon.getX(), icon.getY() + 1);
        }
        ++this.frame;
        
        icon.onRender(g, x - 8, y - 16, 16, 16);

        SceneObject hero = this.battle.getHero();
    	// inRange makes pickup fire once per entry: the hero must leave the hitbox before the next
    	// try, so a full-bag message shows once per entry, not once per frame.
    	if (this.inRange) {
            if (!hero.getHitbox().contains(this.getPosition3D())) {
                this.inRange = false;
    		}
    	} else {
            if (hero.getHitbox().contains(this.getPosition3D())) {
                if (this.battle.getActorLayer().isOpen()) {
                    byte status = SaveManager.storeItem(this.item);
                    if (status >= 0) {
                        if (this.getParent() != null) {
    	                    this.battle.add(
                                new TimedMessage("\u83b7\u5f97" + this.item.getName(), 16, 
                                				  new Layer(this.item.getNameColor())));
                            this.setListening(false);
                            this.getParent().remove(this);
    	                }
    	            } else if (status == -1) {
    	            	this.battle.add(new TimedMessage("\u80cc\u5305\u6ee1\u4e86", 16, 
    	            									  new EquipmentScreen(this.battle)));
    	            }
    	        }
                // Set even when the layer was closed or storing failed, so no new try happens
                // until the hero steps out.
                this.inRange = true;
    		}
    	}
    }
}
