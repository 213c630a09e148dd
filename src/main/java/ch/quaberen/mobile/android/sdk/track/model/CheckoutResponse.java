/*
 * Checkout result holding a track id, a checkout time and a Message; every field is a reference
 * type and stays null until set.
 */
package ch.quaberen.mobile.android.sdk.track.model;

import java.util.Date;

public class CheckoutResponse {

    /**
     * Boxed Long, so a missing id reads as null rather than 0.
     */
    private Long trackId;
    private Date checkoutTime;
    private Message message;

    public Long getTrackId() {
        return trackId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Date getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(Date checkoutTime) {
        this.checkoutTime = checkoutTime;
    }
}
