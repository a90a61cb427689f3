/*
 * Stand-in for the AdView ad SDK's banner view, which no registry here serves. Ad services are not
 * rebuilt: this is an empty view with the constructor that Chessboard calls. It shows nothing and
 * fetches nothing.
 */
package com.adview;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdViewLayout extends LinearLayout {

	public AdViewLayout(Activity context, String keyAdView) {
		super(context);
	}
}
