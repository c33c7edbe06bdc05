/*
 * Runs the word race on a custom view. A Work thread ticks every DELAY ms: it slides tiles toward
 * their base positions, drops solved letters, adds to elapsed and invalidates. On the UI thread,
 * onTouch lets the player pick tiles in one row and checks whether the rest spell the row's word.
 * startGame builds a grid from the view's width and starts Work; in online mode Work first joins
 * through HttpStart, runs HttpRace and waits out a countdown. The game ends at HOWMANY words, and
 * onDraw then shows the score tables.
 */
package m6world.multiplayer.word.race;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import m6world.MyStore_Mode;
import m6world.Score;
import m6world.SharedPrefStore;
import m6world.SoundFactory;
import m6world.Tool;
import m6world.Values;
import m6world.fun.factory.Item;
import m6world.fun.factory.ItemFactory;
import m6world.http.HttpEnd;
import m6world.http.HttpRace;
import m6world.http.HttpStart;

public class GameView extends View implements View.OnTouchListener {
	float x1, x2;
	float y1, y2;

	private Vibrator vibrator;

	boolean isonline = false;
	/**
	 * Words to find before Work ends the game and, online, records the race.
	 */
	public final int HOWMANY = 50;
	double TIME_LEFT = 60.4;
	public boolean gameover = false;
	public boolean playing = false;
	public boolean paused = false;
	ItemFactory itemFactory;
	Paint paint = new Paint();

	Item[][] items;// alphabets
	/**
	 * Clones of the grid as first built. Rows in items get swapped but base does not, so each tick
	 * moves items[i][j] toward row i's base y.
	 */
	Item[][] base;
	static int red, black, green, yellow, violet, blue, brown;

	/**
	 * Row and column of the last tile picked; once sitems is non-empty, only row pr accepts picks.
	 */
	int pr, pc;// picked : row col
	/**
	 * Values from the online join; onTouch removes one for each word found to build the next row.
	 */
	List<Integer> data;
	List<Item> sitems = new ArrayList<Item>();// selected items . . . .
	/**
	 * Clones of solved letters that fall each tick; both threads lock the list itself around every
	 * use.
	 */
	List<Item> fitems = new ArrayList<Item>();
	Work work;
	public boolean leaveRace = false;
	public MainActivity main;

	public int found;
	int MAX_VISIBLE = 10;
	/**
	 * elapsed grows by DELAY/1000 per tick, not by measured time, so 50 ticks count as one second
	 * however long the sleeps take.
	 */
	double DELAY = 20;// msec
	public double elapsed;// in secs
	Random rand = new Random();
	boolean help = true;
	boolean drawisonline = true;
	/**
	 * Countdown seconds drawn online; onTouch refuses online picks while it is zero or more, and
	 * offline it has no effect.
	 */
	int startingin = 0;
	boolean waitingusers = true;
	/**
	 * Lets drawScores store the result only on the first game-over frame.
	 */
	boolean saveScoreOnce = true;
	double tscore = 0;
	HttpRace httpRace;
	int firstDraw = 0;
	int m = 1;
	boolean update = true;
	Object lock_online = new Object();
	boolean border = true;
	boolean bad = false;
	Context ctx;

