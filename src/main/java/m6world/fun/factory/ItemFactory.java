/*
 * Builds rows of letter tiles sized to a screen width, each row spelling a word from WordFactory
 * with DIRTY random distractor letters mixed in and BLANK padding the rest. Values 0–25 are the
 * letters a–z, 26–51 are distractors and 52 is blank; the column count is MAXSIZE plus DIRTY, 9 by
 * default, and the d and r set by createItems are reused by later createItem calls.
 */
package m6world.fun.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class  ItemFactory{

	public static int BLANK = 52;
	
	float d;
	float r;
	Random rand = new Random();
	public int MAX_COUNT = ItemBase.getSize();

	private int DIRTY = 1;
	private int MINSIZE = 4;
	private int MAXSIZE = 8;
	WordFactory wordFactory = new WordFactory(MINSIZE,MAXSIZE);
	
	public void setDirty(int d){
		DIRTY = d;
	}
	public int getDirty(){
		return DIRTY;
	}
	public int getWordSize() {
		return MAXSIZE-DIRTY;
	}
	
	public int getCC() {
		return MAXSIZE+DIRTY;
	}
	public int getRC() {
		return 2;
	}


	public void setNew(Item[] row) {
		List<Integer> word = createWord();
		setNew(row, word);
	}

	
	private void setNew(Item[] row,List<Integer> word){
		for (int j = 0; j < getCC(); j++) {
			// Letters past getCC columns are dropped, and row must hold at least getCC items.
			row[j].setNew(j<word.size()?word.get(j):BLANK);
		}
	}
	
	public void setNew(Item[] row, int x) {
		List<Integer> word = createWord(x);
		setNew(row, word);
	}

	public Item createItem(int row, int col) {
		float x = d * col;
		float y = d * -row + r;
		return new Item(0, x, y,r);

	}
	
	public Item[][] createItems(float w) {
		Item[][] items = new Item[getRC()][getCC()];
		// For w 900 and 9 columns, d is 100 and r 50, so tile j of row i sits at x 100j, y
		// 100i+50.
		d = w / getCC();
		r = d / 2;
		for (int i = 0; i < getRC(); i++) {
			List<Integer> word = createWord();
			for (int j = 0; j < getCC(); j++) {
				float x = d * j;
				float y = d * i + r;
				items[i][j] = new Item(j<word.size()?word.get(j):ItemFactory.BLANK, x, y,r);
			}
		}
		return items;
	}
	public Item[][] createItems(float w,List<Integer> data) {
		Item[][] items = new Item[getRC()][getCC()];
		d = w / getCC();
		r = d / 2;
		for (int i = 0; i < getRC(); i++) {
			List<Integer> word = createWord(data.get(i).intValue());
			for (int j = 0; j < getCC(); j++) {
				float x = d * j;
				float y = d * i + r;
				items[i][j] = new Item(j<word.size()?word.get(j):ItemFactory.BLANK, x, y,r);
			}
		}
		return items;
	}
	
	public List<Integer> createWord(){
		String word = wordFactory.getRandomWord();
		return createWord(word);
	}
	
	public List<Integer> createWord(int x){
		String word = wordFactory.getWord(x);
		return createWord(word);
	}
	
	public List<Integer> createWord(String word){
		List<Integer> v = new ArrayList<Integer>();
		int x;
		for (int i = 0; i < word.length(); i++) {
			v.add(word.charAt(i) - 'a');
		}
		// insert DIRTY random distractor letters at random positions
		for (int i = 0; i < DIRTY; i++) {
			// Any slot from the front to the end; e.g. "cat" is [2,0,19], and a 30 put at slot 1
			// gives [2,30,0,19].
			x = rand.nextInt(v.size() + 1);
			v.add(x, (rand.nextInt(26) + 26));
		}
		return v;
	}
}
