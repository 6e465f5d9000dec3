/*
 * Full-screen canvas that runs one frame per update() call. Key and pointer callbacks record input
 * into a queue and a held-key bitmask. update() drains that queue into the current Screen, sends
 * it the held-key mask, advances it and has it paint into an off-screen image. paint() copies the
 * image to the display, shifted vertically while a shake is running. createBuffer must run before
 * anything is drawn or shaken. The current Screen changes only through setStage, which wraps the
 * new screen in a LoadScreen, and through assignStage, which LoadScreen and LoaderThread call once
 * loading ends.
 */
package com.dalsalix.app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CanvasPainter;
import unnamed.CountEvent;
import unnamed.ModifierEvent;
import unnamed.PositionEvent;
import unnamed.Screen;

public final class GameCanvas extends Canvas implements GameHost {
	/**
	 * Set by the constructor, so it refers to the most recently constructed canvas.
	 */
	private static GameCanvas instance = null;
	private Screen     stage = null;
	private Graphics backBufferGraphics = null;
	private Image    backBuffer = null;
	// 按键状态
	private int keyStates = 0;
	// 震动效果
	private int  shakeFrames = 0;
	private boolean shakeDirection = false;
	// 记录输入事件
	private Vector  pendingEvents = null;
	// 异常信息
	private String errorMessage = "";

	public GameCanvas() {
		instance = this;
		setFullScreenMode(true);
		pendingEvents = new Vector();
	}
	
	public final void createBuffer(int width, int height) {
		backBuffer = Image.createImage(width, height);
		backBufferGraphics = backBuffer.getGraphics();
	}

	public final void update() {
		// 计算抖动效果参数
		if (shakeFrames > 0) {
			// Each unit of shakeFrames lasts two updates. For example, after startShake(3) the
			// offsets painted are +3, -2, +2, -1, +1, then none once the count reaches 0.
			if (shakeDirection) {
				shakeDirection = false;
				shakeFrames--;
			} else {
				shakeDirection = true;
			}
		}

		// 更新游戏画面
		if (stage != null) {
			// 传递事件: each is taken off the queue as it is delivered, so one added meanwhile waits
			for (; !pendingEvents.isEmpty(); pendingEvents.removeElementAt(0)) {
				// Events are delivered in arrival order; code 4 below then carries the whole
				// held-key mask every frame, while queued key events carry a single bit.
				stage.handleEvent((Event) pendingEvents.firstElement());
			}
			// 传递修饰事件
			stage.handleEvent(new ModifierEvent(this, 4,
					System.currentTimeMillis(), this.keyStates));
			// 传递计数事件
			stage.update(new CountEvent(this, System.currentTimeMillis()));
			// 绘制画面
			stage.paint(new CanvasPainter(this, System
					.currentTimeMillis(), backBufferGraphics), 0, 0, getWidth(),
					getHeight());
		}
	}

