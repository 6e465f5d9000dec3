package unnamed;

import java.util.Vector;

import com.dalsalix.app.Event;
import com.dalsalix.app.GameHost;

/**
 * A node of the scene: a box (x, y, z, width, height, depth) relative to its parent, with
 * children drawn and updated after it in the order they were added.
 * An inactive container is neither updated, drawn nor given events; an invisible one skips only
 * its own paintSelf, its children are still drawn.
 */
public class Container implements GameHost {
    private int x;
    private int y;
    private int z;
    private int width;
    private int height;
    private int depth;
    private Container parent;
    private Vector children = new Vector();
    private boolean active = true;
    private boolean visible = true;
    private boolean listening;
    private InputListener keyListener;
    private MoveListener pointerListener;

    public Container() {
        this(0, 0, 0, 0);
    }

    public Container(int x, int y, int width, int height) {
        this(x, y, 0, width, height, 0);
    }

    public Container(int x, int y, int z, int width, int height, int depth) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getZ() {
        return this.z;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    // Every change of place or size goes through setBounds and setAll, so a subclass can keep
    // itself inside its parent by overriding those two.
    public final void setPosition(int x, int y) {
        this.setBounds(x, y, this.width, this.height);
    }

    public final void setPosition(Point p) {
        this.setPosition(p.x, p.y);
    }

    public final void setPosition3D(int x, int y, int z) {
        this.setAll(x, y, z, this.width, this.height, this.depth);
    }

    public final void setPosition3D(Point3D p) {
        this.setPosition3D(p.x, p.y, p.z);
    }

    public final void setSize(int width, int height) {
        this.setBounds(this.x, this.y, width, height);
    }

    public void setBounds(int x, int y, int width, int height) {
        this.setAll(x, y, this.z, width, height, this.depth);
    }

    public void setAll(int x, int y, int z, int width, int height, int depth) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public final Point getPosition() {
        return new Point(this.x, this.y);
    }

    public final Point3D getPosition3D() {
        return new Point3D(this.x, this.y, this.z);
    }

    /**
     * The position on the screen: the sum of the positions up to the root.
     */
    public final Point getAbsolutePosition() {
        Point p = this.getPosition();
        for (Container c = this.parent; c != null; c = c.parent) {
            p.x += c.x;
            p.y += c.y;
        }
        return p;
    }

    public final Container getParent() {
        return this.parent;
    }

    /**
     * Makes this container the parent of child: the child leaves its old parent and is added here.
     */
    public final void setParent(Container child) {
        this.add(child);
    }

    /**
     * Adds a child on top of the others; it leaves its old parent first.
     */
    public void add(Container child) {
        if (child.parent != null) {
            child.parent.remove(child);
        }
        this.children.addElement(child);
        child.parent = this;
    }

    /**
     * Removes a child and runs its onRemoved hook.
     */
    public void remove(Container child) {
        if (this.children.removeElement(child)) {
            child.parent = null;
            child.onRemoved();
        }
    }

    /**
     * Removes all children.
     */
    public void clear() {
        while (this.children.size() > 0) {
            this.remove((Container)this.children.lastElement());
        }
    }

    public final int size() {
        return this.children.size();
    }

    public final Container getChild(int index) {
        return (Container)this.children.elementAt(index);
    }

    public final boolean contains(Container child) {
        return this.children.contains(child);
    }

    /**
     * Runs when this container leaves its parent.
     */
    public void onRemoved() {
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * A listening container takes the events that reach it and hands them to its listeners.
     */
    public final void setListening(boolean listening) {
        this.listening = listening;
    }

    public final boolean isListening() {
        return this.listening;
    }

    public final void addKeyListener(InputListener listener) {
        this.keyListener = CompositeListener.merge(this.keyListener, listener);
    }

    public final void removeKeyListener(InputListener listener) {
        this.keyListener = CompositeListener.without(this.keyListener, listener);
    }

    public final void addPointerListener(MoveListener listener) {
        this.pointerListener = CompositeListener.merge(this.pointerListener, listener);
    }

    public final void removePointerListener(MoveListener listener) {
        this.pointerListener = CompositeListener.without(this.pointerListener, listener);
    }

    /**
     * Gives an event to the topmost listening container of this subtree: the children are asked
     * from the last added down, then this one. Only that one container sees the event; a page
     * (SubPage) on top keeps it even while it is not listening. Keys:
     * types 1 (press) and 3 (repeat) go to press, type 4 (the keys held, sent every frame) goes to
     * release; type 2 goes nowhere. Pointer types 5, 6 and 7 go to move. Returns true when a
     * listening container took it.
     */
    public boolean handleEvent(Event event) {
        if (!this.active) {
            return false;
        }
        for (int i = this.children.size() - 1; i >= 0; i--) {
            // a child may have been removed by an earlier listener of this same event
            if (i < this.children.size() && ((Container)this.children.elementAt(i)).handleEvent(event)) {
                return true;
            }
        }
        if (!this.listening) {
            // a page sliding in or out keeps the keys from what lies under it
            return this instanceof SubPage;
        }
        switch (event.getType()) {
        case 1:
        case 3:
            if (this.keyListener != null) {
                this.keyListener.press((ModifierEvent)event);
            }
            break;
        case 4:
            if (this.keyListener != null) {
                this.keyListener.release((ModifierEvent)event);
            }
            break;
        case 5:
        case 6:
        case 7:
            if (this.pointerListener != null) {
                this.pointerListener.move((PositionEvent)event);
            }
            break;
        }
        return true;
    }

    /**
     * The update pass: updateSelf, then onUpdate, then the children; nothing when inactive.
     */
    public void update(CountEvent event) {
        if (this.active) {
            this.updateSelf(event);
            this.onUpdate(event);
            this.updateChildren(event);
        }
    }

    protected void updateSelf(CountEvent event) {
    }

    protected void onUpdate(CountEvent event) {
    }

    /**
     * Updates the children present at the start; one removed meanwhile is skipped.
     */
    protected void updateChildren(CountEvent event) {
        Container[] list = new Container[this.children.size()];
        this.children.copyInto(list);
        for (int i = 0; i < list.length; i++) {
            if (list[i].parent == this) {
                list[i].update(event);
            }
        }
    }

    /**
     * The paint pass, with (x, y) the parent's place on the screen and width, height the room it
     * gives. The clip is put back afterwards, so a container's own clipping stays with it.
     */
    public void paint(CanvasPainter painter, int x, int y, int width, int height) {
        if (this.active) {
            Rect clip = painter.saveClip();
            this.onRender(painter, x, y, width, height);
            painter.restoreClip(clip);
        }
    }

    /**
     * Draws this container at its position from (x, y): itself, then its children.
     */
    public void onRender(CanvasPainter painter, int x, int y, int width, int height) {
        x += this.x;
        y += this.y;
        if (this.visible) {
            this.paintSelf(painter, x, y, this.width, this.height);
        }
        this.paintChildren(painter, x, y, this.width, this.height);
    }

    /**
     * Draws the container itself at (x, y), the screen place of its corner, and its own size.
     */
    protected void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
    }

    protected void paintChildren(CanvasPainter painter, int x, int y, int width, int height) {
        for (int i = 0; i < this.children.size(); i++) {
            ((Container)this.children.elementAt(i)).paint(painter, x, y, width, height);
        }
    }
}
