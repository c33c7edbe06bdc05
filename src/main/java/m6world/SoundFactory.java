/*
 * Plays short game sound effects through a static SoundPool. init loads five raw resources and
 * maps each resource id to the sound id the pool returns. Every play method looks up that id and
 * plays it once at priority 1. SoundPool loads in the background, so a sound requested right after
 * init may not be ready yet.
 */
package m6world;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import m6world.multiplayer.word.race.R;

public class SoundFactory {
	public static final int S_APPLAUSE = R.raw.applause;
	public static final int S_COIN = R.raw.coin;
	public static final int S_COIN2 = R.raw.coin2;
	public static final int S_PICK = R.raw.pick;
	public static final int S_ENDING = R.raw.endingx;
	/**
	 * init releases and replaces this pool; it must run before any play method, since
	 * soundPoolMap stays null until then.
	 */
	static SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);

	/**
	 * Keys are the R.raw ids held in the S_ constants; values are the ids that SoundPool.load
	 * returned.
	 */
	static HashMap<Integer, Integer> soundPoolMap;

	public static void init(Context context) {
		soundPool.release();
		// The replacement pool plays at most two streams at once, while the pool built at class
		// load allows five.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>(5);
		soundPoolMap.put(S_APPLAUSE, soundPool.load(context, S_APPLAUSE, 1));
		soundPoolMap.put(S_COIN, soundPool.load(context, S_COIN, 1));
		soundPoolMap.put(S_COIN2, soundPool.load(context, S_COIN2, 1));
		soundPoolMap.put(S_PICK, soundPool.load(context, S_PICK, 1));
		soundPoolMap.put(S_ENDING, soundPool.load(context, S_ENDING, 1));

	}

	public static synchronized void applause() {
		// Get the ID of the sound we want to play
		int soundID = soundPoolMap.get(S_APPLAUSE).intValue();
		play(soundID);
	}

	public static synchronized void coin() {
		int soundID = soundPoolMap.get(S_COIN).intValue();
		play(soundID);
	}
	public static synchronized void pick() {
		int soundID = soundPoolMap.get(S_PICK).intValue();

		// Quieter than play's default 0.5/0.6, with the right channel louder than the left.
		float leftVolume = 0.25f;
		float rightVolume = 0.4f;
		// Play sound
		float speed=1f;
		int priority = 1;
		int loop = 0;
		soundPool.play(soundID, leftVolume, rightVolume, priority, loop, speed);
	}
	public static synchronized void ending() {
		int soundID = soundPoolMap.get(S_ENDING).intValue();

		float leftVolume = 0.3f;
		float rightVolume = 0.2f;
		// Play sound
		float speed=1f;
		int priority = 1;
		int loop = 0;
		soundPool.play(soundID, leftVolume, rightVolume, priority, loop, speed);
	}

	public static synchronized void coin(int x) {
		// Playback rate falls as x grows: x = 0 gives 1.0, x = 3 gives 0.7, and x = 5 gives 0.5,
		// the low end of SoundPool's 0.5 to 2.0 rate range.
		float r = 1 - x / 10f;
		int soundID = soundPoolMap.get(S_COIN).intValue();
		play(soundID, r);
	}

	public static synchronized void coin2() {
		int soundID = soundPoolMap.get(S_COIN2).intValue();
		play(soundID);
	}

	private static void play(int soundID, float speed) {
		float leftVolume = 0.5f;
		float rightVolume = 0.6f;
		// Play sound
		int priority = 1;
		int loop = 0;
		soundPool.play(soundID, leftVolume, rightVolume, priority, loop, speed);

	}

	private static void play(int soundID) {
		play(soundID, 1);
	}

}
