package m6world.fun.factory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import m6world.multiplayer.word.race.MainActivity;
import m6world.multiplayer.word.race.R;

/**
 * The words of the shipped list (res/raw/words) from minSize to maxSize letters long.
 */
public class WordFactory {
	List<String> words = new ArrayList<String>();
	Random rand = new Random();

	public WordFactory(int minSize, int maxSize) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					MainActivity.context.getResources().openRawResource(R.raw.words)));
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() >= minSize && line.length() <= maxSize)
					words.add(line);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getRandomWord() {
		return words.get(rand.nextInt(words.size()));
	}

	/**
	 * The same word for the same number on every phone; any non-negative number names a word.
	 */
	public String getWord(int x) {
		return words.get(x % words.size());
	}
}
