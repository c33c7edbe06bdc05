package m6world.multiplayer.word.race;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import m6world._Settings;
import m6world.fun.factory.Item;
import m6world.fun.factory.ItemFactory;

import org.robolectric.shadows.ShadowCanvas;

/**
 * Plays the board as a person would: waits for the tiles, taps them, reads what is drawn.
 */
abstract class Board {
	abstract boolean done();

	/** Runs the UI thread's tasks until done() or ms have passed; false on timeout. */
	boolean await(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!done()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
			idle();
		}
		idle();
		return true;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the lower row has dropped into place. */
	static boolean settle(final GameView gv, long ms) throws InterruptedException {
		return new Board() {
			boolean done() {
				if (gv.items == null || !gv.playing)
					return false;
				for (int j = 0; j < gv.items[1].length; j++) {
					if (gv.items[1][j].getY() != gv.base[1][j].getY())
						return false;
				}
				return true;
			}
		}.await(ms);
	}

	static void tap(GameView gv, Item it) {
		long t = SystemClock.uptimeMillis();
		gv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, it.getX() + it.r,
				it.getY() + it.r, 0));
	}

	/** The tiles of the row that are not letters of its word. */
	static List<Item> extras(Item[] row) {
		List<Item> v = new ArrayList<Item>();
		for (Item it : row) {
			if (it.getValue() >= 26 && it.getValue() < ItemFactory.BLANK)
				v.add(it);
		}
		return v;
	}

	static String word(Item[] row) {
		String s = "";
		for (Item it : row) {
			if (it.getValue() < 26)
				s += (char) ('a' + it.getValue());
		}
		return s;
	}

	/** Picks the extra letters of the lower row; returns its word. */
	static String solve(GameView gv) {
		Item[] row = gv.items[1];
		String word = word(row);
		for (Item it : extras(row))
			tap(gv, it);
		return word;
	}

	/** Posts a form to the race server as the app does; returns the reply's line. */
	static String post(String script, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(_Settings.HTTP_ADDRESS + script).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new BufferedReader(new InputStreamReader(c.getInputStream())).readLine();
	}

	/** The texts that one draw of the view puts on the screen. */
	static String drawn(GameView gv) {
		Canvas c = new Canvas();
		gv.draw(c);
		ShadowCanvas sc = shadowOf(c);
		String s = "";
		for (int i = 0; i < sc.getTextHistoryCount(); i++)
			s += sc.getDrawnTextEvent(i).text + "\n";
		return s;
	}
}
