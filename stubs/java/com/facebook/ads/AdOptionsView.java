// Stand-in for Facebook Audience Network 5.8: AdOptionsView, the ad-choices mark of a native ad:
// a small plain label.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        TextView label = new TextView(context);
        label.setTextColor(Color.DKGRAY);
        label.setText("AdChoices");
        addView(label);
    }
}
