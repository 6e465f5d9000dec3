/*
 * Vertical menu of 24 px rows, each a highlight box holding a centred label, with one row marked
 * as selected. Up and down keys move the selection within bounds. Confirm keys call onSelect with
 * the index and then requestStart, and another key calls requestStart without onSelect. Subclasses
 * override onSelect to act on the choice.
 */
package unnamed;

public class OptionList extends SubPage {
    private HighlightBox[] optionRows;
    private Label[] optionLabels;
    private int selectedIndex;

    /**
     * Empty hook that subclasses override; press calls it before requestStart.
     */
    public void onSelect(int index) {
    }

    public OptionList(GameScreen screen, String[] options, int x, int y, int width, int height) {
        super(screen, x, y, width, height);
        this.optionRows = new HighlightBox[options.length];
        this.optionLabels = new Label[options.length];
        for (int i = 0; i < this.optionRows.length; i++) {
            this.optionRows[i] = new HighlightBox(0, i * 24, width, 24);
            // Each label sits at the row's horizontal centre, 12 px down, which is half the 24 px
            // row height.
            this.optionLabels[i] = new Label(options[i], width >> 1, 12);
            this.optionLabels[i].setAlign(3);
            this.optionRows[i].add(this.optionLabels[i]);
            add(this.optionRows[i]);
        }
        setSelectedIndex(0);
        requestEnd();
    }

    public final void setSelectedIndex(int index) {
        // Out-of-range indices are ignored, so for a non-empty list selectedIndex stays in range.
        // The old row is unhighlighted first; in the constructor's call selectedIndex is already
        // 0, so row 0 is turned off and then on again.
        if (index >= 0 && index <= this.optionRows.length - 1) {
            this.optionRows[this.selectedIndex].setHighlighted(false);
            this.selectedIndex = index;
            this.optionRows[this.selectedIndex].setHighlighted(true);
        }
    }

    public final String getSelectedText() {
        return this.optionLabels[this.selectedIndex].getText();
    }

    public final void press(ModifierEvent event) {
        switch (event.getModifiers()) {
            case 4:
            case 524288:
                // The top row does not wrap to the bottom.
                if (this.selectedIndex > 0) {
                    setSelectedIndex(this.selectedIndex - 1);
                    return;
                }
                return;
            case 32:
            case 16384:
            case 32768:
                onSelect(this.selectedIndex);
                requestStart();
                return;
            case 256:
            case 1024:
                // The bottom row does not wrap to the top.
                if (this.selectedIndex < this.optionRows.length - 1) {
                    setSelectedIndex(this.selectedIndex + 1);
                    return;
                }
                return;
            case 65536:
                requestStart();
                return;
            default:
                return;
        }
    }
}
