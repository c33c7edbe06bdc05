// Stand-in for the game's race server: a small HTTP server that answers the three scripts the app
// posts to (compete_start.php, compete_race.php, compete_end.php), each reply computed from what
// the players sent. Start: java stubs/server/race/RaceServer.java PORT [JOIN_SECONDS]
package race;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class RaceServer {
	/** Seconds a new game waits for players before it starts. */
	public static int joinSeconds = 5;
	/** Countdown that the app shows once a game has started. */
	static final int COUNTDOWN = 3;
	/** Word numbers per game: two to begin with, then one for each of the 50 words. */
	static final int WORDS = 52;

	static class Racer {
		long id;
		String name;
		String avatar;
		int found;
		String elapsed = "0";
	}

	static class Game {
		long id;
		long created = System.currentTimeMillis();
		String words;
		Map<Long, Racer> racers = new LinkedHashMap<Long, Racer>();

		boolean started() {
			return System.currentTimeMillis() - created >= joinSeconds * 1000L;
		}
	}

	long lastUser;
	long lastGame;
	Game open;
	Map<Long, Game> games = new HashMap<Long, Game>();
	Map<Long, Double> speeds = new HashMap<Long, Double>();
	Random rand = new Random();

	public static void main(String[] args) throws IOException {
		if (args.length > 1)
			joinSeconds = Integer.parseInt(args[1]);
		start(Integer.parseInt(args[0]));
		System.out.println("race server on port " + args[0]);
	}

	/** Starts a server with no players yet; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		final RaceServer race = new RaceServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String reply;
				try {
					Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
					String path = ex.getRequestURI().getPath();
					reply = path.endsWith("compete_start.php") ? race.join(form)
							: path.endsWith("compete_race.php") ? race.race(form)
							: path.endsWith("compete_end.php") ? race.end(form) : null;
				} catch (RuntimeException e) {
					reply = null;
				}
				byte[] b = (reply == null ? "error" : reply).getBytes("UTF-8");
				ex.sendResponseHeaders(reply == null ? 400 : 200, b.length);
				OutputStream os = ex.getResponseBody();
				os.write(b);
				os.close();
			}
		});
		server.start();
		return server;
	}

	static Map<String, String> form(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return form;
	}

	/** Reply userid:gameid:n-n-...; a user id of -1 gets a new one. */
	synchronized String join(Map<String, String> form) {
		long id = Long.parseLong(form.get("userid"));
		if (id < 0)
			id = ++lastUser;
		if (open == null || open.started()) {
			open = new Game();
			open.id = ++lastGame;
			StringBuilder words = new StringBuilder();
			for (int i = 0; i < WORDS; i++)
				words.append(i == 0 ? "" : "-").append(rand.nextInt(10000));
			open.words = words.toString();
			games.put(open.id, open);
		}
		Racer r = new Racer();
		r.id = id;
		// ':' and '!' separate the fields of a race reply.
		r.name = form.get("username").replaceAll("[:!]", "_");
		r.avatar = form.get("avatar");
		open.racers.put(id, r);
		return id + ":" + open.id + ":" + open.words;
	}

	/** Reply start!seconds!id:s:found:elapsed:avatar:name!... */
	synchronized String race(Map<String, String> form) {
		Game game = games.get(Long.parseLong(form.get("gameid")));
		Racer me = game.racers.get(Long.parseLong(form.get("userid")));
		me.found = Integer.parseInt(form.get("found"));
		me.elapsed = form.get("elapsed");
		StringBuilder s = new StringBuilder((game.started() ? "1" : "0") + "!" + COUNTDOWN);
		for (Racer r : game.racers.values()) {
			s.append("!" + r.id + ":" + (r.found >= 50 ? 1 : 0) + ":" + r.found + ":" + r.elapsed
					+ ":" + r.avatar + ":" + r.name);
		}
		return s.toString();
	}

	/** Reply userid:ahead:total, ahead being the players with a higher average speed. */
	synchronized String end(Map<String, String> form) {
		long id = Long.parseLong(form.get("userid"));
		double speed = Double.parseDouble(form.get("speed"));
		speeds.put(id, speed);
		int ahead = 0;
		for (double s : speeds.values()) {
			if (s > speed)
				ahead++;
		}
		return id + ":" + ahead + ":" + speeds.size();
	}
}
