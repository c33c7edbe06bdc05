/*
 * Plays solo races to 50 words through the real main screen. Each solved word is checked against
 * the shipped list, the spoken text and the found count, and the end is checked through sounds,
 * drawn best times and stored scores. Other tests tap right and wrong tiles, pause to stop the
 * clock, and write a dated score history to check the 30-day and 24-hour windows.
 */
package m6world.multiplayer.word.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import m6world.FileStore;
import m6world.Score;
import m6world.SharedPrefStore;
import m6world.Sounds;
import m6world.fun.factory.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SoloRaceTest {

	/**
	 * One day in ms, equal to Score.DAY, used to date the entries.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Every line of res/raw/words, unfiltered, which any dealt word must be one of.
	 */
	List<String> shippedWords(MainActivity main) throws Exception {
		BufferedReader br = new BufferedReader(new InputStreamReader(main.getResources()
				.openRawResource(R.raw.words)));
		List<String> v = new ArrayList<String>();
		for (String s; (s = br.readLine()) != null;)
			v.add(s);
		return v;
	}

	/** From the green start through the 50th word to game over; returns the race time. */
	double race(final GameView gv, MainActivity main, List<String> words) throws Exception {
		main.findViewById(R.id.bStart).performClick();
		assertTrue(Board.settle(gv, 5000));
		assertEquals(1, Board.extras(gv.items[1]).size());
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		for (int i = 1; i <= 50; i++) {
			String word = Board.solve(gv);
			assertTrue(word, words.contains(word));
			// Each solved word is spoken at once and raises found by one.
			assertEquals(word, shadowOf(tts).getLastSpokenText());
			assertEquals(i, gv.found);
		}
		assertTrue(new Board() {
			boolean done() {
				return gv.gameover;
			}
		}.await(2000));
		String drawn = Board.drawn(gv);
		// The score text is posted from setScore, so the queued UI work must run before it is
		// read.
		Board.idle();
		assertEquals("Words: 50", ((TextView) main.findViewById(R.id.tvScore)).getText().toString());
		assertTrue(drawn, drawn.contains("All time\n") && drawn.contains("30 days\n")
				&& drawn.contains("24 hours\n"));
		// Locale.US gives the drawn elapsed time a dot as its decimal mark.
		assertTrue(drawn, drawn.contains(String.format(Locale.US, "%.2f", gv.elapsed)));
		return gv.elapsed;
	}

	@Test
	public void soloRaceToFiftyWordsSavesAndShowsTheTime() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<String> words = shippedWords(main);
		GameView gv = main.gameView;
		double first = race(gv, main, words);
		assertTrue(shadowOf(Sounds.pool()).wasResourcePlayed(R.raw.pick));
		assertTrue(shadowOf(Sounds.pool()).wasResourcePlayed(R.raw.coin));
		assertTrue(shadowOf(Sounds.pool()).wasResourcePlayed(R.raw.applause));
		Board.drawn(gv);
		// The first race is the only stored time, both in the top list and within the last 24
		// hours.
		assertEquals(Arrays.asList(first), SharedPrefStore.getScores(50, main));
		assertEquals(Arrays.asList(first), Score.getScore1(0));

		double second = race(gv, main, words);
		assertEquals(2, SharedPrefStore.getScores(50, main).size());
		assertTrue(Score.getScore30(0).contains(first) && Score.getScore30(0).contains(second));
	}

	@Test
	public void picksSolveOnlyTheExtraLettersAndPauseStopsTheClock() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		final GameView gv = c.get().gameView;
		c.get().findViewById(R.id.bStart).performClick();
		assertTrue(Board.settle(gv, 5000));
		Item[] row = gv.items[1];
		Item extra = Board.extras(row).get(0);
		Item wrong = null;
		// Finds a word letter that the extra tile does not copy: an extra's value is its letter's
		// value plus 26, so 30 draws the same e as 4.
		for (Item it : row) {
			if (it.getValue() < 26 && it.getValue() != extra.getValue() - 26)
				wrong = it;
		}
		// A tap on the upper row selects nothing.
		Board.tap(gv, gv.items[0][0]);
		assertFalse(gv.items[0][0].isSelected());
		Board.tap(gv, wrong);
		assertTrue(wrong.isSelected());
		assertEquals(0, gv.found);
		Board.tap(gv, wrong);
		assertFalse(wrong.isSelected());
		Board.tap(gv, extra);
		assertEquals(1, gv.found);
		// Solving the row moved it up, so the upper row now holds the same tile objects.
		assertTrue(gv.items[0][0] == row[0]);

		// While paused the elapsed time holds still for 300 ms, and after resume it grows again.
		c.pause();
		Thread.sleep(100);
		double paused = gv.elapsed;
		Thread.sleep(300);
		assertEquals(paused, gv.elapsed, 0);
		c.resume();
		assertTrue(new Board() {
			boolean done() {
				return gv.elapsed > 0.1;
			}
		}.await(2000));
		gv.kill();
	}

	@Test
	public void scoresKeepTheLowestOfTheirWindowAscending() {
		MainActivity.context = Robolectric.buildActivity(MainActivity.class).setup().get();
		long now = System.currentTimeMillis();
		List<double[]> v = new ArrayList<double[]>();
		// With {time, date} entries the 30-day window keeps every entry but 10 and its lowest
		// three are 20, 30 and 40; the 24-hour window keeps 50, 60, 30 and 55 and gives 30, 50 and
		// 55.
		v.add(new double[] { 10, now - 31 * DAY });
		v.add(new double[] { 40, now - 2 * DAY });
		v.add(new double[] { 20, now - 29 * DAY });
		v.add(new double[] { 50, now - DAY / 2 });
		v.add(new double[] { 60, now - 1000 });
		v.add(new double[] { 30, now - DAY / 4 });
		v.add(new double[] { 55, now - DAY / 3 });
		// Each write lets its file go: the count of open descriptors does not grow with them.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			FileStore.write("scores", v);
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
		assertEquals(Arrays.asList(20.0, 30.0, 40.0), Score.getScore30(0));
		assertEquals(Arrays.asList(30.0, 50.0, 55.0), Score.getScore1(0));

		for (double s : new double[] { 3.5, 1.5, 4.5, 2.5 })
			SharedPrefStore.setScores(50, MainActivity.context, s);
		assertEquals(Arrays.asList(1.5, 2.5, 3.5), SharedPrefStore.getScores(50, MainActivity.context));
	}
}
