/*
 * Serializable holder of the verbundAbos list, start station, check-in time and control ticket,
 * with plain accessors.
 */
package ch.quaberen.mobile.android.sdk.track.model;

import ch.quaberen.mobile.android.sdk.abo.model.AboResponse;
import ch.quaberen.mobile.android.sdk.station.model.Station;
import ch.quaberen.mobile.android.sdk.storage.database.model.ControlTicket;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Java serialization writes every field, so the list implementation and the AboResponse, Station
 * and ControlTicket values must themselves be serializable or writing throws
 * NotSerializableException.
 */
public class Track implements Serializable {

    /**
     * The list reference is stored as given by setVerbundAbos and may be null.
     */
    private List<AboResponse> verbundAbos;

    private Station startStation;

    private Date checkinTime;

    private ControlTicket controlTicket;

    public List<AboResponse> getVerbundAbos() {
        return verbundAbos;
    }

    public void setVerbundAbos(List<AboResponse> verbundAbos) {
        this.verbundAbos = verbundAbos;
    }

    public Station getStartStation() {
        return startStation;
    }

    public void setStartStation(Station startStation) {
        this.startStation = startStation;
    }

    public Date getCheckinTime() {
        return checkinTime;
    }

    public void setCheckinTime(Date checkinTime) {
        this.checkinTime = checkinTime;
    }

    public ControlTicket getControlTicket() {
        return controlTicket;
    }

    public void setControlTicket(ControlTicket controlTicket) {
        this.controlTicket = controlTicket;
    }
}
