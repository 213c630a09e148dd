/*
 * Checked exception carrying a numeric error code and a message as public final fields.
 */
package ch.search.android.search.quaberen;

public class APPException extends Exception {

    public final int errorCode;
    public final String errorMessage;

    public APPException(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
