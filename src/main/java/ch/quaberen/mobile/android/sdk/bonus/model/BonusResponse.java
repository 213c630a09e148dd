/*
 * Gson model for the bonus response, in which the JSON object under the "myDio" key is mapped to
 * MyDioData.
 */
package ch.quaberen.mobile.android.sdk.bonus.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BonusResponse implements Serializable {

    @SerializedName("myDio")
    private MyDioData myDioData;

    public MyDioData getMyDioData() {
        return myDioData;
    }

}
