/*
 * Holds one lookup result, immutable, that is parcelled into an intent extra for the overlay
 * service. The five strings travel as one string array between the id and the person flag, and
 * createFromParcel reads them back in the same order.
 */
package ch.search.android.search.tel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a number lookup found, handed to the overlay service as an intent extra.
 */
public class PhoneLookupResult implements Parcelable {
    public final int id;
    public final String number, name, street, town, categories;
    public final boolean isPersonType;

    public PhoneLookupResult(int id, String number, String name, String street, String town, String categories, boolean isPersonType) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.street = street;
        this.town = town;
        this.categories = categories;
        this.isPersonType = isPersonType;
    }

    /**
     * The lines of the overlay and the toast: name, street, town and categories.
     */
    public String[] getToastLines() {
        // The same order as the text fields that CallScreeningService.fillToastView fills.
        return new String[]{name, street, town, categories};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Null fields travel as null elements of the array.
        dest.writeStringArray(new String[]{number, name, street, town, categories});
        // The flag is written as 1 or 0, and only 1 reads back as true.
        dest.writeInt(isPersonType ? 1 : 0);
    }

    public static final Creator<PhoneLookupResult> CREATOR = new Creator<PhoneLookupResult>() {
        @Override
        public PhoneLookupResult createFromParcel(Parcel in) {
            int id = in.readInt();
            String[] s = in.createStringArray();
            // Reads follow the write order: id, then the string array, then the flag.
            return new PhoneLookupResult(id, s[0], s[1], s[2], s[3], s[4], in.readInt() == 1);
        }

        @Override
        public PhoneLookupResult[] newArray(int size) {
            return new PhoneLookupResult[size];
        }
    };
}
