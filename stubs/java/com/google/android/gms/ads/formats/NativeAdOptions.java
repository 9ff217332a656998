// Stand-in for Google Mobile Ads 17 : NativeAdOptions. The stand-in ads take no options.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
