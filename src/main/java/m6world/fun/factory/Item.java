/*
 * Holds one letter tile: its value, top-left position and radius, and how it moves and draws on a
 * Canvas using inherited bitmaps indexed by value. A tile falls a quarter of its radius per step,
 * either toward a target row with move or off the bottom with movedown, and setNew parks it one
 * diameter above the top so it can enter again.
 */
package m6world.fun.factory;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Item extends ItemBase {
	public Paint p = new Paint();
	
	protected boolean selected = false;
	private int value;
	public boolean moving;
	public float movespeed = 0;
	public boolean exist = true;
	boolean wrong;
	int iw;
	int ih;
	public Item(int v, float x, float y, float r) {
		// Red, 10-wide stroke paint outlines the selection circle in draw.
		p.setColor(Color.RED);
		p.setStrokeWidth(10);
		p.setStyle(Paint.Style.STROKE);
		setX(x);
		this.y = y;
		this.r = r;
		value = v;
		// Each move step covers a quarter of the radius, e.g. r 40 falls 10 per call.
		movespeed = r / 4;
	}

	public String toString() {
		return value + ":" + (char) (value % 26 + 'a');
	}

	public Item clone() {
		return new Item(this.value, x, y, r);
	}
	
	public void draw(Canvas canvas) {
		setBmp((int)r,this.value);
		if (!selected && bmp[this.value] != null) {
			canvas.drawBitmap(bmp[this.value], x, y, p);
		}else if (selected && bmps[this.value]!=null) {
			canvas.drawCircle(x+r, y+r, this.r, p);
			canvas.drawBitmap(bmps[this.value], x+SHRINK, y+SHRINK, p);
		}
	}

	public synchronized void move(float y2) {
		if (this.y + this.movespeed < y2) {
			this.moving = true;
			this.y += this.movespeed;
		} else {
			// Snaps exactly onto the target instead of overshooting, and reports the move
			// finished.
			this.y = y2;
			this.moving = false;
		}
	}

	public void movedown(float h) {
		this.y += this.movespeed;
		// Cleared once the tile's top lies more than one diameter below h.
		exist = this.y - 2 * r < h;
	}

	public boolean isTouching(float tx, float ty) {
		// A square hit test around the centre (x+r, y+r), not a circle.
		if (Math.abs((x + r) - tx) <= r && Math.abs((y + r) - ty) <= r) {
			return true;
		}
		return false;
	}

	public void setNew() {
		this.y = -2 * r;
	}
	
	public void setNew(int v) {
		this.value = v;
		this.y = -2 * r;
	}

	public float getY() {
		return y;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean is) {
		this.selected = is;
	}

	public void setWrong() {
		wrong = true;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
	
}
