package unnamed;

/**
 * 带数值的容器
 */
public class ValueBox extends Container {
    /** 值 */
    private int value;

    /**
     * 创建值容器
     */
    public ValueBox(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /**
     * 获取值
     *
     * @return 值
     */
    public final int getValue() {
        // Returns 0 until setValue() is called; any int is stored as given.
        return value;
    }

    /**
     * 设置值
     *
     * @param value 值
     */
    public void setValue(int value) {
        this.value = value;
    }
}
