package unnamed;

/**
 * 导航: follows the game being hidden, shown again and left, and stops, restarts and releases
 * the music with it.
 */
public final class Navigator {
	private static Navigator instance = null;
	/** Whether the music was playing when the game was hidden. */
	private boolean resumeMusic = false;

	public static Navigator getInstance() {
		if (instance == null)
			instance = new Navigator();
		return instance;
	}

	/**
	 * The game is hidden (paused): the music stops. A phone may hide it twice (pauseApp and
	 * hideNotify); the second time must not forget that the music played.
	 */
	public final void back() {
		resumeMusic = resumeMusic || SoundManager.getInstance().isPlaying();
		SoundManager.getInstance().stop();
	}

	/**
	 * The game is shown again: the music goes on if it played before and is still on.
	 */
	public final void forward() {
		if (resumeMusic)
			SoundManager.getInstance().play();
		resumeMusic = false;
	}

	/**
	 * A screen is left: its music stops.
	 */
	public final void close() {
		resumeMusic = false;
		SoundManager.getInstance().stop();
	}

	/**
	 * The game ends: the music player is released.
	 */
	public final void shutdown() {
		close();
		SoundManager.getInstance().release();
	}
}
