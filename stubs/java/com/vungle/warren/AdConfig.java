// Stand-in for Vungle (com.vungle.warren) : AdConfig, the play options of one ad.
package com.vungle.warren;

public class AdConfig {

    private boolean backButtonImmediatelyEnabled;
    private boolean autoRotate;
    private boolean muted;

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        this.backButtonImmediatelyEnabled = enabled;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
