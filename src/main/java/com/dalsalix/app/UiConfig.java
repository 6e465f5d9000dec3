/*
 * Global mutable settings held in static fields: screen size, fonts, a 1x1 blank image and the
 * default Layer. The screen size stays 0 until JMidlet's constructor fills it from the canvas.
 */
package com.dalsalix.app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.Layer;

/**
 * UI参数
 * 
 */
public final class UiConfig {
	// 是否全屏
	public static boolean fullScreenMode = false;
	// 是否打开音乐
	public static boolean soundOn = false;
	// 是否开启震动
	public static boolean vibrateOn = false;
	public static boolean smoothFonts = true;
	public static boolean verboseLog = false;
	// 资料前缀
	public static String resourcePrefix = "/a";
	// 屏幕宽度和高度
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static String defaultText = "";
	/**
	 * Holds the value defaultText had when the class loaded; assigning defaultText later does not
	 * change this array.
	 */
	public static String[] defaultTexts = new String[]{defaultText};
	public static Font defaultFont = Font.getDefaultFont();
	public static Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	static {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	}

	public static int fontHeightOverride = -1;
	public static Layer defaultColor = Layer.DEFAULT;
	// 空白图片
	public static Image blankImage = Image.createImage(1, 1);

	static {
		new Layer(0xFCFCFC);
		new Layer(0xACACAC);
	}

	/**
	 * 获取字体高度
	 */
	public static final int getFontHeight() {
		// Any negative override, such as the initial -1, falls back to the default font's height.
		// Setting the override to 12 returns 12 whatever the font.
		int value = fontHeightOverride;
		if (value < 0) {
			return defaultFont.getHeight();
		}
		return value;
	}
}
