package m6world.fun.factory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Position and look of a tile: a solid circle with its letter, one bitmap per tile value and
 * state, shared by all tiles.
 */
public class ItemBase {
	/**
	 * Inset of a selected tile's bitmap inside its circle.
	 */
	public static final int SHRINK = 5;

	public float x;
	public float y;
	public float r;

	static Bitmap[] bmp = new Bitmap[getSize()];
	static Bitmap[] bmps = new Bitmap[getSize()];

	/**
	 * Number of tile values: letters, distractors and BLANK.
	 */
	public static int getSize() {
		return ItemFactory.BLANK + 1;
	}

	/**
	 * Makes the value's bitmaps for radius r when they are missing or of another size; BLANK gets
	 * none.
	 */
	protected void setBmp(int r, int value) {
		if (value >= ItemFactory.BLANK || (bmp[value] != null && bmp[value].getWidth() == 2 * r))
			return;
		bmp[value] = letter(2 * r, value, Color.rgb(144, 202, 249));
		bmps[value] = letter(2 * r - 2 * SHRINK, value, Color.rgb(255, 183, 77));
	}

	static Bitmap letter(int size, int value, int color) {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(color);
		c.drawCircle(size / 2f, size / 2f, size / 2f, p);
		p.setColor(Color.BLACK);
		p.setTextSize(size * 0.6f);
		p.setTextAlign(Paint.Align.CENTER);
		c.drawText("" + (char) (value % 26 + 'a'), size / 2f, size * 0.7f, p);
		return b;
	}
}
