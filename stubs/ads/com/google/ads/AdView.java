// Stand-in for the ad service's banner (AdMob): a plain placeholder strip that shows no ad.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setMinHeight(50);
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener l) {
	}
}
