// Stand-in for the Truecaller SDK : TrueError, why a profile request failed.
package com.truecaller.android.sdk;

public class TrueError {

    /** Type of the stand-in's only failure: the Truecaller app is not on this phone. */
    public static final int ERROR_TYPE_APP_NOT_INSTALLED = 1;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
