/*
 * Builds Google AdMob banner views for an activity, and through putAd appends one to a given
 * LinearLayout. Each banner starts loading its ad as soon as it is created, and the caller's
 * listener receives the banner's events.
 */
package m6world;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdFactory {

	/**
	 * Global switch read by putAd; when it is false, putAd leaves the layout unchanged.
	 */
	public static boolean enableAds = true;

	public static AdView createAdMobBanner(Activity activity, AdListener l) {
		// Here we use a Smart Banner that will change appearance to fit the
		// screen size
		return createAdMob(activity, l, AdSize.SMART_BANNER);
	}

	private static AdView createAdMob(Activity activity, AdListener l, AdSize adSize) {
		final String ADMOB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		AdView adView = new AdView(activity, adSize, ADMOB_ID);
		adView.loadAd(new AdRequest());
		adView.setAdListener(l);
		return adView;
	}

	public static void putAd(LinearLayout layout, Activity activity, AdListener l) {
		if (enableAds) {
			AdView adview = createAdMobBanner(activity, l);
			layout.addView(adview);
		}
	}

}
