/*
 * Serializable bean with the parameters of an Abo request: type, local network, Verbund id,
 * travelling class, zones, an all-zones flag and an end date. Its setters only assign, so no field
 * is checked or kept in step with another.
 */
package ch.quaberen.mobile.android.sdk.abo.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AboRequestModel implements Serializable {
    private String aboTyp;
    /**
     * Primitive int, so an unset local network reads as 0, unlike the nullable Integer Verbund id
     * and class below.
     */
    private int lokalnetz;
    private Integer verbundId;
    private Integer travellingclass;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show up here.
     */
    private List<Integer> zones;
    /**
     * Defaults to false and is set apart from zones; nothing here makes the two agree.
     */
    private boolean allZones;
    private Date usableTo;

    public int getLokalnetz() {
        return lokalnetz;
    }

    public void setLokalnetz(int lokalnetz) {
        this.lokalnetz = lokalnetz;
    }

    public String getAboTyp() {
        return aboTyp;
    }

    public void setAboTyp(String aboTyp) {
        this.aboTyp = aboTyp;
    }

    public Integer getVerbundId() {
        return verbundId;
    }

    public void setVerbundId(Integer verbundId) {
        this.verbundId = verbundId;
    }

    public Integer getTravellingclass() {
        return travellingclass;
    }

    public void setTravellingclass(Integer travellingclass) {
        this.travellingclass = travellingclass;
    }

    public List<Integer> getZones() {
        return zones;
    }

    public void setZones(List<Integer> zones) {
        this.zones = zones;
    }

    public boolean isAllZones() {
        return allZones;
    }

    public void setAllZones(boolean allZones) {
        this.allZones = allZones;
    }

    public Date getUsableTo() {
        return usableTo;
    }

    public void setUsableTo(Date usableTo) {
        this.usableTo = usableTo;
    }
}
