/*
 * Starts the main screen under Robolectric and checks its idle state: the game view is attached
 * and sized, only its help text is drawn, nothing is playing, both start buttons are enabled, the
 * ranking is gone and the ad slot holds an AdView.
 */
package m6world.multiplayer.word.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import m6world.AdFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithHelpStartsHiddenRankingAndAd() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GameView gv = main.gameView;
		assertTrue(gv.getParent() == main.findViewById(R.id.flGame));
		assertTrue(gv.getWidth() > 0);
		assertEquals("Press the green Start to race alone.\nPress Online to race other players.\n",
				Board.drawn(gv));
		assertFalse(gv.playing);
		assertTrue(main.findViewById(R.id.bStart).isEnabled());
		assertTrue(main.findViewById(R.id.bStartOnline).isEnabled());
		assertEquals(View.GONE, main.findViewById(R.id.llgamerank).getVisibility());
		LinearLayout ad = (LinearLayout) main.findViewById(R.id.llAd);
		assertTrue(ad.getChildAt(0) instanceof AdView);

		// With ads switched off putAd adds nothing; the flag is static, so it is turned back on at
		// once and no other test sees it off.
		AdFactory.enableAds = false;
		LinearLayout empty = new LinearLayout(main);
		AdFactory.putAd(empty, main, null);
		AdFactory.enableAds = true;
		assertEquals(0, empty.getChildCount());
	}
}