	protected final void paint(Graphics g) {
		if (backBuffer != null) {
			// 绘制到屏幕
			if (shakeFrames > 0) {
				// The vertical offset equals the remaining shakeFrames, positive or negative by
				// the current direction, so the shake shrinks as update counts it down.
				int cy = 0;
				if (shakeDirection) {
					cy += shakeFrames;
				} else {
					cy -= shakeFrames;
				}
				g.drawImage(backBuffer, 0, cy, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public final void showNotify() {
		if (stage != null)
			stage.onShow();
	}

	/**
	 * Clearing the mask means no key stays marked as held after the canvas is hidden.
	 */
	public final void hideNotify() {
		// 清除按键信息
		this.keyStates = 0;
		
		if (stage != null)
			stage.hide();
	}

	/**
	 * Press sets the key's bit and release clears it; an unmapped key gives 0 and leaves the mask
	 * unchanged. The event is queued only while a stage exists.
	 */
	protected final void keyPressed(int keyCode) {
		int keyBit = mapKeyToFlag(keyCode);
		// 按键状态
		this.keyStates |= keyBit;
		if (stage != null) {
			pendingEvents.addElement(new ModifierEvent(this,
					1, System.currentTimeMillis(),
					keyBit));
		}
	}

	protected final void keyReleased(int keyCode) {
		int keyBit = mapKeyToFlag(keyCode);
		// 按键状态
		this.keyStates &= ~keyBit;
		if (stage != null) {
			pendingEvents.addElement(new ModifierEvent(this,
					2, System.currentTimeMillis(),
					keyBit));
		}
	}

	/**
	 * Unlike press and release, a repeat is sent to the stage at once on the calling thread
	 * instead of being queued for update().
	 */
	protected final void keyRepeated(int keyCode) {
		if (stage != null) {
			int keyBit = mapKeyToFlag(keyCode);
			stage.handleEvent(new ModifierEvent(this,
					3, System.currentTimeMillis(), keyBit));
		}
	}

	/**
	 * Pointer events are queued even with no stage; they are delivered by the first update() after
	 * a stage exists.
	 */
	protected final void pointerPressed(int x, int y) {
		pendingEvents.addElement(new PositionEvent(this,
				5, System.currentTimeMillis(), x, y));
	}

	protected final void pointerReleased(int x, int y) {
		pendingEvents.addElement(new PositionEvent(this,
				6, System.currentTimeMillis(), x, y));
	}

	protected final void pointerDragged(int x, int y) {
		pendingEvents.addElement(new PositionEvent(this,
				7, System.currentTimeMillis(), x, y));
	}

	/**
	 * LoadScreen reads the current stage as the one to unload before this field is overwritten.
	 */
	public final void setStage(Screen newStage) {
		stage = new LoadScreen(this, this, newStage, false);
	}
	
	/**
	 * Ignored until createBuffer has run; a new call restarts any running shake at the new size.
	 */
	public final void startShake(int frames) {
		if (backBuffer == null)
			return;

		shakeFrames = frames;
		shakeDirection = false;
	}

	public final static GameCanvas getInstance() {
		return instance;
	}

	// 按键码转换为按键位标志
	private int mapKeyToFlag(int keyCode) {
		// Every mapped key gets its own power-of-two bit, so several held keys combine in
		// keyStates. Raw key codes are checked first, so a match there wins over the game-action
		// mapping.
		switch (keyCode) {
		case Canvas.KEY_NUM1:
			return 2;
		case Canvas.KEY_NUM2:
			return 4;
		case Canvas.KEY_NUM3:
			return 8;
		case Canvas.KEY_NUM4:
			return 16;
		case Canvas.KEY_NUM5:
			return 32;
		case Canvas.KEY_NUM6:
			return 64;
		case Canvas.KEY_NUM7:
			return 128;
		case Canvas.KEY_NUM8:
			return 256;
		case Canvas.KEY_NUM9:
			return 512;
		case Canvas.KEY_NUM0:
			return 1;

		case Canvas.KEY_STAR:
			return 262144;
		case Canvas.KEY_POUND:
			return 8192;
		case -7:
			return 65536;
		case -8:
			return 131072;
		case -6:
			return 32768;
		}

		switch (getGameAction(keyCode)) {
		case Canvas.LEFT:
			return 4096;
		case Canvas.UP:
			return 524288;
		case Canvas.RIGHT:
			return 2048;
		case Canvas.DOWN:
			return 1024;
		case Canvas.FIRE:
			return 16384;
		}

		return 0;
	}

	/**
	 * Package-level accessors that let LoadScreen and LoaderThread read and replace the stage and
	 * the error message.
	 */
	static Screen getStage(GameCanvas gameCanvas) {
		return gameCanvas.stage;
	}

	static String getErrorMessage(GameCanvas gameCanvas) {
		return gameCanvas.errorMessage;
	}

	static String setErrorMessage(GameCanvas gameCanvas, String message) {
		gameCanvas.errorMessage = message;
		return message;
	}

	static void assignStage(GameCanvas gameCanvas, Screen newStage) {
		gameCanvas.stage = newStage;
	}
}
