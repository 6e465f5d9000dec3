package com.dalsalix.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * 图片载入: images by resource path, shared through ResourceCache.
 */
public final class ImageLoader {
	private static int[] crcTable;

	/**
	 * Loads the image at path ("/name.png"), or returns the one already cached under it. Null when
	 * it cannot be loaded.
	 */
	public static final Image loadImage(String path) {
		Image image = (Image) ResourceCache.get(path);
		if (image == null) {
			try {
				image = Image.createImage(path);
				ResourceCache.put(path, image);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return image;
	}

	/**
	 * The image of a sprite or stage layer; mode is not used.
	 */
	public static final Image load(String name, int mode) {
		return loadImage(name);
	}

	/**
	 * Loads an indexed PNG with its first colors palette entries replaced by palette (3 bytes R,
	 * G, B each). A PNG without a PLTE chunk loads unchanged. Recoloured images are not cached.
	 */
	public static final Image load(String name, int colors, byte[] palette) throws IOException {
		InputStream in = ImageLoader.class.getResourceAsStream(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		byte[] png = out.toByteArray();
		// Chunks follow the 8-byte signature: length, type, data, CRC of type and data.
		for (int pos = 8; pos + 8 <= png.length;) {
			int length = ((png[pos] & 0xff) << 24) | ((png[pos + 1] & 0xff) << 16) | ((png[pos + 2] & 0xff) << 8) | (png[pos + 3] & 0xff);
			if (png[pos + 4] == 'P' && png[pos + 5] == 'L' && png[pos + 6] == 'T' && png[pos + 7] == 'E') {
				System.arraycopy(palette, 0, png, pos + 8, Math.min(Math.min(colors * 3, palette.length), length));
				int crc = crc(png, pos + 4, length + 4);
				for (int i = 0; i < 4; i++)
					png[pos + 8 + length + i] = (byte) (crc >>> (24 - i * 8));
				break;
			}
			pos += length + 12;
		}
		return Image.createImage(png, 0, png.length);
	}

	/** The PNG (zlib) CRC-32 of len bytes from off. */
	private static int crc(byte[] data, int off, int len) {
		if (crcTable == null) {
			crcTable = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++)
					c = (c & 1) != 0 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
				crcTable[n] = c;
			}
		}
		int c = 0xffffffff;
		for (int i = off; i < off + len; i++)
			c = crcTable[(c ^ data[i]) & 0xff] ^ (c >>> 8);
		return ~c;
	}
}
