/*
 * Keeps app-wide settings in one private SharedPreferences file named STORE_17, which is the same
 * for every mode. The int stored under MODE selects the per-mode store that the rest of the code
 * uses: getMyStoreName turns it into a name that FileStore appends to file names and that
 * SharedPrefStore uses as its preferences file.
 */
package m6world;

import android.content.Context;
import android.content.SharedPreferences;

import m6world.multiplayer.word.race.MainActivity;

public class MyStore_Mode {

	public static final String STORE = "STORE_17";

	static String USERID = "userid";
	public static final String MODE = "MODE";
	public static final String MODE_DEFAULT = "MODE_DEFAULT";
	public static final String MODE_KIDS = "MODE_KIDS";
	public static final String MODE_TODDLER = "MODE_TODDLER";
	public static final String CONTINENT = "CONTINENT";

	private static SharedPreferences getStore(Context ctx) {
		return ctx.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	/**
	 * Builds mode + "_" + STORE, so mode 1 gives "1_STORE_17", and an unset mode reads as 0 and
	 * gives "0_STORE_17".
	 */
	public static String getMyStoreName() {
		int mode = getMode();
		return mode + "_" + STORE;
	}

	static void setString(Context ctx, String key, String value) {
		SharedPreferences.Editor editor = getStore(ctx).edit();
		editor.putString(key, value);
		editor.commit();
	}

	static String getString(Context ctx, String key) {
		return getStore(ctx).getString(key, "0");
	}

	static String getString(Context ctx, String key, String default_value) {
		return getStore(ctx).getString(key, default_value);
	}

	// FOR INT
	static void setInt(Context ctx, String key, int value) {
		SharedPreferences.Editor editor = getStore(ctx).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getMode() {
		return getStore(MainActivity.context).getInt(MODE, 0);
	}

	public static void setMode(Context ctx, int mode) {
		setInt(ctx, MODE, mode);
	}

	public static void setUserID(String userid) {
		setString(MainActivity.context, USERID, userid);
	}

	/**
	 * A user id that was never stored reads as "-1".
	 */
	public static String getUserID() {
		return getStore(MainActivity.context).getString(USERID, "-1");

	}
	
	public static void setData(String key, String value) {
		setString(MainActivity.context, key, value);
	}

	/**
	 * The fallback depends on the key: "0" for avatar, "anonymous" for name, and an empty string
	 * for any other key; a null key throws on the equals call.
	 */
	public static String getData(String key) {
		String defval="0";
		if(key.equals("avatar"))
			defval="0";
		else if(key.equals("name"))
			defval="anonymous";
		else defval="";
		return getStore(MainActivity.context).getString(key, defval);
	}
	

	
}
