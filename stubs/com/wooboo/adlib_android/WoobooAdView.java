/*
 * Stand-in for the ad SDK's banner view, not the SDK: a plain empty view that holds the ad's
 * place in the training layout. It fetches and shows no ads.
 */
package com.wooboo.adlib_android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WoobooAdView extends View {

	public WoobooAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
