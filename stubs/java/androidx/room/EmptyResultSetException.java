/*
 * Stand-in for androidx.room:room-rxjava2's EmptyResultSetException (not served by the registries this build
 * reaches): the error that a Single query of the hand-written UserProgressDao_Impl raises when no row matched.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
