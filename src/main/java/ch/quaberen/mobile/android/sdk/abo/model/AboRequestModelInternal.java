/*
 * Gson-mapped Serializable form of an Abo request, with each field bound by @SerializedName to a
 * fixed JSON key. Beside the plain request fields it carries an Abo number, and it keeps the local
 * network as a nullable Integer.
 */
package ch.quaberen.mobile.android.sdk.abo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AboRequestModelInternal implements Serializable {
    /**
     * These annotation values are the JSON key names, so a Java field can be renamed without
     * changing the serialized form, but editing a value changes the wire format.
     */
    @SerializedName("aboTyp")
    private String aboTyp;

    @SerializedName("lokalnetz")
    private Integer lokalnetz;

    @SerializedName("aboNo")
    private int aboNo;

    @SerializedName("verbundId")
    private Integer verbundId;

    @SerializedName("travellingclass")
    private Integer travellingclass;

    @SerializedName("zones")
    private List<Integer> zones;

    @SerializedName(value = "usableTo")
    private Date usableTo;

    @SerializedName(value = "allZones")
    private boolean allZones;

    public String getAboTyp() {
        return aboTyp;
    }

    public void setAboTyp(String aboTyp) {
        this.aboTyp = aboTyp;
    }

    public Integer getLokalnetz() {
        return lokalnetz;
    }

    public void setLokalnetz(Integer lokalnetz) {
        this.lokalnetz = lokalnetz;
    }

    public int getAboNo() {
        return aboNo;
    }

    public void setAboNo(int aboNo) {
        this.aboNo = aboNo;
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

    public Date getUsableTo() {
        return usableTo;
    }

    public void setUsableTo(Date usableTo) {
        this.usableTo = usableTo;
    }

    public boolean isAllZones() {
        return allZones;
    }

    public void setAllZones(boolean allZones) {
        this.allZones = allZones;
    }
}
