/*
 * Holds one day as returned by the travelDays endpoint: the day, its sum and best prices, invoice
 * state, tickets and journeys. TravelDayService fills a missing invoice state with OPEN, replaces
 * the journeys with the filtered list and maps the result to TravelDay.
 */
package ch.quaberen.mobile.android.sdk.travelday.model;

import ch.quaberen.mobile.android.sdk.utils.enumeration.InvoiceState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class TravelDayInternal {

    private Date day;
    private BigDecimal sumPrice;
    private BigDecimal bestPrice;
    private InvoiceState invoiceState;
    /**
     * Both lists start empty instead of null; setJourneys stores the passed list itself, which is
     * how the filtered list becomes the day's journeys.
     */
    private List<Ticket> tickets = new ArrayList<>();
    private List<JourneyInternal> journeys = new ArrayList<>();

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public BigDecimal getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(BigDecimal sumPrice) {
        this.sumPrice = sumPrice;
    }

    public BigDecimal getBestPrice() {
        return bestPrice;
    }

    public void setBestPrice(BigDecimal bestPrice) {
        this.bestPrice = bestPrice;
    }

    public InvoiceState getInvoiceState() {
        return invoiceState;
    }

    public void setInvoiceState(InvoiceState invoiceState) {
        this.invoiceState = invoiceState;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public List<JourneyInternal> getJourneys() {
        return journeys;
    }

    public void setJourneys(List<JourneyInternal> journeys) {
        this.journeys = journeys;
    }

}
