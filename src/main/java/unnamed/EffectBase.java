package unnamed;

/**
 * An effect cast by an Enemy, drawn with actor sprite N of the battle's cache.
 */
public class EffectBase extends SceneObject {
    private Enemy caster;

    public EffectBase(Enemy caster, int actor, Hitbox hitbox) {
        super(caster.getBattle(), BattleScreen.getActor(actor, 0), actor, hitbox);
        this.caster = caster;
    }

    public final Enemy getCaster() {
        return this.caster;
    }

    /**
     * Like Enemy's: an effect that moves itself keeps its animation looping.
     */
    public final void setMovable(boolean active) {
        this.setMoving(active);
    }
}
