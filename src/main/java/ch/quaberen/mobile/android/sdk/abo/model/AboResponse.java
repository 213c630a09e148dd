/*
 * Gson-mapped Serializable record of one Abo as returned by the backend, with ids, names, zones
 * and its validity period. Beside plain accessors it derives a display end date one day before the
 * backend usableTo, cut to midnight. AboValidityCheck compares dates against that display value
 * and matches replacement Abos by Verbund id, sorted zone string and the raw usableTo and
 * usableFrom.
 */
package ch.quaberen.mobile.android.sdk.abo.model;

import ch.quaberen.mobile.android.sdk.utils.helper.DateConverter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AboResponse implements Serializable {

    /**
     * AboValidityCheck skips any Abo whose id is 0, which is also the value when the JSON has no
     * id.
     */
    @SerializedName(value = "id")
    private int aboId;

    @SerializedName(value = "lokalnetz")
    private int lokalnetz;

    @SerializedName(value = "lokalnetzName")
    private String lokalnetzName;

    @SerializedName(value = "aboTyp")
    private String aboTyp;

    @SerializedName(value = "aboNo")
    private int aboNo;

    @SerializedName(value = "travellingclass")
    private int travellingclass;

    /**
     * Primitive int, so a JSON null or a missing key leaves 0.
     */
    @SerializedName(value = "verbundId")
    private int verbundId;

    @SerializedName(value = "verbundName")
    private String verbundName;

    /**
     * Raw backend end date; the shown end date comes from getUsableToDisplayValue, which is one
     * day earlier.
     */
    @SerializedName(value = "usableTo")
    private Date usableTo;

    @SerializedName(value = "articleId")
    private int articleId;

    @SerializedName(value = "articleDescription")
    private String articleDescription;

    @SerializedName(value = "usableFrom")
    private Date usableFrom;

    @SerializedName(value = "basecardNumber")
    private String basecardNumber;

    @SerializedName(value = "externalFormattedCustomerId")
    private String externalFormattedCustomerId;

    /**
     * Compared as a whole string with Objects.equals when looking for a replacement Abo, so only
     * identical text matches.
     */
    @SerializedName(value = "validZonesSorted")
    private String validZonesSorted;

    @SerializedName(value = "fromSwissPass")
    private boolean fromSwissPass;

    public int getLokalnetz() {
        return lokalnetz;
    }

    public void setLokalnetz(int lokalnetz) {
        this.lokalnetz = lokalnetz;
    }

    public String getLokalnetzName() {
        return lokalnetzName;
    }

    public void setLokalnetzName(String lokalnetzName) {
        this.lokalnetzName = lokalnetzName;
    }

    public String getAboTyp() {
        return aboTyp;
    }

    public void setAboTyp(String aboTyp) {
        this.aboTyp = aboTyp;
    }

    public int getAboNo() {
        return aboNo;
    }

    public void setAboNo(int aboNo) {
        this.aboNo = aboNo;
    }

    public int getVerbundId() {
        return verbundId;
    }

    /**
     * Takes an Integer but stores an int, so passing null throws a NullPointerException on
     * unboxing; the same holds for setArticleId and setTravellingclass.
     */
    public void setVerbundId(Integer verbundId) {
        this.verbundId = verbundId;
    }

    public String getBasecardNumber() {
        return basecardNumber;
    }

    public void setBasecardNumber(String basecardNumber) {
        this.basecardNumber = basecardNumber;
    }

    public String getExternalFormattedCustomerId() {
        return externalFormattedCustomerId;
    }

    public void setExternalFormattedCustomerId(String externalFormattedCustomerId) {
        this.externalFormattedCustomerId = externalFormattedCustomerId;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(Integer articleId) {
        this.articleId = articleId;
    }

    public String getArticleDescription() {
        return articleDescription;
    }

    public void setArticleDescription(String articleDescription) {
        this.articleDescription = articleDescription;
    }

    public int getTravellingclass() {
        return travellingclass;
    }

    public void setTravellingclass(Integer travellingclass) {
        this.travellingclass = travellingclass;
    }

    public String getValidZonesSorted() {
        return validZonesSorted;
    }

    public void setValidZonesSorted(String validZonesSorted) {
        this.validZonesSorted = validZonesSorted;
    }

    public Date getUsableFrom() {
        return usableFrom;
    }

    public void setUsableFrom(Date usableFrom) {
        this.usableFrom = usableFrom;
    }

    public Date getUsableTo() {
        return usableTo;
    }

    public void setUsableTo(Date usableTo) {
        this.usableTo = usableTo;
    }

    public String getVerbundName() {
        return verbundName;
    }

    public void setVerbundName(String verbundName) {
        this.verbundName = verbundName;
    }

    public int getAboId() {
        return aboId;
    }

    public void setAboId(int aboId) {
        this.aboId = aboId;
    }

    public boolean isFromSwissPass() {
        return fromSwissPass;
    }

    public void setFromSwissPass(boolean fromSwissPass) {
        this.fromSwissPass = fromSwissPass;
    }

    /**
     * Computed on each call from the current usableTo; the stored field is left unchanged.
     */
    public Date getUsableToDisplayValue() {
        return convertUsableToToDisplayValue(this.usableTo);
    }

    /**
     * For displaying a usableTo until value we need to:
     * 1. Subtract one day from the backend "usableTo"
     * 2. Clear the date from all time values
     */
    private Date convertUsableToToDisplayValue(Date usableTo) {
        // A Calendar is used because Date has no day arithmetic of its own.
        Calendar date = DateConverter.toCalendar(usableTo);

        // Calendar.add adjusts the larger fields as well, so stepping back from the first of a
        // month lands on the last day of the month before.
        date.add(Calendar.DAY_OF_MONTH, -1);

        // After the day shift the time of day is dropped, so a usableTo at midnight of day D
        // becomes midnight of day D minus one.
        return cleanUpDate(DateConverter.toDate(date));
    }

    /**
     * Strips the time of day by formatting to day, month and year and parsing that text back,
     * which gives midnight in the default time zone.
     */
    private static Date cleanUpDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            // If parsing fails the exception is swallowed and the input is returned with its time
            // still set.
            date = formatter.parse(formatter.format(date));
        } catch (ParseException ignored) {
        }
        return date;
    }

}
