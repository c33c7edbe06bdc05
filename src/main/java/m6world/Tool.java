package m6world;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class Tool {

	/**
	 * The drawable resId drawn into a new bitmap of the given size.
	 */
	public static Bitmap getBitmap(View v, int height, int width, int resId) {
		Drawable d = v.getResources().getDrawable(resId);
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, width, height);
		d.draw(new Canvas(b));
		return b;
	}
}
