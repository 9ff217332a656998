// Stand-in for IronSource : logger.IronSourceError, an SDK error with its code and message.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    /** Code of the stand-in: no rewarded video is available to show. */
    public static final int ERROR_NO_VIDEO = 1;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
