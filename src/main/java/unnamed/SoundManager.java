package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import com.dalsalix.app.UiConfig;

/**
 * 音乐管理: plays one looping MIDI tune through MMAPI. Where no audio device exists the player
 * cannot be made, and the game goes on without music.
 */
public final class SoundManager {
	private static SoundManager instance = null;
	private Player player = null;
	private String music = null;
	private int volume = 100;

	public static SoundManager getInstance() {
		if (instance == null)
			instance = new SoundManager();
		return instance;
	}

	/**
	 * Music on or off (UiConfig.soundOn); off stops the tune at once.
	 */
	public final void setEnabled(boolean enabled) {
		UiConfig.soundOn = enabled;
		if (!enabled)
			stop();
	}

	/**
	 * Chooses the tune (a resource path such as "/mid_cover.mid"); the one playing is released
	 * and the new one starts with the next play().
	 */
	public final void setMusic(String music) {
		release();
		this.music = music;
	}

	/**
	 * Starts or continues the chosen tune, looping, when music is on.
	 */
	public final void play() {
		if (!UiConfig.soundOn || music == null)
			return;
		try {
			if (player == null) {
				player = Manager.createPlayer(getClass().getResourceAsStream(music), "audio/midi");
				player.setLoopCount(-1);
				player.realize();
			}
			player.start();
			setVolume(volume);
		} catch (Exception e) {
			// no audio: play silently
			release();
		}
	}

	public final void stop() {
		try {
			if (player != null)
				player.stop();
		} catch (Exception e) {
		}
	}

	public final boolean isPlaying() {
		return player != null && player.getState() == Player.STARTED;
	}

	/**
	 * The volume control of the music.
	 */
	public final SoundManager getPlayer() {
		return this;
	}

	/**
	 * Volume 0..100, kept for later tunes.
	 */
	public final void setVolume(int volume) {
		this.volume = volume;
		if (player != null) {
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null)
				control.setLevel(volume);
		}
	}

	/**
	 * Closes the player; the chosen tune is kept for the next play().
	 */
	public final void release() {
		if (player != null)
			player.close();
		player = null;
	}
}
