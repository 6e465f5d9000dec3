/*
 * Draws a whole number as a row of digit glyphs cut from one strip image. setValue splits the
 * number into decimal digits, and paintSelf draws them from the container position, shifted by the
 * alignment flags from setAlign.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dalsalix.app.UiConfig;

/**
 * 数字标签组
 */
public class NumberLabel extends Container {
    /** 图片 */
    private Image image;

    /** 对齐 */
    private int alignFlags;

    /** 数字 */
    private byte[] digits;

    /**
     * 创建数字标签组
     */
    public NumberLabel(long value, Image image, int x, int y, int width, int height) {
        super(x, y, width, height);

        this.image = image;
        setValue(value);
    }

    /**
     * {@inheritDoc}
     */
    protected void paintSelf(CanvasPainter painter, int x, int y, int width, int height) {
        // 保存原裁剪区
        Rect clip = painter.saveClip();

        // Widens the clip to the whole screen so glyphs shifted outside this container by
        // alignment still show.
        painter.setClip(0, 0, UiConfig.screenWidth, UiConfig.screenHeight);

        // 绘制所有前景字符
        int length = digits.length;
        int charWidth = getWidth();
        int offsetX = 0;
        int offsetY = 0;
        if ((alignFlags & Graphics.HCENTER) == Graphics.HCENTER) {
            // Shifts left by half the total run: three digits of 8 pixels give an offset of 12.
            offsetX = (length * charWidth) >> 1;
        } else if ((alignFlags & Graphics.RIGHT) == Graphics.RIGHT) {
            offsetX = length * charWidth;
        }
        if ((alignFlags & Graphics.VCENTER) == Graphics.VCENTER) {
            offsetY = height >> 1;
        } else if ((alignFlags & Graphics.BOTTOM) == Graphics.BOTTOM) {
            offsetY = height;
        }
        for (int i = 0; i < length; i++) {
            // Digit d is read from source x d times the container width, so the strip holds glyphs
            // 0 to 9 side by side.
            painter.drawRegion(image, digits[i] * charWidth, 0, width, height, 0, x + i * width - offsetX, y - offsetY, Graphics.LEFT | Graphics.TOP);
        }

        // 恢复原裁剪区
        painter.restoreClip(clip);
    }

    /**
     * 设置对齐
     *
     * @param alignFlags 对齐
     */
    public final void setAlign(int alignFlags) {
        this.alignFlags = alignFlags;
    }

    /**
     * 设置值
     *
     * @param value 值
     */
    public final void setValue(long value) {
        String valueString = String.valueOf(value);
        int length = valueString.length();
        digits = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each character becomes one byte, so 305 gives {3, 0, 5}; a minus sign makes
            // Byte.parseByte throw NumberFormatException.
            digits[i] = Byte.parseByte(valueString.substring(i, i + 1));
        }
    }
}
