package m6world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps every race time with the time it was made, in the file "scores" of the current mode.
 */
public class Score {

	static final String FILE = "scores";
	static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Each entry is {elapsed seconds, date in ms}.
	 */
	@SuppressWarnings("unchecked")
	static List<double[]> read() {
		Object o = FileStore.read(FILE);
		return o == null ? new ArrayList<double[]>() : (List<double[]>) o;
	}

	public static void saveScore(int mode, double elapsed) {
		List<double[]> v = read();
		v.add(new double[] { elapsed, System.currentTimeMillis() });
		FileStore.write(FILE, v);
	}

	public static List<Double> getScore30(int mode) {
		return getScores(30 * DAY);
	}

	public static List<Double> getScore1(int mode) {
		return getScores(DAY);
	}

	/**
	 * The lowest times of the last span ms, ascending, at most MAX_TOP_SCORE_COUNT.
	 */
	static List<Double> getScores(long span) {
		long from = System.currentTimeMillis() - span;
		List<Double> v = new ArrayList<Double>();
		for (double[] s : read()) {
			if (s[1] >= from)
				v.add(s[0]);
		}
		Collections.sort(v);
		return v.subList(0, Math.min(v.size(), SharedPrefStore.MAX_TOP_SCORE_COUNT));
	}
}
