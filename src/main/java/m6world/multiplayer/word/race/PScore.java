/*
 * Draws a "+n" score label that moves 2 pixels and fades by 2 alpha on each draw; exist tells when
 * it has left the area.
 */
package m6world.multiplayer.word.race;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PScore {
	String value;
	float x, y, height;
	float t = 1;
	Paint paint = new Paint();
	int alpha = 255;
	public static int txtsize = 24;

	public PScore(String n, float x, float y, float height) {
		this.x = x;
		this.height = height;
		// Below mid-height it rises (t = -1), otherwise it sinks; with height 800, a label at y
		// 600 rises.
		t = y > height/2 ? -1 : 1;
		this.y = y;
		this.value = "+" + n;
		paint.setTextSize(txtsize);
		paint.setColor(Color.WHITE);
	}

	public void draw(Canvas canvas) {
		alpha -= 2;
		if (alpha > 0) {
			paint.setAlpha(alpha);
		}
		y += t*2;
		if(y < 0) return;
		canvas.drawText(value, x, y, paint);
	}
	
	public boolean exist() {
		return -txtsize <= y && y <= height+txtsize;
	}
}
