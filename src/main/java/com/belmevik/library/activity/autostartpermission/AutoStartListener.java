package com.belmevik.library.activity.autostartpermission;

/**
 * Told when the user taps Next on the auto-start dialog.
 */
public interface AutoStartListener {

    void onAutoStartClick();
}
