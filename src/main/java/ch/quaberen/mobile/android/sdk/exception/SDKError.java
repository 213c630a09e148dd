package ch.quaberen.mobile.android.sdk.exception;

/**
 * The error code is based on the SDK calls.
 */
public class SDKError {

    private int errorCode;
    private String errorDescription;

    /**
     * The description is stored as given and is not checked against the code.
     */
    public SDKError(int code, String description) {
        this.errorCode = code;
        this.errorDescription = description;
    }

    /**
     * The description is looked up from the code. Any code without a case below, including
     * UNKNOWN_SDK_ERROR (9999), gets the generic text.
     */
    public SDKError(int code) {
        this.errorCode = code;
        setErrorDescription(code);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    private void setErrorDescription(int code) {
        switch (code) {
            case Code.CUSTOMER_NOT_REGISTERED:
                errorDescription = Description.CUSTOMER_NOT_REGISTERED;
                break;
            case Code.MULTIPLE_CONCURRENT_CHECKINS:
                errorDescription = Description.MULTIPLE_CONCURRENT_CHECKINS;
                break;
            case Code.NO_TRACK_FOR_CHECKOUT:
                errorDescription = Description.NO_TRACK_FOR_CHECKOUT;
                break;
            case Code.NO_TRACKING_POINT_FOUND:
                errorDescription = Description.NO_TRACKING_POINT_FOUND;
                break;
            default:
                errorDescription = Description.UNKNOWN_SDK_ERROR;
        }
    }

    /**
     * Use these as errorDescription of a {@link SDKException}
     * <p>
     * See {@link Code} for a list of public declared error codes.
     */
    private class Description {

        /**
         * These texts are private, so callers can reach them only through getErrorDescription.
         */
        private static final String CUSTOMER_NOT_REGISTERED = "The Customer is not yet registered";
        private static final String MULTIPLE_CONCURRENT_CHECKINS = "A Call is made to checkin() on TrackService when another check-in is still in progress";
        private static final String NO_TRACK_FOR_CHECKOUT = "No track found for checkout";
        private static final String NO_TRACKING_POINT_FOUND = "Could not evaluate the current Geo-Location before checking";
        private static final String UNKNOWN_SDK_ERROR = "Unknown error from sdk";
    }

    /**
     * These constants should be used as errorCode of a {@link SDKException}
     * <p>
     * Also have a look at {@link Description} for the errorDescription of this codes.
     */
    public class Code {
        /**
         * The codes are not contiguous (1000, 1002, 1004, 2000, 9999). A new code needs its own
         * case in setErrorDescription, or it falls back to the unknown text.
         */
        public static final int CUSTOMER_NOT_REGISTERED = 1000;
        public static final int MULTIPLE_CONCURRENT_CHECKINS = 2000;
        public static final int NO_TRACKING_POINT_FOUND = 1002;
        public static final int NO_TRACK_FOR_CHECKOUT = 1004;
        public static final int UNKNOWN_SDK_ERROR = 9999;
    }
}
