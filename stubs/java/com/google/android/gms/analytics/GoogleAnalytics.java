// Stand-in for Google Analytics (com.google.android.gms.analytics) : GoogleAnalytics. Its
// trackers send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId: the tracker's XML settings, such as R.xml.global_tracker. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /** There is nothing to send. */
    public void dispatchLocalHits() {
    }
}
