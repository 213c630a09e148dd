/*
 * String constants naming the station and control-ticket columns. DatabaseLoadHelper and
 * ModelFabric use them both to build SQL and to look up cursor column indexes, so changing a value
 * here changes what those queries and lookups expect to find in the database.
 */
package ch.quaberen.mobile.android.sdk.storage.database;

public class ColumnID {

    public class Station {

        public static final String META = "meta";
        public static final String KEY_DIDOK = "didok";
        public static final String KEY_NAME = "name";
        public static final String KEY_LAT = "lat";
        public static final String KEY_LNG = "lng";
        public static final String KEY_VERBUND = "verbund";

    }

    /**
     * Extends Station, so Station's column constants can also be reached through CheckoutStation.
     */
    public class CheckoutStation extends Station {

        public static final String KEY_STATION_COUNT = "checkoutCount";
        public static final String KEY_STATION_STATE = "checkoutStationState";

    }

    public class ControlTicket {
        public static final String KEY_ARTICLE_NAME = "articleName";
        public static final String KEY_TRAVEL_CLASS = "travellingClass";
        public static final String KEY_FQCODE = "fqCode";
        public static final String KEY_BARCODE_BASE = "barcodeBase64";
        public static final String KEY_BARCODE_MIME = "barcodeMimeType";
        public static final String KEY_FARE = "fare";
        public static final String KEY_VALID_FROM = "validFrom";
        public static final String KEY_VALID_UNTIL = "validUntil";
        public static final String KEY_VALIDITY_AREA = "validityArea";
        public static final String KEY_VERBUND_ID = "verbundId";
        /**
         * getControlTicket reads this column only when the cursor has it, so tables without it
         * still load.
         */
        public static final String KEY_TICKET_ID = "ticketId";
    }

}
