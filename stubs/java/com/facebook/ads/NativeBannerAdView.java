// Stand-in for Facebook Audience Network 5.8: NativeBannerAdView, which renders a native banner ad
// as a plain row of its text fields at the asked height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NativeBannerAdView {

    public enum Type {
        HEIGHT_50(50),
        HEIGHT_100(100);

        private final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    private NativeBannerAdView() {
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        LinearLayout banner = new LinearLayout(context);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setBackgroundColor(Color.WHITE);
        int height = Math.round(type.heightDp * context.getResources().getDisplayMetrics().density);
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView advertiser = new TextView(context);
        advertiser.setTextColor(Color.BLACK);
        advertiser.setText(nativeBannerAd.getAdvertiserName());
        TextView sponsored = new TextView(context);
        sponsored.setTextColor(Color.DKGRAY);
        sponsored.setText(nativeBannerAd.getSponsoredTranslation());
        texts.addView(advertiser);
        texts.addView(sponsored);
        banner.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        if (nativeBannerAd.hasCallToAction()) {
            Button callToAction = new Button(context);
            callToAction.setText(nativeBannerAd.getAdCallToAction());
            banner.addView(callToAction);
        }
        return banner;
    }
}
