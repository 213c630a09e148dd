/*
 * Describes one ticket of a travel day with title, detail text, fare, price, travelling class,
 * validity window and verbundId; Gson maps it from JSON and it is Serializable for Java
 * serialization.
 */
package ch.quaberen.mobile.android.sdk.travelday.model;

import ch.quaberen.mobile.android.sdk.utils.enumeration.Fare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@SuppressWarnings({"unused", "SameParameterValue"})
public class Ticket implements Serializable{

    private String ticketTitle;

    // Gson reads and writes this field under the JSON key detail, while the other fields keep
    // their Java names.
    @SerializedName("detail")
    private String ticketDetails;

    private Fare fare;

    // BigDecimal keeps the amount as an exact decimal value.
    private BigDecimal price;

    private Integer travellingClass;

    private Date validFrom;

    private Date validUntil;

    // Unlike the boxed travellingClass, which stays null when absent, this primitive int falls
    // back to 0.
    private int verbundId;

    public String getTicketDetails() {
        return ticketDetails;
    }

    public void setTicketDetails(String ticketDetails) {
        this.ticketDetails = ticketDetails;
    }

    public Fare getFare() {
        return fare;
    }

    public void setFare(Fare fare) {
        this.fare = fare;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Integer getTravellingClass() {
        return travellingClass;
    }

    public void setTravellingClass(Integer travellingClass) {
        this.travellingClass = travellingClass;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(Date validUntil) {
        this.validUntil = validUntil;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    public int getVerbundId() {
        return verbundId;
    }

    public void setVerbundId(int verbundId) {
        this.verbundId = verbundId;
    }

}
