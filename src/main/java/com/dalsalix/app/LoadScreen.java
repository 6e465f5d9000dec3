/*
 * Transitional Screen installed by GameCanvas.setStage that remembers the canvas's current stage
 * to unload and a target stage to load. Its first onUpdate only sets readyToLoad, so at least one
 * frame of this screen is painted before any work starts. The next onUpdate either unloads and
 * loads in place and makes the target the canvas stage, or hands that work to a LoaderThread. A
 * caught error sets failed and an error message, which onPaint draws at the bottom-right corner.
 */
package com.dalsalix.app;

import javax.microedition.lcdui.Graphics;

import unnamed.CanvasPainter;
import unnamed.CountEvent;
import unnamed.Layer;
import unnamed.Screen;

final class LoadScreen extends Screen {
	private Screen 	 previousStage = null;
	private Screen 	 nextStage = null;
	private boolean loadInBackground = false;
	private boolean 	 failed = false;
	private boolean readyToLoad = false;
	private final GameCanvas canvas;

	public LoadScreen(GameCanvas gameCanvas, GameCanvas canvas, Screen nextStage,
			boolean loadInBackground) {
		super(0, 0, UiConfig.screenWidth, UiConfig.screenHeight);
		this.canvas = gameCanvas;
		this.failed = false;
		this.readyToLoad = false;
		this.loadInBackground = false;
		// This is read before setStage stores this LoadScreen, so it is the outgoing stage. The
		// second parameter is used only here, and setStage passes the same canvas for both.
		previousStage = GameCanvas.getStage(canvas);
		this.loadInBackground = loadInBackground;
		this.nextStage = nextStage;
	}

	public final void onShow() { }

	public final void onHide() { }

	public final void load() { }

	public final void unload() { }

	protected final void onUpdate(CountEvent countEvent) {
		// After a failure this screen stays as the stage and only paints its message.
		if (!failed) {
			try {
				if (readyToLoad) {
					if (loadInBackground) {
						(new LoaderThread(this)).start();
					} else {
						// 卸载前一层场景
						System.gc();
						if (previousStage != null) {
							previousStage.unload();
							previousStage = null;
						}
						// 载入下一层场景
						System.gc();
						if (nextStage != null) {
							nextStage.load();
						}
						System.gc();
						// 替换当前场景
						GameCanvas.assignStage(GameCanvas.getInstance(), nextStage);
					}
					// This runs in both branches, so on the background path the screen is
					// deactivated right after the thread starts.
					setActive(false);
					return;
				} else {
					readyToLoad = true;
					return;
				}
			} catch (OutOfMemoryError ex) {
				// OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Both
				// handlers set the text that onPaint draws.
				ex.printStackTrace();
				failed = true;
				GameCanvas.setErrorMessage(canvas, "OutOfMemory");
				System.gc();
				return;
			} catch (Exception ex) {
				ex.printStackTrace();
				failed = true;
				GameCanvas.setErrorMessage(canvas, "其他错误 -_-|||");
				System.gc();
				return;
			}
		}
	}

	protected final void onPaint(CanvasPainter canvasPainter, int x, int y, int width, int height) {
		canvasPainter.fillColorRect(0, 0, UiConfig.screenWidth, UiConfig.screenHeight, 0);
		canvasPainter.setColor(Layer.DEFAULT);
		canvasPainter.drawText(GameCanvas.getErrorMessage(canvas), UiConfig.screenWidth - 4,
				UiConfig.screenHeight - 4, Graphics.RIGHT | Graphics.BOTTOM);
	}
	
	/**
	 * Static accessors through which LoaderThread reads and updates this screen's state.
	 */
	static GameCanvas getCanvas(LoadScreen loadStage) {
		return loadStage.canvas;
	}

	static Screen getPreviousStage(LoadScreen loadStage) {
		return loadStage.previousStage;
	}

	static Screen setPreviousStage(LoadScreen loadStage, Screen stage) {
		loadStage.previousStage = stage;
		return stage;
	}

	static Screen getNextStage(LoadScreen loadStage) {
		return loadStage.nextStage;
	}

	static boolean setFailed(LoadScreen loadStage, boolean value) {
		loadStage.failed = value;
		return value;
	}

}
