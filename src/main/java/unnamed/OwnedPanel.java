/*
 * A state-machine panel that keeps the battle screen owning it, for subclasses to reach through
 * getOwner.
 */
package unnamed;

public class OwnedPanel extends StateMachine implements MapTable {
    private BattleScreen owner;

    public OwnedPanel(BattleScreen owner, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.owner = owner;
    }

    public final BattleScreen getOwner() {
        return this.owner;
    }
}
