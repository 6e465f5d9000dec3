package com.dalsalix.app;

import java.util.Random;

/**
 * 数学工具: random numbers, proportions, colour ramps and fixed point trigonometry.
 */
public final class MathUtil {
	private static final Random random = new Random();

	/**
	 * A random number from 0 to n - 1.
	 */
	public static final int random(int n) {
		return random.nextInt(n);
	}

	/**
	 * A random number from lo to hi, both included.
	 */
	public static final int random(int lo, int hi) {
		return lo + random.nextInt(hi - lo + 1);
	}

	/**
	 * c * a / b, computed in long so large products do not overflow.
	 */
	public static final int scale(int a, int b, int c) {
		return (int) ((long) c * a / b);
	}

	public static final long scale(long a, long b, long c) {
		return c * a / b;
	}

	/**
	 * n colours going evenly from colour from ([0]) to colour to ([n - 1]), channel by channel.
	 */
	public static final int[] gradient(long from, long to, int n) {
		int[] colors = new int[n];
		for (int i = 0; i < n; i++) {
			int color = 0;
			for (int shift = 16; shift >= 0; shift -= 8) {
				int a = (int) (from >> shift) & 0xff;
				int b = (int) (to >> shift) & 0xff;
				color |= (n > 1 ? a + (b - a) * i / (n - 1) : a) << shift;
			}
			colors[i] = color;
		}
		return colors;
	}

	/**
	 * Cosine of an angle in degrees, fixed point times 1024.
	 */
	public static final int cos(int degrees) {
		return (int) (Math.cos(Math.toRadians(degrees)) * 1024);
	}

	/**
	 * Sine of an angle in degrees, fixed point times 1024.
	 */
	public static final int sin(int degrees) {
		return (int) (Math.sin(Math.toRadians(degrees)) * 1024);
	}
}
