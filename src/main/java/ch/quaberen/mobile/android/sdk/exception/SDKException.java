package ch.quaberen.mobile.android.sdk.exception;

/**
 * Exception carrying an {@link SDKError}.
 */
public class SDKException extends Exception {

    private final SDKError sdkError;

    /**
     * Any SDKError is accepted, including null; getMessage() stays null because no message is
     * passed up.
     */
    public SDKException(SDKError sdkError) {
        this.sdkError = sdkError;
    }

    /**
     * Returns the {@link SDKError}
     */
    public SDKError getSDKError() {
        return sdkError;
    }
}
