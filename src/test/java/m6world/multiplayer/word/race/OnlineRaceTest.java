/*
 * Races online against a RaceServer on a local free port, with _Settings.HTTP_ADDRESS pointed at
 * it, and plays rival users by posting to the same scripts the app uses. The app's network thread
 * works on its own, so each check waits with Board.await on a condition rather than sleeping a
 * fixed time. The tests cover joining, racing, closing, a stalled reply, leaving, and a server
 * that cannot be reached. stop kills the game before the server so that no request outlives the
 * server.
 */
package m6world.multiplayer.word.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import m6world.MyStore_Mode;
import m6world.SharedPrefStore;
import m6world._Settings;
import m6world.fun.factory.WordFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import race.RaceServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineRaceTest {
	HttpServer server;
	ActivityController<MainActivity> controller;
	MainActivity main;
	GameView gv;
	View bStartOnline;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port; the app reads the static address, so it is
		// set before the activity is built.
		server = RaceServer.start(0);
		_Settings.HTTP_ADDRESS = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		gv = main.gameView;
		bStartOnline = main.findViewById(R.id.bStartOnline);
	}

	@After
	public void stop() {
		gv.kill();
		server.stop(0);
	}

	@Test
	public void raceAgainstOthersToTheEnd() throws Exception {
		RaceServer.joinSeconds = 2;
		// The reply splits on colons into the user id, the game id and a dash-separated list of
		// word numbers that is used further down.
		String[] rival = Board.post("compete_start.php", "userid=-1&username=rival&avatar=2").split(":");
		// Four more joiners make six players with the app, one more than the first ranking list
		// shows.
		for (int i = 0; i < 4; i++)
			Board.post("compete_start.php", "userid=-1&username=p" + i + "&avatar=1");
		// The rival's finished speed of 1.5 is the only other result, so the app later ends as 1st
		// of 2 with percentile 50.
		Board.post("compete_end.php", "userid=" + rival[0] + "&speed=1.5");

		bStartOnline.performClick();
		assertFalse(bStartOnline.isEnabled());
		assertTrue(new Board() {
			boolean done() {
				return gv.waitingusers && gv.httpRace != null && Board.drawn(gv).contains("Waiting for players");
			}
		}.await(5000));
		// No word counts before the race has started.
		Board.solve(gv);
		// Joining has replaced the placeholder user id -1 with one from the server.
		assertFalse(MyStore_Mode.getUserID().equals("-1"));
		assertTrue(new Board() {
			boolean done() {
				return Board.drawn(gv).contains("Ready ");
			}
		}.await(5000));
		// Picks made while Ready is shown still do not count: found stays 0 once the next row
		// settles, and the vibrator ran for 500 ms.
		Board.solve(gv);
		assertTrue(Board.settle(gv, 8000));
		assertEquals(0, gv.found);
		assertEquals(500, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// Every phone maps the same numbers to the same words, so the lower row spells word
		// numbers[2] and, after one solve, the upper row spells word numbers[1].
		String[] numbers = rival[2].split("-");
		WordFactory words = new WordFactory(4, 8);
		assertEquals(words.getWord(Integer.parseInt(numbers[2])), Board.word(gv.items[1]));
		Board.solve(gv);
		assertEquals(words.getWord(Integer.parseInt(numbers[1])), Board.word(gv.items[0]));
		// The rival reports 10 words in 30 s, fewer than the app's 25, so the app heads the
		// ranking.
		Board.post("compete_race.php", "userid=" + rival[0] + "&gameid=" + rival[1] + "&found=10&elapsed=30");
		for (int i = 1; i < 25; i++)
			Board.solve(gv);
		// Five rows go to the first list and the sixth to the second, with the app on top at 25
		// words.
		assertTrue(new Board() {
			boolean done() {
				return main.rank.adp1.getCount() == 5 && main.rank.adp2.getCount() == 1
						&& ((Player) main.rank.adp1.getItem(0)).found == 25;
			}
		}.await(3000));
		Player me = (Player) main.rank.adp1.getItem(0);
		assertTrue(me.isyou && me.name.equals("anonymous"));
		View mine = main.rank.adp1.getView(0, null, (ListView) main.findViewById(R.id.lv1));
		assertEquals(Color.YELLOW, ((ColorDrawable) mine.getBackground()).getColor());
		assertEquals("rival", ((Player) main.rank.adp1.getItem(1)).name);
		ListView lv2 = (ListView) main.findViewById(R.id.lv2);
		View row = main.rank.adp2.getView(0, null, lv2);
		// A row in the second list shows its overall rank, 6th, not its index within that list.
		assertTrue(((TextView) row.findViewById(R.id.tvRank)).getText().toString().startsWith("6th"));

		for (int i = 0; i < 25; i++)
			Board.solve(gv);
		final TextView info = (TextView) main.findViewById(R.id.tvRaceInfo);
		assertTrue(new Board() {
			boolean done() {
				return info.getText().toString().startsWith("Race closes in");
			}
		}.await(5000));
		// A slow reply while the race closes: the ranking keeps every player's row meanwhile.
		final CountDownLatch stalled = new CountDownLatch(1);
		// Replaces the race script with one that signals it was reached, holds the exchange 2.5 s
		// and then answers 503 with no body.
		server.createContext("/compete_race.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				stalled.countDown();
				try {
					Thread.sleep(2500);
				} catch (InterruptedException e) {
				}
				ex.sendResponseHeaders(503, -1);
				ex.close();
			}
		});
		assertTrue(new Board() {
			boolean done() {
				return stalled.getCount() == 0;
			}
		}.await(5000));
		long before = System.currentTimeMillis();
		// Pause and resume must return within 1 s even while the network thread waits on the
		// stalled reply.
		controller.pause().resume();
		assertTrue(System.currentTimeMillis() - before < 1000);
		// await has to time out here: for 1.5 s the ranking stays visible with all six rows.
		assertFalse(new Board() {
			boolean done() {
				return main.findViewById(R.id.llgamerank).getVisibility() != View.VISIBLE
						|| main.rank.adp1.getCount() + main.rank.adp2.getCount() != 6;
			}
		}.await(1500));
		server.removeContext("/compete_race.php");
		assertTrue(new Board() {
			boolean done() {
				return !gv.work.isAlive();
			}
		}.await(20000));
		// After one finished race against one other finisher: rank 1 of 2, one win, percentile 50,
		// and the online button enabled again.
		assertEquals(1, SharedPrefStore.getRank(), 0);
		assertEquals(1, SharedPrefStore.getRaceCompleted(), 0);
		assertTrue(SharedPrefStore.getSpeedSum() > 0);
		assertEquals(1, SharedPrefStore.getRaceWon(), 0);
		assertEquals(2, SharedPrefStore.getRankTotal(), 0);
		assertEquals(50, SharedPrefStore.getPercentile(), 0);
		assertTrue(bStartOnline.isEnabled());
	}

	@Test
	public void rankingEmptiesItsSecondListWhenFiveOrFewerAreLeft() {
		List<Player> six = new ArrayList<Player>();
		for (int i = 0; i < 6; i++)
			six.add(new Player(i, 0, "p" + i, 10, i));
		main.rank.update(new ArrayList<Player>(six));
		main.rank.update(six.subList(0, 1));
		assertEquals(0, main.rank.adp2.getCount());
		MainActivity_Rank_cpy copy = new MainActivity_Rank_cpy(main);
		copy.update(six.subList(0, 1));
		assertEquals(0, copy.adp2.getCount());
		copy = new MainActivity_Rank_cpy(main);
		copy.init();
		copy.update(six.get(0));
		assertEquals(0, copy.adp2.getCount());
	}

	@Test
	public void leavingARaceAndAServerThatIsDown() throws Exception {
		RaceServer.joinSeconds = 60;
		bStartOnline.performClick();
		assertTrue(new Board() {
			boolean done() {
				return main.findViewById(R.id.llgamerank).getVisibility() == View.VISIBLE;
			}
		}.await(5000));
		main.findViewById(R.id.bLeaveRace).performClick();
		assertTrue(new Board() {
			boolean done() {
				return bStartOnline.isEnabled()
						&& main.findViewById(R.id.llgamerank).getVisibility() == View.GONE;
			}
		}.await(5000));
		assertTrue(Board.drawn(gv).contains("Left the race"));

		// Binding port 0 and closing the socket leaves a port with nothing listening, so the join
		// fails and the join error is toasted.
		ServerSocket free = new ServerSocket(0);
		_Settings.HTTP_ADDRESS = "http://127.0.0.1:" + free.getLocalPort() + "/";
		free.close();
		bStartOnline.performClick();
		assertTrue(new Board() {
			boolean done() {
				return bStartOnline.isEnabled() && !gv.playing;
			}
		}.await(10000));
		assertEquals(main.getString(R.string.network_error_join), ShadowToast.getTextOfLatestToast());
	}
}
