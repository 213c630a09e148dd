/*
 * Holds the full check-in payload: app and device metadata, a timestamp, the user name, start
 * station data, class, fare reduction, surcharge flags, one tracking point, a barcode size and a
 * verbundId. It has plain getters and setters, and its only serialization hint is the Gson rename
 * of the tracking point field.
 */
package ch.quaberen.mobile.android.sdk.track.model;

import ch.quaberen.mobile.android.sdk.storage.database.model.TrackingPoint;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CheckinRequestInternal {

    /**
     * Plain strings, null until set.
     */
    private String appName;
    private String appVersion;
    private String deviceInfoDeviceModel;
    private String deviceInfoSystemName;
    private String deviceInfoSystemVersion;
    /**
     * A Date, whose JSON form depends on how the serializer is configured.
     */
    private Date timestamp;

    private String userName;

    /**
     * Boxed Integer, so the start station may be left null, unlike CheckinRequest where it is a
     * primitive int.
     */
    private Integer startStationDidok;
    /**
     * Held as an int, while CheckinRequest uses the StationChangeState enum; an unset value is 0.
     */
    private int startStationChangeState;

    /**
     * Primitive, so 0 when never set.
     */
    private int travellingClass;

    /**
     * A String here, where CheckinRequest carries a Fare enum.
     */
    private String fareReduction;

    /**
     * Both flags default to false.
     */
    private boolean boatSurcharge;
    private boolean nightSurcharge;

    /**
     * Gson reads and writes this field under the key trackingPointGeoData instead of the field
     * name.
     */
    @SerializedName("trackingPointGeoData")
    private TrackingPoint trackingPoint;

    /**
     * Boxed, so it can stay null when no barcode size is given.
     */
    private Integer barcodeDimensionInPixels;

    /**
     * Primitive, so 0 when setVerbundId is never called.
     */
    private int verbundId;

    public boolean getBoatSurcharge() {
        return boatSurcharge;
    }

    public void setBoatSurcharge(boolean boatSurcharge) {
        this.boatSurcharge = boatSurcharge;
    }

    public boolean getNightSurcharge() {
        return nightSurcharge;
    }

    public void setNightSurcharge(boolean nightSurcharge) {
        this.nightSurcharge = nightSurcharge;
    }

    public int getTravellingClass() {
        return travellingClass;
    }

    public void setTravellingClass(int travellingClass) {
        this.travellingClass = travellingClass;
    }


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceInfoDeviceModel() {
        return deviceInfoDeviceModel;
    }

    public void setDeviceInfoDeviceModel(String deviceInfoDeviceModel) {
        this.deviceInfoDeviceModel = deviceInfoDeviceModel;
    }

    public String getDeviceInfoSystemName() {
        return deviceInfoSystemName;
    }

    public void setDeviceInfoSystemName(String deviceInfoSystemName) {
        this.deviceInfoSystemName = deviceInfoSystemName;
    }

    public String getDeviceInfoSystemVersion() {
        return deviceInfoSystemVersion;
    }

    public void setDeviceInfoSystemVersion(String deviceInfoSystemVersion) {
        this.deviceInfoSystemVersion = deviceInfoSystemVersion;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getStartStationDidok() {
        return startStationDidok;
    }

    public void setStartStationDidok(Integer startStationDidok) {
        this.startStationDidok = startStationDidok;
    }

    public int getStartStationChangeState() {
        return startStationChangeState;
    }

    public void setStartStationChangeState(int startStationChangeState) {
        this.startStationChangeState = startStationChangeState;
    }

    public String getFareReduction() {
        return fareReduction;
    }

    public void setFareReduction(String fareReduction) {
        this.fareReduction = fareReduction;
    }

    public TrackingPoint getTrackingPoint() {
        return trackingPoint;
    }

    public void setTrackingPoint(TrackingPoint trackingPoint) {
        this.trackingPoint = trackingPoint;
    }

    public void setVerbundId(int verbundId) {
        this.verbundId = verbundId;
    }

    public Integer getBarcodeDimensionInPixels() {
        return barcodeDimensionInPixels;
    }

    public void setBarcodeDimensionInPixels(Integer barcodeDimensionInPixels) {
        this.barcodeDimensionInPixels = barcodeDimensionInPixels;
    }

    public int getVerbundId() {
        return verbundId;
    }
}
