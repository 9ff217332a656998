// Stand-in for Vungle (com.vungle.warren.error) : VungleException, an SDK error with its code.
package com.vungle.warren.error;

public class VungleException extends Exception {

    /** Codes of the stand-in: the SDK was not initialized, or the placement was not loaded. */
    public static final int NOT_INITIALIZED = 1;
    public static final int PLACEMENT_NOT_LOADED = 2;

    private final int exceptionCode;

    public VungleException(int exceptionCode) {
        super(exceptionCode == NOT_INITIALIZED ? "Vungle is not initialized" : "Placement is not loaded");
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
