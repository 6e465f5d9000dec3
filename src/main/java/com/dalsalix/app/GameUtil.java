package com.dalsalix.app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.Sprite;

/**
 * 游戏工具: text wrapping and the flip flags of sprite parts.
 */
public final class GameUtil {
	/**
	 * Splits text into lines no wider than width in font, and also breaks at every separator
	 * character, which is dropped. A line holds at least one character. Null text gives null.
	 */
	public static final String[] wrapText(String text, Font font, char separator, int width) {
		if (text == null)
			return null;
		Vector lines = new Vector();
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == separator) {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				lineWidth = 0;
				continue;
			}
			int charWidth = font.charWidth(c);
			if (lineWidth + charWidth > width && i > start) {
				lines.addElement(text.substring(start, i));
				start = i;
				lineWidth = 0;
			}
			lineWidth += charWidth;
		}
		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Turns a paint call's flags (2 mirror x, 1 mirror y) into a part's flip bits (1 mirror x,
	 * 2 mirror y).
	 */
	public static final int toFlipBits(int flags) {
		return ((flags & 2) >> 1) | ((flags & 1) << 1);
	}

	/**
	 * The MIDP transform for a part's flip bits (1 mirror x, 2 mirror y, 3 both).
	 */
	public static final int toTransform(int flipBits) {
		switch (flipBits & 3) {
		case 1:
			return Sprite.TRANS_MIRROR;
		case 2:
			return Sprite.TRANS_MIRROR_ROT180;
		case 3:
			return Sprite.TRANS_ROT180;
		}
		return Sprite.TRANS_NONE;
	}
}
