/*
 * Screen that adds a MyStats panel to its layout container and closes on any touch.
 */
package m6world.multiplayer.word.race;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ProfileActivity extends Activity {

	private MyStats mystats;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profilelayout);
		LinearLayout t = (LinearLayout) findViewById(R.id.llmystats);
		mystats = new MyStats(this);
		t.addView(mystats.getView());
	}

	/**
	 * Any touch that reaches the activity finishes it, and the method returns false, so the event
	 * is not reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return false;
	}
	
	

}
