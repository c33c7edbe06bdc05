/*
 * Asks the race server to join a game, sending the stored user id, name and avatar, and reads back
 * the user id, the game id and a dash-separated list of numbers. join runs the request on the
 * calling thread and returns those numbers, or null after calling main.network_error_join on any
 * failure. Either way, if GameView has asked to leave, it leaves the race and re-enables online
 * start.
 */
package m6world.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import m6world.MyStore_Mode;
import m6world._Settings;
import m6world.multiplayer.word.race.GameView;
import m6world.multiplayer.word.race.MainActivity;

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

public class HttpStart {

	String server = _Settings.HTTP_ADDRESS + "compete_start.php";
	boolean registered = false;

	MainActivity main;
	public String gameid;
	private GameView gameView;


	public HttpStart(MainActivity main,GameView surfaceView) {
		this.main = main;
		this.gameView = surfaceView;
	}

	public String getGameId() {
		return gameid;
	}

	public List<Integer> join() {

		String line = "";
		try {
			HttpResponse response;
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, _Settings.HTTP_TIMEOUT);

			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(server);
			// Add your data
			String userid = MyStore_Mode.getUserID();
			String name = MyStore_Mode.getData("name");
			String avatar = MyStore_Mode.getData("avatar");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("userid", userid));
			nameValuePairs.add(new BasicNameValuePair("username", name));
			nameValuePairs.add(new BasicNameValuePair("avatar", avatar));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			response = httpclient.execute(httppost);
			InputStream is = response.getEntity().getContent();

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			line = br.readLine();
			httpclient.getConnectionManager().shutdown();
			// The reply is userid:gameid:n-n-…, e.g. "12:77:3-0-5" gives user 12, game 77 and the
			// list [3, 0, 5].
			String[] a = line.split(":");
			userid = a[0];
			gameid = a[1];
			String[] data = a[2].split("-");
			// Throws on a non-numeric id before it is stored, which sends the reply to the catch;
			// gameid is already set by then.
			Long.parseLong(userid);
			MyStore_Mode.setUserID(userid);
			List<Integer> list = new ArrayList<Integer>();
			for (String s : data) {
				list.add(Integer.parseInt(s));
			}
			if (gameView.leaveRace) {
				gameView.leaveRace();
				main.enableStartGameOnline();
			}
			return list;
		} catch (Exception e) {
			// line keeps whatever was read, empty if the request itself failed, so the log shows
			// what could not be parsed.
			System.err.println("line>" + line);
			e.printStackTrace();
			main.network_error_join();
			if (gameView.leaveRace) {
				gameView.leaveRace();
				main.enableStartGameOnline();
			}
		}
		return null;
	}

}
