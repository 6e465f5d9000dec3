package com.dalsalix.app;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.SaveManager;
import unnamed.TitleScreen;

public class StartupTest {
	@Test
	public void logosThenMusicQuestionThenTitle() throws Exception {
		Emulator.start();
		Emulator.waitForScreen(unnamed.SplashScreen.class);
		Emulator.frames(200);
		Emulator.key(Emulator.SOFT_RIGHT);
		Emulator.waitForScreen(TitleScreen.class);
		assertFalse(SaveManager.musicOn);
	}
}
