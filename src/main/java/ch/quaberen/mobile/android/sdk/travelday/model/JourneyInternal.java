/*
 * Holds one journey of a travel day: start and end station identifiers and names, a change state
 * for each station, check-in and checkout times, and its sections and messages. It is a plain
 * mutable bean with no logic; TravelDayService reads its checkout time and message codes to decide
 * whether the journey is kept.
 */
package ch.quaberen.mobile.android.sdk.travelday.model;

import ch.quaberen.mobile.android.sdk.track.model.Message;
import ch.quaberen.mobile.android.sdk.utils.enumeration.StationChangeState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class JourneyInternal {


    //Stations
    private Long startStationDidok;
    private String startStationName;
    private Long endStationDidok;
    private String endStationName;

    //Errors
    private StationChangeState endStationChangeState;
    private StationChangeState startStationChangeState;

    //Times
    private Date checkoutTime;
    private Date checkinTime;

    /**
     * Both lists start empty rather than null, so a freshly built journey can be iterated without
     * a null check; the setters store the given list itself, so passing null replaces that empty
     * list with null.
     */
    private List<SectionInternal> sections = new ArrayList<>();
    private List<Message> messages = new ArrayList<>();

    public Long getStartStationDidok() {
        return startStationDidok;
    }

    public void setStartStationDidok(Long startStationDidok) {
        this.startStationDidok = startStationDidok;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public Long getEndStationDidok() {
        return endStationDidok;
    }

    public void setEndStationDidok(Long endStationDidok) {
        this.endStationDidok = endStationDidok;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public StationChangeState getEndStationChangeState() {
        return endStationChangeState;
    }

    public void setEndStationChangeState(StationChangeState endStationChangeState) {
        this.endStationChangeState = endStationChangeState;
    }

    /**
     * A null checkout time makes TravelDayService.filterAndSaveTravelDays drop the journey before
     * its messages are read.
     */
    public Date getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(Date checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public Date getCheckinTime() {
        return checkinTime;
    }

    public void setCheckinTime(Date checkinTime) {
        this.checkinTime = checkinTime;
    }

    public StationChangeState getStartStationChangeState() {
        return startStationChangeState;
    }

    public void setStartStationChangeState(StationChangeState startStationChangeState) {
        this.startStationChangeState = startStationChangeState;
    }

    public List<SectionInternal> getSections() {
        return sections;
    }

    public void setSections(List<SectionInternal> sections) {
        this.sections = sections;
    }

    /**
     * filterAndSaveTravelDays scans these by code in list order, so the order decides the outcome
     * when 507 appears together with 506 or 508.
     */
    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

}
