/*
 * Exposes SoundFactory's package-level pool so tests can check played sounds.
 */
package m6world;

import android.media.SoundPool;

public class Sounds {
	public static SoundPool pool() {
		return SoundFactory.soundPool;
	}
}
