/*
 * Keeps the game's sound effects and one background music track in static state. loadSounds loads
 * each name in soundNames plus ".ogg" into a matching slot, so a sound's position in soundNames is
 * the index passed to playSound, loopSound and stopSound. soundEnabled and soundsFailed decide
 * whether effects play. Music is loaded again on each track change, and stopMusic disposes it.
 * currentMusic lets a request for the track already playing be skipped. loadSounds must run before
 * any effect is played.
 */
package app.game;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.belrinix.pub.GCanvas;
import com.belrinix.pub.media.MusicLoader;
import com.belrinix.pub.media.SoundLoader;

public class AudioManager {
	/**
	 * One Sound per soundNames entry, in the same order; null until loadSounds runs.
	 */
	private static Sound[] sounds;
	private static Music music;
	public static final String[] musicNames = { "bg" };

	public static final String[] soundNames = { "press", "tip", 
		   "cry", "fly", 
		   "pa1", "click", 
		   "bird", "tooth", 
		   "protect", "dieing", 
		   "falldown", "cry1", 
		   "cry2", "countdown", 
		   "star", "ready", 
		   "go", "beat",
		   "glass", "pan", 
		   "plunger", "item", 
		   "bonus", "pa2", 
		   "blood", "ko", "unlockskill" };

	private static float soundVolume;
	private static boolean soundEnabled;
	private static boolean soundReady;
	private static float musicVolume;
	private static boolean musicEnabled;
	private static int currentMusic;
	/**
	 * Set when loadSounds throws; playSound and loopSound then do nothing.
	 */
	private static boolean soundsFailed; 

	static {
		AudioManager.soundVolume = 1.0f;
		AudioManager.soundEnabled = true;
		AudioManager.soundReady = true;
		AudioManager.currentMusic = -1;
		AudioManager.musicVolume = 0.5f;
		AudioManager.musicEnabled = true;
	}

	public static void loadSounds() {
		// If a load throws partway, the slots after the failing one stay null and soundsFailed
		// blocks playback of all of them.
		sounds = new Sound[soundNames.length];
		try {
			for (int i = 0; i < AudioManager.sounds.length; ++i) {
				AudioManager.sounds[i] = SoundLoader
						.loadSound(String.valueOf(AudioManager.soundNames[i])
								+ ".ogg");
			}
			AudioManager.soundsFailed = false;
		} catch (Exception e) {
			AudioManager.soundsFailed = true;
			GCanvas.iap.onError(23, "initSound err:", e);
		}
	}

	/**
	 * Passing an index outside soundNames, such as -1, turns sound on without playing anything.
	 */
	public static void enableSound(int index) {
		AudioManager.soundEnabled = true;
		playSound(index);
	}

	public static void disableSound() {
		// stopAllSounds only acts while soundEnabled is true, so it has to run before the flag is
		// cleared.
		stopAllSounds();
		AudioManager.soundEnabled = false;
	}

	public static void playSound(int index) {
		if (AudioManager.soundEnabled && !AudioManager.soundsFailed
				&& index >= 0 && index <= AudioManager.sounds.length - 1) {
			AudioManager.sounds[index].play(AudioManager.soundVolume);
		}
	}

	public static void loopSound(int index) {
		if (AudioManager.soundEnabled && !AudioManager.soundsFailed
				&& index >= 0 && index <= AudioManager.sounds.length - 1) {
			AudioManager.sounds[index].loop(AudioManager.soundVolume);
		}
	}

	/**
	 * Does not check soundsFailed, and any exception from stopping an unloaded slot is swallowed.
	 */
	public static void stopSound(int index) {
		if (AudioManager.soundEnabled && index >= 0
				&& index <= AudioManager.sounds.length - 1) {
			try {
				AudioManager.sounds[index].stop();
			} catch (Exception ex) {
			}
		}
	}

	public static void stopAllSounds() {
		if (AudioManager.soundEnabled) {
			try {
				if (AudioManager.sounds != null) {
					for (int i = 0; i < AudioManager.sounds.length; ++i) {
						AudioManager.sounds[i].stop();
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	public static boolean isMusicEnabled() {
		return AudioManager.musicEnabled;
	}

	public static void disableMusic() {
		// Same order as disableSound: stopMusic does nothing once musicEnabled is false.
		stopMusic();
		AudioManager.musicEnabled = false;
	}

	public static void startMusic(int index, boolean loop) {
		AudioManager.musicEnabled = true;
		playMusic(index, loop);
	}

	public static void playMusic(final int index, final boolean loop) {
		if (!AudioManager.musicEnabled || index < 0
				|| index > AudioManager.musicNames.length - 1) {
			return;
		}
		// Asking for the track already playing returns here, so it keeps playing instead of
		// restarting; a stopped track with the same index is loaded again.
		if (AudioManager.music != null && AudioManager.music.isPlaying()
				&& index == AudioManager.currentMusic) {
			return;
		}
		// musicEnabled is known to be true here, so stopMusic really disposes the previous track
		// before the new one is loaded.
		stopMusic();
		try {
			AudioManager.music = MusicLoader
					.loadMusic(String
							.valueOf(AudioManager.musicNames[index]) + ".ogg");
			AudioManager.music.setVolume(AudioManager.musicVolume);
			AudioManager.music.setLooping(loop);
			AudioManager.music.play();
		} catch (Exception ex) {
			GCanvas.iap.onError(10, "play music error:", ex);
		}
		// Recorded even when loading threw, so it reflects the last requested track.
		AudioManager.currentMusic = index;
	}

	public static void stopMusic() {
		if (AudioManager.musicEnabled) {
			if (AudioManager.music != null) {
				AudioManager.music.stop();
				AudioManager.music.dispose();
				AudioManager.music = null;
			}
			AudioManager.currentMusic = -1;
		}
	}
}
