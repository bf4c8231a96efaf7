/*
 * A FrameLayout that inflates the given layout into itself and copies a native ad's headline, body
 * and call-to-action text into the views with those ids. The layout passed in must contain
 * TextViews with all three ids.
 */
package com.vellaria.ad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.vellaria.ad.admob.R;

/**
 * Holds the given ad layout and shows a native ad's texts in it. A click on the call to action is
 * the ad's click.
 */
public class NativeAdmobView extends FrameLayout {

    public NativeAdmobView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    /**
     * The ad layout has no icon view, so circleIcon has nothing to shape.
     */
    public void fillAd(NativeAd ad, boolean circleIcon) {
        ((TextView) findViewById(R.id.ad_headline)).setText(ad.getHeadline());
        ((TextView) findViewById(R.id.ad_body)).setText(ad.getBody());
        TextView callToAction = findViewById(R.id.ad_call_to_action);
        callToAction.setText(ad.getCallToAction());
        // The lambda holds the ad and forwards a tap on the button to it through performClick.
        callToAction.setOnClickListener(v -> ad.performClick());
    }

    /**
     * Removing the listener drops the view's reference to the ad that the click lambda captured.
     */
    public void destory() {
        findViewById(R.id.ad_call_to_action).setOnClickListener(null);
    }
}
