/*
 * Gson model holding the "bonus" and "url" strings of that nested object; either stays null when
 * the JSON omits it.
 */
package ch.quaberen.mobile.android.sdk.bonus.model;

import com.google.gson.annotations.SerializedName;

public class MyDioData {

    @SerializedName("bonus")
    private String bonus;

    @SerializedName("url")
    private String url;

    public String getBonus() {
        return bonus;
    }

    public String getUrl() {
        return url;
    }
}
