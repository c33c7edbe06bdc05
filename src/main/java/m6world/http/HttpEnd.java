/*
 * Posts the user's average race speed on a background thread and stores the rank, total and
 * percentile that the server replies with. It does nothing for user id "-1", and any failure, from
 * the network or from a malformed reply, is printed and reported through main.network_error when
 * main is set.
 */
package m6world.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import m6world.MyStore_Mode;
import m6world.SharedPrefStore;
import m6world._Settings;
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

public class HttpEnd extends Thread {

	String server = _Settings.HTTP_ADDRESS + "compete_end.php";
	boolean registered = false;
	MainActivity main;

	public HttpEnd(MainActivity main) {
		this.main = main;
	}

	public void run() {
		try {
			String userid = MyStore_Mode.getUserID();
			if (userid.equals("-1")) {
				return;
			}
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, _Settings.HTTP_TIMEOUT);

			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(server);
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("userid", userid));
			double speed = SharedPrefStore.getSpeedSum() / SharedPrefStore.getRaceCompleted();
			// With no completed races the reported speed is 0 rather than the quotient.
			if (SharedPrefStore.getRaceCompleted() == 0) {
				speed = 0;
			}
			nameValuePairs.add(new BasicNameValuePair("speed", speed + ""));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			InputStream is = response.getEntity().getContent();

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = br.readLine();
			// The first line is already read, so shutting the connection here does not affect
			// parsing.
			httpclient.getConnectionManager().shutdown();
			String[] a = line.split(":");
			// Round-trips the id through an int so a reply like "007" compares as "7"; a
			// non-numeric id throws and lands in the catch.
			String returnedId = "" + Integer.parseInt(a[0]);
			if (returnedId.equals(userid) == false) {
				return;
			} else {
				double ahead = Double.parseDouble(a[1]);
				double rank = ahead + 1;
				double total = Double.parseDouble(a[2]);
				// The reply is id:ahead:total; e.g. 4 ahead out of 20 gives rank 5 and percentile
				// (20 − 5) / 20 × 100 = 75.
				double percentile = (total - (1 + ahead)) / total * 100;
				SharedPrefStore.setRank(rank);
				SharedPrefStore.setRankTotal(total);
				SharedPrefStore.setPercentile(percentile);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (main != null) {
				main.network_error();
			}
		}

	}
}
