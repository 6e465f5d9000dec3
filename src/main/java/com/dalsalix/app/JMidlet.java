/*
 * Abstract MIDlet base that owns the display, the single GameCanvas and a game thread that updates
 * and repaints the canvas about every frameInterval milliseconds. The first startApp calls the
 * subclass update(), creates the canvas back buffer at the screen size recorded in the
 * constructor, and starts the thread. Later startApp and pauseApp calls resume or suspend the loop
 * and notify the canvas. requestExit or destroyApp ends the loop, after which the thread shuts
 * down the Navigator, calls cleanup() and destroys the MIDlet.
 */
package com.dalsalix.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Navigator;

public abstract class JMidlet extends MIDlet implements GameHost, Runnable {
	public static long frameInterval = 40;
	private static JMidlet instance  = null;
	private Display display    = null;
	private Thread gameThread = null;
	private GameCanvas canvas = null;
	private boolean started  = false;
	private boolean exitRequested = false;
	private boolean paused = false;

	public JMidlet() {
		instance = this;
		display = Display.getDisplay(this);
		canvas = new GameCanvas();
		display.setCurrent(canvas);
		// 初始化屏幕大小
		UiConfig.screenWidth = GameCanvas.getInstance().getWidth();
		UiConfig.screenHeight = GameCanvas.getInstance().getHeight();
		gameThread = new Thread(this);
	}

	protected final void startApp() {
		if (started) {
			// 从后台返回
			paused = false;
			if (canvas != null) {
				canvas.showNotify();
			}
		} else {
			started = true;
			update();
			// 创建本机图形Buffer
			GameCanvas.getInstance().createBuffer(UiConfig.screenWidth,
					UiConfig.screenHeight);
			// 启动游戏线程
			gameThread.start();
		}
	}

	protected final void pauseApp() {
		if(started) {
			paused = true;
			if(canvas != null) {
				canvas.hideNotify();
			}
		}
	}

	protected final void destroyApp(boolean unconditional) {
		exitRequested = true;
		canvas = null;
	}

	public final void run() {
		while (!exitRequested) {
			// While paused the loop spins with yield instead of sleeping, and exitRequested is
			// still checked on each pass.
			if (paused) {
				Thread.yield();
				continue;
			}

			long frameStart = System.currentTimeMillis();
			if (canvas != null) {
				try {
					canvas.update();
					canvas.repaint();
					canvas.serviceRepaints();
				} catch (Exception ex) {
					ex.printStackTrace();
					display.setCurrent(new Alert("出错!", ex.toString(), null,
							AlertType.ERROR));
				}
			}

			// With the default of 40, a 15 ms frame leaves 25 ms to wait. A frame longer than
			// frameInterval gives a negative wait, and busyWait returns at once.
			long suspendTime = frameInterval
					- (System.currentTimeMillis() - frameStart);
			busyWait(suspendTime);
		}

		// 退出前清理资源
		Navigator.getInstance().shutdown();
		cleanup();
		
		destroyApp(true);
		notifyDestroyed();
	}
	
	private static void busyWait(long suspendTime) {
		long startAt = System.currentTimeMillis();
		while(System.currentTimeMillis() - startAt < suspendTime) {
			Thread.yield();
		}
	}

	protected abstract void update();

	protected abstract void cleanup();

	public final void requestExit() {
		exitRequested = true;
	}

	public final static JMidlet getInstance() {
		return instance;
	}

}
