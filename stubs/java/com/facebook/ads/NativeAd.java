// Stand-in for Facebook Audience Network 5.8: NativeAd, a native ad that the app lays out in its
// own views. Registering the views only records them and fills the media and icon views with a
// solid colour.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {

    private View adView;
    private final List<View> clickableViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        unregisterView();
        this.adView = adView;
        this.clickableViews.addAll(clickableViews);
        mediaView.setBackgroundColor(Color.rgb(200, 200, 200));
        adIconView.setBackgroundColor(Color.rgb(66, 103, 178));
    }

    public void unregisterView() {
        adView = null;
        clickableViews.clear();
    }
}
