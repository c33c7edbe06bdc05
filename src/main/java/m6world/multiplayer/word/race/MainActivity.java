/*
 * Connects the layout's views to a GameView and a MainActivity_Rank. Button handlers and lifecycle
 * calls go to the GameView, and results come back through setScore, update, pbar_show, leftRace
 * and toast, each of which posts its view change. The online button is disabled on start and
 * enabled again when update sees a closed race or when enableStartGameOnline runs.
 */
package m6world.multiplayer.word.race;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import m6world.AdFactory;
import m6world.MyStore_Mode;
import m6world.SoundFactory;
import m6world.Speech;
import m6world.Values;

/**
 * The main screen: the board, the solo and online starts, the race ranking and the ad banner.
 * Game and network threads call in here, so the view work runs on the UI thread.
 */
public class MainActivity extends Activity {

	/**
	 * Set in onCreate and static, so classes with no activity at hand, such as WordFactory, can
	 * open resources through it.
	 */
	public static Context context;
	/**
	 * Group of the mode items; each mode item's id is its index in R.array.modes, and that index
	 * is the value handed to MyStore_Mode.setMode.
	 */
	static final int MENU_MODE = 1;
	/**
	 * Profile and avatar sit outside the mode group, and their ids must differ from every mode
	 * index or findItem(getMode()) could return one of them.
	 */
	static final int MENU_PROFILE = 10;
	static final int MENU_AVATAR = 11;

	public Speech speech;
	GameView gameView;
	MainActivity_Rank rank;
	Button bStartOnline;
	TextView tvScore;
	TextView tvRaceInfo;
	ProgressBar pbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first, before the views and factories that read it are created.
		context = getApplicationContext();
		setContentView(R.layout.main);
		SoundFactory.init(this);
		speech = new Speech(this);
		gameView = new GameView(this);
		((FrameLayout) findViewById(R.id.flGame)).addView(gameView);
		rank = new MainActivity_Rank(this);
		bStartOnline = (Button) findViewById(R.id.bStartOnline);
		tvScore = (TextView) findViewById(R.id.tvScore);
		tvRaceInfo = (TextView) findViewById(R.id.tvRaceInfo);
		pbar = (ProgressBar) findViewById(R.id.pbar);
		AdFactory.putAd((LinearLayout) findViewById(R.id.llAd), this, null);
	}

	public void startSolo(View v) {
		gameView.startGame(false);
	}

	public void startOnline(View v) {
		// Stays disabled until a race closes or enableStartGameOnline runs, so only one online
		// start can be pending at a time.
		bStartOnline.setEnabled(false);
		gameView.startGame(true);
	}

	public void leaveRace(View v) {
		gameView.leaveRace();
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.resume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] modes = getResources().getStringArray(R.array.modes);
		for (int i = 0; i < modes.length; i++) {
			menu.add(MENU_MODE, i, i, modes[i]);
		}
		menu.setGroupCheckable(MENU_MODE, true, true);
		menu.findItem(MyStore_Mode.getMode()).setChecked(true);
		menu.add(Menu.NONE, MENU_PROFILE, MENU_PROFILE, R.string.profile);
		menu.add(Menu.NONE, MENU_AVATAR, MENU_AVATAR, R.string.avatar);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getGroupId() == MENU_MODE) {
			MyStore_Mode.setMode(this, item.getItemId());
			item.setChecked(true);
		} else {
			startActivity(new Intent(this, item.getItemId() == MENU_PROFILE ? ProfileActivity.class
					: AvatarActivity.class));
		}
		return true;
	}

	public void setScore(final int found) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvScore.setText(Values.score() + " " + found);
			}
		});
	}

	/**
	 * Shows the race's players; when is is true the race is finished and closes in t seconds.
	 */
	public void update(String gameid, List<Player> players, final boolean is, final int t) {
		// Copied on the calling thread, so later changes to the caller's list cannot reach the
		// posted update.
		final List<Player> ps = new ArrayList<Player>(players);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rank.update(ps);
				if (ps.isEmpty())
					rank.hide();
				else
					rank.show();
				// A closing race shows its countdown clamped at 0; a negative t, e.g. -1, still
				// shows 0 and also re-enables the online button.
				tvRaceInfo.setText(is ? getString(R.string.closing, Math.max(t, 0)) : "");
				if (is && t < 0)
					bStartOnline.setEnabled(true);
			}
		});
	}

	public void pbar_show() {
		setVisibility(pbar, View.VISIBLE);
	}

	public void pbar_hide() {
		setVisibility(pbar, View.GONE);
	}

	public void leftRace() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rank.hide();
			}
		});
	}

	/**
	 * Used by pbar_show and pbar_hide; GONE also frees the bar's layout space.
	 */
	void setVisibility(final View v, final int visibility) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				v.setVisibility(visibility);
			}
		});
	}

	public void enableStartGameOnline() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bStartOnline.setEnabled(true);
			}
		});
	}

	public void network_error() {
		toast(R.string.network_error);
	}

	public void network_error_join() {
		toast(R.string.network_error_join);
	}

	void toast(final int resId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
