/*
 * Looks up localized text from string resources. Every method except getStringRes goes through the
 * static MainActivity.context, so that context must be set first.
 */
package m6world;

import android.content.Context;

import m6world.multiplayer.word.race.MainActivity;
import m6world.multiplayer.word.race.R;

public class Values {
	public static String getStringRes(Context ctx, int id) {
		return ctx.getString(id);
	}

	public static String score() {
		return MainActivity.context.getString(R.string.score);
	}

	public static String halloffame() {
		return MainActivity.context.getString(R.string.halloffame);
	}
	public static String pressthegreen() {
		return MainActivity.context.getString(R.string.pressthegreen);
	}
	public static String connectmultiple() {
		return MainActivity.context.getString(R.string.connectmultiple);
	}
	
	public static String havefun(){
		return MainActivity.context.getString(R.string.havefun);
	}
	
	public static String seconds(){
		return MainActivity.context.getString(R.string.seconds);
	}
	
	/**
	 * The max string resource is parsed as an int, so a non-numeric value throws
	 * NumberFormatException.
	 */
	public static int max(){
		return Integer.parseInt(MainActivity.context.getString(R.string.max));
	}

}
