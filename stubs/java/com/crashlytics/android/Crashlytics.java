// Stand-in for Crashlytics : Crashlytics, the crash-reporting kit given to Fabric.with. It accepts
// the calls and reports nothing.
package com.crashlytics.android;

public class Crashlytics {

    /** Would go with the next crash report; the stand-in sends none. */
    public static void log(String message) {
    }
}
