/*
 * Polls the race server once a second on its own thread, sending this user's found count and
 * elapsed time from GameView and reading back the start flag, the countdown and every player's
 * progress. Results go to main.update until GameView reaches HOWMANY words; then an Ender thread
 * counts down and stops the poll loop. lock guards found, elapsed and players, and is also the
 * monitor the loop waits on while paused; kill and onResume notify it to wake the loop.
 */
package m6world.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import m6world.MyStore_Mode;
import m6world._Settings;
import m6world.multiplayer.word.race.GameView;
import m6world.multiplayer.word.race.MainActivity;
import m6world.multiplayer.word.race.Player;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRace extends Thread {
	public boolean running = true;
	boolean paused;
	String server = _Settings.HTTP_ADDRESS + "compete_race.php";
	GameView gameView;
	MainActivity main;
	String gameid;
	String userid;
	String found = "0";
	String elapsed = "0";
	List<Player> players = new ArrayList<Player>();
	public boolean isStart = false;
	Object lock = new Object();
	Ender ender;
	/**
	 * Milliseconds until the race starts, taken from the first successful reply only; -1 until
	 * then.
	 */
	public long timetostart = -1;
	long ta;
	long tb;

	int botcount = 0;
	Random rand = new Random();

	public HttpRace(MainActivity main, GameView gv, String gameid){
		this.main = main;
		this.gameView = gv;
		this.gameid = gameid;
		this.userid = MyStore_Mode.getUserID();
	}

	/**
	 * Clears paused and notifies, so a paused loop wakes, sees running false and ends.
	 */
	public void kill() {
		this.running = false;
		this.paused = false;
		onResume();
	}

	public void set(int f, double e) {
		synchronized (lock) {
			this.found = f + "";
			this.elapsed = e + "";
		}
	}

	public List<Player> getPlayers() {
		synchronized (lock) {
			// Returns the current list itself; post swaps in a new list each poll instead of
			// changing this one.
			return players;
		}

	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {

		paused = false;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void run() {
		while (running) {
			synchronized (lock) {
				// The check and the wait happen in one hold of lock, and onResume notifies under
				// the same lock, so a resume cannot slip in between them.
				if (paused) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			set(this.gameView.found, this.gameView.elapsed);
			post();
			try {
				sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private void post() {

		// A fresh list each poll, filled outside the lock so that getPlayers and onResume never wait
		// for the reply. After a failed request it stays empty, so no update is sent.
		List<Player> players = new ArrayList<Player>();
			try {
				HttpResponse response;
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, _Settings.HTTP_TIMEOUT);

				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				HttpPost httppost = new HttpPost(server);
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("userid", userid));
				nameValuePairs.add(new BasicNameValuePair("gameid", gameid));
				nameValuePairs.add(new BasicNameValuePair("found", found));
				nameValuePairs.add(new BasicNameValuePair("elapsed", elapsed));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Execute HTTP Post Request
				response = httpclient.execute(httppost);
				InputStream is = response.getEntity().getContent();

				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String line = br.readLine();
				httpclient.getConnectionManager().shutdown();
				// The reply is start!secondsToStart!player!…, each player being id, one more
				// field, found, elapsed, avatar and name joined by colons; us[0] of 1 means the
				// race has begun.
				String[] us = line.split("!");
				isStart = 1 == Integer.parseInt(us[0]);
				if (timetostart < 0) {
					// E.g. 3.5 seconds becomes 3500 ms.
					timetostart = (int) (Double.parseDouble(us[1]) * 1000);
				}

				for (int i = 2; i < us.length; i++) {
					String u = us[i];
					String[] data = u.split(":");
					long playerId = Long.parseLong(data[0]);
					String s = data[1];
					int playerFound = Integer.parseInt(data[2]);
					String playerElapsed = data[3];
					int avatar = Integer.parseInt(data[4]);
					String name = data[5];
					// Words per minute. For example, 10 words in 30 s gives 20; 0 before any time has
					// passed.
					double time = Double.parseDouble(playerElapsed);
					double speed = time > 0 ? playerFound * 1.0 / time * 60 : 0;
					Player p = new Player(playerId, avatar, name, speed, playerFound);
					// Marks the entry whose id matches this user's id.
					p.isyou = this.userid.equals(playerId + "");
					players.add(p);
				}

			} catch (Exception e) {
				gameView.network_error();
				e.printStackTrace();
			}
		synchronized (lock) {
			// Swapped in under lock, so getPlayers sees either the previous list or the full new
			// one.
			this.players = players;
			if (gameView.leaveRace) {
				gameView.leaveRace();
				main.enableStartGameOnline();
			} else if (running) {
				if (players.size() > 0) {
					// a race is complete after 50 words
					boolean is = gameView.found >= gameView.HOWMANY;
					if (is) {
						// Created once, so polls after the finish do not start another countdown.
						if (ender == null) {
							ender = new Ender();
							ender.start();
						}
					} else {
						main.update(gameid, players, is, -10);
					}
				}
			}
		}

	}
	
	public void updateBots(List<Player> players, double elapsed) {
		for (int i = 0; i < botcount; i++) {
			long botId = -i - 1;
			int avatar = 0;
			String name = "bot" + i;
			double speed = (rand.nextInt(80)+20);
			double botFound = 0;
			if (gameView.elapsed > 0) {
				speed = botFound / gameView.elapsed;
				Player p = new Player(botId, avatar, name, speed, (int)Math.min(botFound, 50));
				players.add(p);
			}
		}
	}

	public class Ender extends Thread {

		public void run() {

			int wt = 8;
			tb = ta = System.currentTimeMillis();

			// Starts at 8; with whole-second steps the loop sends 8 down to -1, about every half
			// second, and ends near 10 s after the finish.
			long t = wt - (tb - ta) / 1000;
			// count down the seconds left before leaving the race
			while (running && t > -2) {
				main.update(gameid, getPlayers(), true, (int) t);

				tb = System.currentTimeMillis();
				t = wt - (tb - ta) / 1000;
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Also stops the outer poll loop, since both threads share running.
			running = false;
		}
	}





}
