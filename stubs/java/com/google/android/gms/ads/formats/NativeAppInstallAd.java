// Stand-in for Google Mobile Ads 17 : NativeAppInstallAd. The stand-in ad has plain text fields
// and solid-colour icon and image; no video, no network.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd);
    }

    private final VideoController videoController = new VideoController();

    /** Made by the stand-in AdLoader for the given ad unit. */
    public NativeAppInstallAd(Context context, String adUnitId) {
    }

    /** The stand-in ad holds nothing to release. */
    public void destroy() {
    }

    public CharSequence getHeadline() {
        return "Sponsored app";
    }

    public CharSequence getBody() {
        return "An app you may like.";
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public NativeAd.Image getIcon() {
        return new SolidImage(Color.rgb(66, 133, 244));
    }

    public List<NativeAd.Image> getImages() {
        List<NativeAd.Image> images = new ArrayList<>();
        images.add(new SolidImage(Color.rgb(200, 200, 200)));
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    private static class SolidImage extends NativeAd.Image {
        private final int color;

        SolidImage(int color) {
            this.color = color;
        }

        @Override
        public Drawable getDrawable() {
            return new ColorDrawable(color);
        }
    }
}
