// Stand-in for Google Analytics (com.google.android.gms.analytics) : Tracker. It accepts the
// screen, language and hits it is given and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    private String screenName;
    private String language;

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** The hit stays on the device: nothing is sent. */
    public void send(Map<String, String> hit) {
    }
}