	public GameView(MainActivity ma) {
		super(ma.getApplicationContext());
		this.ctx = ma.getApplicationContext();
		this.main = ma;
		setOnTouchListener(this);
		vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Sets the flag before kill so the ending Work loop takes its leaveRace branch and the view
	 * draws "Left the race".
	 */
	public void leaveRace() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				leaveRace = true;
				kill();
				postInvalidate();
			}
		}).start();
	}

	/**
	 * Any earlier Work is killed first; it stops after its current tick while the new one starts.
	 */
	public void startGame(boolean is) {
		synchronized (GameView.this) {
			leaveRace = false;
			if (work != null)
				work.kill();
			waitingusers = false;
			isonline = is;
			itemFactory = new ItemFactory();
			int mode = MyStore_Mode.getMode();
			++mode;
			// Tiles to remove per word is mode plus one; onTouch checks a row once that many are
			// picked, so mode 2 needs three taps.
			itemFactory.setDirty(mode);
			saveScoreOnce = true;
			help = false;
			border = true;
			main.setScore(found = 0);
			paused = false;
			gameover = false;

			// Offline this grid is played; online, Work replaces it after joining.
			initData(itemFactory.createItems(getWidth()));

			sitems.clear();
			synchronized (fitems) {
				fitems.clear();
			}
			work = new Work();
			work.start();
		}
	}

	/**
	 * Expects a non-empty grid, since items[0] sets the column count; each tile is cloned into
	 * base before setNew marks the live one.
	 */
	public void initData(Item[][] a) {
		items = a;
		base = new Item[items.length][items[0].length];
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < items[i].length; j++) {
				base[i][j] = items[i][j].clone();
				items[i][j].setNew();
			}
		}
	}

	public float px(int dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}

	public void kill() {
		playing = false;
		if (work != null)
			work.kill();
	}

	public class Work extends Thread {

		@Override
		public void run() {
			running = true;
			playing = true;

			waitingusers = true;
			elapsed = 0;
			found = 0;
			startingin = 0;

			synchronized (lock_online) {
				main.update("-1", new ArrayList<Player>(), false, -10);
				HttpStart httpjoin = new HttpStart(main, GameView.this);

				// online
				if (isonline) {
					main.pbar_show();

					data = httpjoin.join();
					waitingusers = true;
					// A failed join ends the thread at once: play stops, the online start is
					// enabled again and the waiting message is cleared.
					if (data == null) {
						playing = false;
						main.enableStartGameOnline();
						main.pbar_hide();
						waitingusers = false;
						postInvalidate();
						return;
					} else {
						// Two values taken from the joined list seed the grid; the rest stay in
						// data for later rows.
						List<Integer> sub = new ArrayList<Integer>();
						sub.add(data.remove(0));
						sub.add(data.remove(1));
						initData(itemFactory.createItems(getWidth(), sub));
						String gameid = httpjoin.gameid;

						if (httpRace != null)
							httpRace.kill();
						httpRace = new HttpRace(main, GameView.this, gameid);
						httpRace.start();
						// Blocks until HttpRace reports the start and the countdown runs out, so
						// ticking begins only then.
						delayStart();
					}
				}
			}
			main.pbar_hide();
			while (running) {
				try {
					sleep((int) DELAY);
					// While paused the thread waits on the view's monitor until resume calls
					// notifyAll.
					synchronized (GameView.this) {
						if (paused)
							GameView.this.wait();
					}

					for (int i = 0; i < items.length; i++) {
						for (int j = 0; j < items[i].length; j++) {
							if (items[i][j].exist)
								items[i][j].move(base[i][j].getY());
						}
					}
					synchronized (fitems) {
						for (Item it : fitems) {
							it.movedown(getHeight());
						}
					}

					{
						double t = DELAY / 1000;// sec
						elapsed = elapsed + t;
					}

					if (found >= HOWMANY) {
						SoundFactory.applause();
						gameover = true;
						running = false;
					} else {
						main.setScore(found);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				postInvalidate();
			}

			// Only online games do end-of-race work; offline the thread just ends after the loop.
			if (isonline) {
				waitingusers = false;
				if(leaveRace){
					try {
						Thread.sleep(1000);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					main.enableStartGameOnline();
					main.leftRace();
					postInvalidate();
					return;
				}
				if (found >= HOWMANY) {
					// Polls every 500 ms until HttpRace stops, then records speed and place.
					while (httpRace.running) {
						// wait for others
						try {
							sleep(500);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					{
						playing = false;
						// Words per minute: 50 words in 40 s gives 75.
						double speed = (found / elapsed) * 60.0;
						// check for rank
						SharedPrefStore.setRaceCompleted();
						SharedPrefStore.setSpeedSum(speed);
						{

							List<Player> ps = httpRace.getPlayers();
							Collections.sort(ps);

							// Rank is one plus the players sorted ahead of you, so two ahead gives
							// 3rd; only places 1 to 3 are recorded.
							int rank = 1;
							for (Player p : ps) {
								if (!p.isyou)
									rank++;
								else
									break;
							}
							if (rank == 1)
								SharedPrefStore.setRaceWon();
							else if (rank == 2)
								SharedPrefStore.setRace2nd();
							else if (rank == 3)
								SharedPrefStore.setRace3rd();

						}
						new HttpEnd(main).run();
						httpRace.kill();
					}
				}
			}
		}

		/**
		 * Stops the tick loop and the race thread; the loop ends after its current tick.
		 */
		public void kill() {
			playing = false;
			running = false;
			if (httpRace != null)
				httpRace.kill();
		}

		public void onPause() {
			if (httpRace != null)
				httpRace.onPause();
		}

		public void onResume() {
			if (httpRace != null)
				httpRace.onResume();
		}
		boolean running = true;

		public void delayStart() {
			// Polls every 500 ms, keeping "Waiting for players" drawn, until HttpRace reports the
			// start or the thread is killed.
			while (!httpRace.isStart && running) {				
				try {
                                        waitingusers = true;

					postInvalidate();
					sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Countdown length in milliseconds, as compared with currentTimeMillis; 5000 ms with
			// 1200 ms passed shows 3.
			long finaltime = httpRace.timetostart;
			main.pbar_hide();
			waitingusers = false;
			elapsed = 0;
			long a = System.currentTimeMillis();
			long b = a;		

			// seconds left until the race starts
			startingin = (int) ((finaltime-(b-a))/1000);

			// Redraws every 200 ms, and stops early if the game goes offline or the thread is
			// killed.
			while (b - a < finaltime && isonline&&running) {
				b = System.currentTimeMillis();
                                startingin = (int) ((finaltime-(b-a))/1000);
                               
				try {
					postInvalidate();
					sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			vibrator.vibrate(500);
			// -1 hides the countdown, since drawOnlineDelayStart draws it only when startingin >=
			// 0, and lets onTouch take words.
			startingin = -1;
		}
	}

	public void drawHelp(Canvas canvas) {

		if (help) {

			paint.setColor(Color.WHITE);
			paint.setAlpha(255);

			paint.setTextSize(px(15));
			canvas.drawText(Values.pressthegreen(), 10, 100, paint);
			canvas.drawText(Values.connectmultiple(), 10, 150, paint);

		}
	}

	public void drawElapsed(Canvas canvas) {
		paint.setColor(Color.WHITE);
		paint.setAlpha(255);
		paint.setTextSize(px(15));
		canvas.drawText(String.format("%.2f " + Values.seconds(), elapsed),
				getWidth() / 5, getHeight() - px(10), paint);

	}

	public void drawOnlineDelayStart(Canvas canvas) {
		if (isonline) {
			paint.setColor(Color.WHITE);
			paint.setAlpha(255);
			paint.setTextSize(px(28));
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Leaving takes priority, then waiting, then the countdown; "Go go go!" appears while
			// startingin is 0.
			if (!leaveRace) {
				if (waitingusers) {
					canvas.drawText("Waiting for players", getWidth() / 3 - px(30)*2,
							getHeight() / 2, paint);
				} else if (startingin >= 0) {
					canvas.drawText(startingin > 0 ? "Ready " + startingin
							: "Go go go!", getWidth() / 2 - px(24)*2,
							getHeight() / 2, paint);
				}
			} else {
				canvas.drawText("Left the race", getWidth() / 3 - px(30)*2,
						getHeight() / 2, paint);
			}
		}
	}

	public void drawScores(Canvas canvas) {
		synchronized (GameView.this) {
			// The first game-over draw saves elapsed to both score stores and keeps it in tscore.
			// Later draws restore elapsed from tscore, so the highlighted score stays fixed.
			if (saveScoreOnce) {
				tscore = elapsed;
				SharedPrefStore.setScores(HOWMANY, getContext(), elapsed);
				Score.saveScore(MyStore_Mode.getMode(), elapsed);
				saveScoreOnce = false;

			} else {
				elapsed = tscore;
				
			}
			List<Double> scores = SharedPrefStore.getScores(HOWMANY, getContext());
			if (scores != null && scores.size() > 0) {
				// Three columns at x 20, 170 and 320: all-time scores, then the last 30 days and
				// the last 24 hours for the current mode.
				int tx = 20, ty = 35, w = 125, h = 627;

				Bitmap btop = Tool.getBitmap(this, 30, getWidth() - 40,
						R.drawable.bgblack);
				paint.setAlpha(235);
				canvas.drawBitmap(btop, 15, -25, paint);

				paint.setTextSize(24);
				paint.setColor(Color.YELLOW);
				String title = "All time";
				drawScores_(title, canvas, scores, tx, ty, w, h);
				int mode = MyStore_Mode.getMode();
				title = "30 days";
				drawScores_(title, canvas, Score.getScore30(mode), 170, ty, w,
						h);
				title = "24 hours";
				drawScores_(title, canvas, Score.getScore1(mode), 320, ty, w, h);

				this.main.setScore(found);
			}
		}
	}

	private void drawScores_(String title, Canvas canvas, List<Double> scores,
			int tx, int ty, int w, int h) {
		Bitmap b = Tool.getBitmap(this, h, w, R.drawable.bgblack);
		paint.setAlpha(235);
		canvas.drawBitmap(b, tx - 5, ty - 30, paint);

		paint.setTextSize(24);
		paint.setColor(Color.YELLOW);

		canvas.drawText(title, tx, ty, paint);
		paint.setAlpha(255);
		int f = 0;
		for (int i = 0; i < scores.size(); i++) {

			// Only the first score exactly equal to this run's elapsed is drawn green and larger.
			if (elapsed == scores.get(i) && f == 0) {
				paint.setColor(Color.GREEN);
				paint.setTextSize(30);
				f++;

			} else {
				paint.setColor(Color.WHITE);
				paint.setTextSize(24);
			}

			// Rows are 32 px apart below the title, so the first sits at ty + 34, which is 69 for
			// ty 35.
			canvas.drawText(String.format(Locale.US, "%.2f", scores.get(i)), tx,
					ty + 2 + (i + 1) * 32, paint);

		}
	}

	@Override
	public void onDraw(Canvas canvas) {

		// While neither playing nor leaving, only help is drawn; otherwise the grid, the falling
		// letters and, at game over, the scores.
		if (!playing && !leaveRace) {
			drawHelp(canvas);
		} else {
			drawOnlineDelayStart(canvas);
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					for (int j = 0; j < items[i].length; j++) {
						Item it = items[i][j];
						if (it.exist) {
							// Row 0 is drawn faint, and onTouch never picks from it.
							it.p.setAlpha(i == 0 ? 100 : 255);
							it.draw(canvas);
						}
					}
				}
			}
			synchronized (fitems) {
				for (Item it : fitems) {
					it.draw(canvas);
				}
			}
			if (gameover) {
				drawScores(canvas);
			}
			drawElapsed(canvas);
			drawBorder(canvas);

		}
	}

	public void drawBorder(Canvas canvas) {
		paint.setStrokeWidth(5);
		paint.setColor(border ? Color.WHITE : Color.RED);
		canvas.drawLine(m, m, getWidth() - m, m, paint);
		canvas.drawLine(m, m, m, getHeight() - m, paint);
		canvas.drawLine(getWidth() - m, getHeight() - m, m, getHeight() - m,
				paint);
		canvas.drawLine(getWidth() - m, getHeight() - m, getWidth() - m, m,
				paint);
	}

	public boolean isPause() {
		return paused;
	}

	/**
	 * Clears the flag before notifyAll so the woken Work thread does not wait again.
	 */
	public void resume() {
		setPause(false);
		synchronized (GameView.this) {
			notifyAll();
		}
		if (work != null)
			work.onResume();
	}

	private void setPause(boolean val) {
		paused = val;
	}

	public void pause() {
		setPause(true);
		if (work != null)
			work.onPause();
	}

	public void network_error() {
		main.network_error();
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// An online race takes no word before its countdown has ended.
		if (!playing || gameover || isonline && startingin >= 0)
			return false;

		final float x = event.getX();
		final float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {

			// The scan starts at row 1; the first touched letter tile in an allowed row toggles,
			// and the scan stops there.
			synchronized (sitems) {
				{

					boolean flag = true;
					for (int i = 1; flag && i < items.length; i++) {
						for (int j = 0; j < items[i].length; j++) {
							Item it = items[i][j];
							// Only letter tiles with values below BLANK count, and only in row pr
							// once a pick exists.
							if ((sitems.isEmpty() || pr == i)
									&& it.getValue() < ItemFactory.BLANK
									&& it.isTouching(x, y)) {
								if (it.isSelected()) {
									it.setSelected(false);
									sitems.remove(it);
								} else if (!sitems.contains(it)) {
									it.setSelected(true);
									sitems.add(it);
									SoundFactory.pick();
									pr = i;
									pc = j;
								}
								flag = false;
								break;
							}
						}
					}

					// The row is checked when the pick count matches the factory's count; a wrong
					// set stays selected and can be toggled off.
					if (sitems.size() == itemFactory.getDirty()) {
						String answer = "";
						String yours = "";
						// answer takes the row's values under 26, and yours takes the unpicked
						// values below BLANK, each modulo 26; they match when the unpicked tiles
						// spell answer in order.
						for (Item it : items[pr]) {
							if (it.getValue() < 26)
								answer += (char) ('a' + it.getValue());
							if ((it.getValue() < ItemFactory.BLANK)
									&& !it.isSelected()) {
								yours += (char) ('a' + (it.getValue() % 26));
							}
						}

						if (yours.equals(answer)) {
							// Further touches are ignored while the row is replaced; playing is
							// set back after the try, even when it fails.
							playing = false;
							// speak it aloud
							main.speech.speak(answer);
							try {

								{
									synchronized (fitems) {
										for (Item it : items[pr]) {
											if (!it.isSelected()
													&& (it.getValue() < ItemFactory.BLANK)) {
												// Clones of the kept letters join fitems and fall,
												// while the row itself is refilled below.
												fitems.add(it.clone());
											}
										}
									}
									synchronized (fitems) {

										// only the first falling item is checked
										for (Item it : fitems) {
											if (!it.exist) {
												fitems.remove(it);
											}
											break;
										}
									}

								}
								SoundFactory.coin();
								for (Item it : sitems) {
									it.setSelected(false);
								}
								sitems.clear();
								found++;
								
								// Online, the new row is built from the next value in data;
								// offline, from the factory alone.
								if (isonline) {
									itemFactory.setNew(items[pr], data.remove(0));
								} else
									itemFactory.setNew(items[pr]);
								// shift . . .up
								update = true;
								{
									// Swaps run downward from pr, so the refilled row ends at
									// index 0 and the rows above pr move down one. With pr 3 the
									// swaps are 3 with 2, then 2 with 1, then 1 with 0.
									for (int i = pr; i - 1 >= 0; i--) {
										Item[] a = items[i].clone();
										Item[] b = items[i - 1].clone();
										// shift row up
										items[i] = b;
										items[i - 1] = a;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							playing = true;
						}
					}
					break;
				}
			}
		}// case
		}// switch
		return false;
	}
}
