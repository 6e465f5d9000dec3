/*
 * Holds one packed 0xRRGGBB int, set in the constructor and read by getColor; the static constants
 * are shared colours for text and drawing.
 */
package unnamed;

/**
 * A colour (0xRRGGBB) used for text and drawing.
 */
public final class Layer {
    /** 默认文字颜色 */
    public static final Layer DEFAULT = new Layer(0xFCFCFC);
    public static final Layer DISABLED = new Layer(0xACACAC);
    public static final Layer WARNING = new Layer(0xFF3030);
    public static final Layer TIP_COLOR = new Layer(0xFFD800);
    public static final Layer OUTLINE = new Layer(0x000000);
    /**
     * Same value as DEFAULT but its own object.
     */
    public static final Layer FILL = new Layer(0xFCFCFC);

    private int rgb;

    public Layer(int rgb) {
        this.rgb = rgb;
    }

    public final int getColor() {
        return this.rgb;
    }
}
