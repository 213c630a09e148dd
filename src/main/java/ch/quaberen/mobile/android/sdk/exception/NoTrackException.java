/*
 * Checked exception that carries only a message, passed on to Exception.
 */
package ch.quaberen.mobile.android.sdk.exception;

public class NoTrackException extends Exception {
    public NoTrackException(String message) {
        super(message);
    }
}
