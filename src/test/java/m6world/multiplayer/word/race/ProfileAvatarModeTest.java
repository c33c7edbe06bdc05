/*
 * Opens the profile and avatar screens from the main screen's options menu and checks what they
 * show and save, switches game modes, and checks the star and grade band edges of MyStats. open
 * fires a menu action, takes the Intent that the main activity started and builds that screen from
 * it. Stored data is prepared through MyStore_Mode and SharedPrefStore before a screen opens.
 */
package m6world.multiplayer.word.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import m6world.MyStore_Mode;
import m6world.SharedPrefStore;
import m6world._Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import race.RaceServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileAvatarModeTest {
	MainActivity main;
	Menu menu;

	@Before
	public void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Board.idle();
		menu = shadowOf(main).getOptionsMenu();
	}

	/** Picks a menu item of the main screen; returns the screen that it opened. */
	<T extends Activity> T open(int item, Class<T> type) {
		// Acts as a tap on the item with that id, handled by onOptionsItemSelected.
		menu.performIdentifierAction(item, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	void tapAvatar(AvatarActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.lvAvatars);
		// Clicks a fresh row view from the adapter; its listener selects that avatar.
		list.getAdapter().getView(i, null, list).performClick();
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsStatsAndDownloadsTheRank() throws Exception {
		HttpServer server = RaceServer.start(0);
		_Settings.HTTP_ADDRESS = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Another user's finished speed of 400 on the server puts this user 2nd of 2.
		Board.post("compete_end.php", "userid=1000&speed=400");
		MyStore_Mode.setUserID("7");
		// A speed sum of 300 over two completed races gives the shown 150.00 cpm, and one win
		// gives 1/2.
		SharedPrefStore.setSpeedSum(300);
		SharedPrefStore.setRaceCompleted();
		SharedPrefStore.setRaceCompleted();
		SharedPrefStore.setRaceWon();

		final ProfileActivity p = open(MainActivity.MENU_PROFILE, ProfileActivity.class);
		assertEquals("150.00 cpm", text(p, R.id.tvAvgSpeed));
		assertEquals("1/2", text(p, R.id.tvRacesWon));
		assertTrue(new Board() {
			boolean done() {
				return text(p, R.id.tvRankTotal).equals("2/2");
			}
		}.await(5000));
		// Rank 2 of 2 shows 0.00%; after a slower third user it is 2 of 3 and shows 33.33%, and
		// both grade F.
		assertEquals("0.00% F", text(p, R.id.tvPercentile));

		Board.post("compete_end.php", "userid=1001&speed=10");
		p.findViewById(R.id.ibDownload).performClick();
		// The download shows the progress bar at once and hides it once the new total arrives.
		assertEquals(View.VISIBLE, p.findViewById(R.id.pBar).getVisibility());
		assertTrue(new Board() {
			boolean done() {
				return text(p, R.id.tvRankTotal).equals("2/3")
						&& p.findViewById(R.id.pBar).getVisibility() == View.GONE;
			}
		}.await(8000));
		assertEquals("33.33% F", text(p, R.id.tvPercentile));
		server.stop(0);

		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
		assertTrue(p.isFinishing());
	}

	@Test
	public void avatarScreenSavesNameAndAvatarOnlyWithAName() {
		AvatarActivity a = open(MainActivity.MENU_AVATAR, AvatarActivity.class);
		EditText name = (EditText) a.findViewById(R.id.etName);
		assertEquals("anonymous", name.getText().toString());
		ListView list = (ListView) a.findViewById(R.id.lvAvatars);
		assertEquals(AvatarAdapter.res.length, list.getCount());
		tapAvatar(a, 3);
		ImageView current = (ImageView) a.findViewById(R.id.ivCurrAvatar);
		assertEquals(R.drawable.avatar3, shadowOf(current.getDrawable()).getCreatedFromResId());
		// With a blank name Save stores nothing: name and avatar keep their defaults, anonymous
		// and 0, even though avatar 3 was tapped.
		name.setText("");
		a.findViewById(R.id.bSave).performClick();
		assertEquals("anonymous", MyStore_Mode.getData("name"));
		assertEquals("0", MyStore_Mode.getData("avatar"));

		a = open(MainActivity.MENU_AVATAR, AvatarActivity.class);
		tapAvatar(a, 4);
		((EditText) a.findViewById(R.id.etName)).setText("Zed");
		// Close drops both the typed name and the tapped avatar.
		a.findViewById(R.id.bClose).performClick();
		assertTrue(a.isFinishing());
		assertEquals("anonymous", MyStore_Mode.getData("name"));

		a = open(MainActivity.MENU_AVATAR, AvatarActivity.class);
		tapAvatar(a, 4);
		((EditText) a.findViewById(R.id.etName)).setText("Zed");
		a.findViewById(R.id.bSave).performClick();
		assertEquals("Zed", MyStore_Mode.getData("name"));
		assertEquals("4", MyStore_Mode.getData("avatar"));
		a = open(MainActivity.MENU_AVATAR, AvatarActivity.class);
		ImageView shown = (ImageView) a.findViewById(R.id.ivCurrAvatar);
		assertEquals(R.drawable.avatar4, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void modeChoiceSetsExtraLettersAndItsOwnStore() throws Exception {
		MyStore_Mode.setData("name", "Zed");
		SharedPrefStore.setScores(50, main, 9.5);
		// Item id mode+1 selects the next mode; its score list is empty while the name is
		// unchanged, so scores are kept per mode and the name is shared.
		menu.performIdentifierAction(MyStore_Mode.getMode() + 1, 0);
		assertEquals(1, MyStore_Mode.getMode());
		assertTrue(menu.findItem(1).isChecked());
		assertTrue(SharedPrefStore.getScores(50, main).isEmpty());
		assertEquals("Zed", MyStore_Mode.getData("name"));

		GameView gv = main.gameView;
		main.findViewById(R.id.bStart).performClick();
		assertTrue(Board.settle(gv, 5000));
		// Mode 1 deals two extra letters in the lower row, where mode 0 deals one.
		assertEquals(2, Board.extras(gv.items[1]).size());
		gv.kill();

		// Back in mode 0 the earlier score of 9.5 is found again.
		menu.performIdentifierAction(0, 0);
		assertEquals(Arrays.asList(9.5), SharedPrefStore.getScores(50, main));
	}

	@Test
	public void starsAndGradesChangeAtTheirBandEdges() {
		MyStats s = new MyStats(main);
		// Each pair straddles an edge: 95, 70 and 10 begin a higher star image, and 95, 70 and 40
		// begin a higher grade.
		assertEquals(s.img[10], s.imgresId(95));
		assertEquals(s.img[9], s.imgresId(94.99));
		assertEquals(s.img[6], s.imgresId(70));
		assertEquals(s.img[5], s.imgresId(69.99));
		assertEquals(s.img[1], s.imgresId(10));
		assertEquals(s.img[0], s.imgresId(9.99));
		assertEquals("A+", s.skillGrade(95));
		assertEquals("A", s.skillGrade(94.99));
		assertEquals("B-", s.skillGrade(70));
		assertEquals("C+", s.skillGrade(69.99));
		assertEquals("D-", s.skillGrade(40));
		assertEquals("F", s.skillGrade(39.99));
	}
}
