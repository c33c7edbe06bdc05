/*
 * Stores per-mode progress in a SharedPreferences file named by MyStore_Mode.getMyStoreName, so
 * changing the mode switches to a separate set of values. It keeps the FROM and TO settings as
 * ints, a short sorted score list for each TO value, and race statistics as decimal strings. The
 * counters and the speed sum are read, changed and written back in separate steps, and each read
 * falls back to a default when its key is missing.
 */
package m6world;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m6world.multiplayer.word.race.MainActivity;

public class SharedPrefStore {

	/**
	 * TO values above MIN make showPrev return true.
	 */
	static int MIN = 20;

	/**
	 * Value that getTo returns when TO has not been stored.
	 */
	static int DEFAULT = 50;

	static int STEP = 10;

	/**
	 * SHARED PREF FILE WILL BE LIKE < storename > And KEY + VALUE PAIR WILL BE < 0+to, comma-separated scores >
	 */


	final static String FROM = "FROM";

	final static String TO = "TO";

	/**
	 * Prefix of each score key, so for to = 50 the key is "050".
	 */
	final static int SCORE = 0;

	final static int MAX_TOP_SCORE_COUNT = 3;

	static SharedPreferences getStore(Context ctx) {
		return ctx.getSharedPreferences(MyStore_Mode.getMyStoreName(), Context.MODE_PRIVATE);
	}

	static void setString(Context ctx, String key, String value) {
		SharedPreferences.Editor editor = getStore(ctx).edit();
		editor.putString(key, value);
		editor.commit();
	}

	static void setInt(Context ctx, String key, int value) {
		SharedPreferences.Editor editor = getStore(ctx).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	static String getString(Context ctx, String key) {
		return getStore(ctx).getString(key, "0");
	}

	static String getString(Context ctx, String key, String default_value) {
		return getStore(ctx).getString(key, default_value);
	}

	public static void setFrom(Context ctx, int value) {
		setInt(ctx, FROM, value);
	}

	public static int getFrom(Context ctx) {
		return getStore(ctx).getInt(FROM, 0);
	}

	public static void setTo(Context ctx, int value) {
		setInt(ctx, TO, value);
	}

	public static int getTo(Context ctx) {
		return getStore(ctx).getInt(TO, DEFAULT);
	}

	public static boolean showPrev(Context ctx) {
		return getTo(ctx) > MIN;
	}

	/**
	 * Adds the value, sorts ascending and drops entries from the end, so only the three smallest
	 * values are kept. Example: stored "1.5,2.0,3.0" plus 2.5 sorts to [1.5, 2.0, 2.5, 3.0] and
	 * trims to [1.5, 2.0, 2.5]; List.toString with its brackets and spaces stripped saves
	 * "1.5,2.0,2.5".
	 */
	public static void setScores(int to, Context ctx, double value) {
		List<Double> v = getScores(to, ctx);
		v.add(value);
		Collections.sort(v);
		while (v.size() > MAX_TOP_SCORE_COUNT)
			v.remove(v.size() - 1);
		String s1 = "" + v;
		s1 = s1.substring(1, s1.length() - 1).replace(" ", "");
		setString(ctx, SCORE + "" + to, s1);
	}

	public static List<Double> getScores(int to, Context ctx) {
		// A missing key yields an empty list; if an entry fails to parse, the stack trace is
		// printed and the entries parsed before it are returned.
		String value = getStore(ctx).getString(SCORE + "" + to, "");
		List<Double> v = new ArrayList<Double>();
		if (!value.equals("")) {
			String[] s = value.split(",");
			try {
				for (String i : s) {
					v.add(Double.parseDouble(i));
				}
				return v;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return v;
	}
	
	public static void setData(String key, String value) {
		setString(MainActivity.context, key, value);
	}

	public static String getData(String key) {
		return getStore(MainActivity.context).getString(key, "0");
	}
	
	/**
	 * The total is kept as a string and parsed as a double, so a non-numeric stored value makes
	 * this throw NumberFormatException.
	 */
	public static double getSpeedSum() {
		return Double.parseDouble(getStore(MainActivity.context).getString("speed", "0"));
	}
	
	/**
	 * Adds speed to the stored total instead of replacing it: a total of 12.5 plus 3 is saved as
	 * "15.5".
	 */
	public static void setSpeedSum(double speed) {
		setData("speed", (getSpeedSum() + speed) + "");
	}
	
	public static double getRaceCompleted() {
		return Double.parseDouble(getStore(MainActivity.context).getString("racecompleted", "0"));
	}
	
	/**
	 * Each call adds one and stores the result as a double string, so the first call saves "1.0".
	 */
	public static void setRaceCompleted() {
		setData("racecompleted", (getRaceCompleted()+1) + "");
	}
	
	public static double getRaceWon() {
		return Double.parseDouble(getStore(MainActivity.context).getString("racewon", "0"));
	}
	
	public static void setRaceWon() {
		setData("racewon", (getRaceWon()+1) + "");
	}
	
	public static double getRace2nd() {
		return Double.parseDouble(getStore(MainActivity.context).getString("race2nd", "0"));
	}
	
	public static void setRace2nd() {
		setData("race2nd", (getRace2nd()+1) + "");
	}
	
	public static double getRace3rd() {
		return Double.parseDouble(getStore(MainActivity.context).getString("race3rd", "0"));
	}
	
	public static void setRace3rd() {
		setData("race3rd", (getRace3rd()+1) + "");
	}
	
	public static double getRank() {
		return Double.parseDouble(getStore(MainActivity.context).getString("rank", "-1"));
	}
	
	public static void setRank(double rank) {
		setData("rank", rank + "");
	}
	
	public static double getRankTotal() {
		return Double.parseDouble(getStore(MainActivity.context).getString("ranktotal", "0"));
	}
	
	public static void setRankTotal(double total) {
		setData("ranktotal", total + "");
	}
	
	public static double getPercentile() {
		return Double.parseDouble(getStore(MainActivity.context).getString("percentile", "0"));
	}
	
	public static void setPercentile(double per) {
		setData("percentile", per + "");
	}
	
}
