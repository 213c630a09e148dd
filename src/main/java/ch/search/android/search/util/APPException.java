/*
 * Checked exception carrying a numeric code and a message in its own fields; super() leaves the
 * inherited getMessage() null.
 */
package ch.search.android.search.util;

public class APPException extends Exception {
    public final String errorMessage;
    public final int errorCode;

    public APPException(int errorCode, String errorMessage) {
        super();
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
