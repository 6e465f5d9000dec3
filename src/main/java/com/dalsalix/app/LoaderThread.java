/*
 * Background form of LoadScreen's load step. It sets a loading message, unloads the previous stage
 * and clears ResourceCache, loads the next stage, and makes it the canvas stage, all through
 * LoadScreen's static accessors. Any Exception marks the LoadScreen as failed, and the message
 * stays the loading text.
 */
package com.dalsalix.app;

final class LoaderThread extends Thread {
	private final LoadScreen loadStage;

	LoaderThread(LoadScreen loadStage) {
		this.loadStage = loadStage;
	}

	public final void run() {
		try {
			GameCanvas.setErrorMessage(LoadScreen.getCanvas(loadStage), "载入中....");
			// 卸载前一层场景
			System.gc();
			if (LoadScreen.getPreviousStage(loadStage) != null) {
				LoadScreen.getPreviousStage(loadStage).unload();
				LoadScreen.setPreviousStage(loadStage, null);
				ResourceCache.clear();
			}
			System.gc();
			// 载入下一层场景
			if (LoadScreen.getNextStage(loadStage) != null) {
				LoadScreen.getNextStage(loadStage).load();
			}
			System.gc();
			// 替换当前场景
			GameCanvas.assignStage(GameCanvas.getInstance(), LoadScreen.getNextStage(loadStage));
		} catch (Exception ex) {
			LoadScreen.setFailed(loadStage, true);
			ex.printStackTrace();
		}
	}
}
