/*
 * Holds one phone-directory entry as a mutable record: the public fields carry the raw parts, and
 * the getters build display strings from them, treating empty parts through LangUtil.isEmpty.
 * concatAddress relies on getStreetAndNo, getZipAndCity and getPoboxCityAndZip to choose a street
 * or post-box line and a zip/city line. It then appends a country text chosen by canton. The
 * constructor seeds logos with "result" and "detail" entries, so looking up either key right after
 * construction never yields null.
 */
package ch.search.android.search.tel;

import android.content.Context;
import android.graphics.Bitmap;

import ch.search.android.search.R;
import ch.search.android.search.util.LangUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelEntry {
    public String title, subname, firstname, lastname, maidenname, name, org, numberpostfix, occupation,
            canton, detailurl, pobox, poboxzip, poboxcity, street, streetno, zip, city, phone, email,
            detailLogoUrl, resultLogoUrl, copyright, mobile;
    public Bitmap detailLogoBitmap, resultLogoBitmap;
    public boolean is_callcenter;
    public boolean moreinfo;
    public boolean nopromo;
    public boolean bizlink;

    public String adText, adDesc;
    public List<TelResultExtra> extras;

    public Map<String, Logo> logos;

    List<String> category;
    String distance;
    String type;

    public TelEntry() {
        logos = new HashMap<>();
        logos.put("result", new Logo());
        logos.put("detail", new Logo());
    }

    /**
     * A missing type counts as a person; otherwise only the exact string "Person" does.
     */
    public boolean isPersonType() {
        return type == null || type.equals("Person");
    }

    /**
     * Falls back to org when name is empty, then appends the maiden name, e.g. name "Muster Anna"
     * with maidenname "Meier" gives "Muster Anna (-Meier)".
     */
    public String getDisplayName() {
        String ret = LangUtil.isEmpty(name) ? org : name;
        if (!LangUtil.isEmpty(maidenname)) ret += " (-" + maidenname + ")";
        return ret;
    }

    public String getLastname() {
        return lastname + (LangUtil.isEmpty(maidenname) ? "" : " (-" + maidenname + ")");
    }

    public String getStreetAndNo() {
        if (LangUtil.isEmpty(street)) {
            return "";
        } else if (LangUtil.isEmpty(streetno)) {
            return street;
        } else {
            return street + " " + streetno;
        }
    }

    /**
     * Returns null, not an empty string, when there is no post-box zip; e.g. poboxzip "3000" and
     * poboxcity " Bern" give "3000 Bern".
     */
    public String getPoboxCityAndZip() {
        return poboxzip != null ? poboxzip + " " + LangUtil.valOrEmpty(poboxcity).trim() : null;
    }

    /**
     * Yields org only when name is set, because getDisplayName already shows org in place of an
     * empty name.
     */
    public String getOrg() {
        return LangUtil.isEmpty(name)?null:org;
    }

    /**
     * Address concatenated into one line, no HTML
     *
     * @param context used to look up the country text
     * @return A concatenation of street+no or pobox, zip+city or pobox zip+city and the country, delimited by comma
     */
    public String concatAddress(Context context) {
        String streetname = getStreetAndNo();
        // The post box is used only when there is no street and a post-box zip exists to go with
        // it.
        String address = LangUtil.isEmpty(streetname) ? (LangUtil.isEmpty(pobox) || LangUtil.isEmpty(getPoboxCityAndZip()) ? "" : pobox) : streetname;
        String zipcity = getZipAndCity();
        // The post-box zip and city replace the regular ones only when zip and city are both
        // empty; e.g. no street, pobox "Postfach 12", poboxzip "3000", poboxcity "Bern" gives
        // "Postfach 12, 3000 Bern, " plus the country.
        String poboxcity = LangUtil.isEmpty(zipcity) && !LangUtil.isEmpty(pobox) ? getPoboxCityAndZip() : zipcity;
        // Canton "FL" selects the FL country text; every other value, null included, selects the
        // CH text.
        CharSequence country = context.getText("FL".equals(canton) ? R.string.tel_contact_fl : R.string.tel_contact_ch);
        return (LangUtil.isEmpty(address) ? "" : (address + ", ")) + (LangUtil.isEmpty(poboxcity) ? "" : (poboxcity + ", ")) + country;
    }

    public String getZipAndCity() {
        // trim gives "" when both parts are null and drops the stray space when only one is set.
        return ((zip == null ? "" : zip) + " " + (city == null ? "" : city)).trim();
    }

    public static class Logo {
        public String url;
        public Bitmap bitmap;
    }
}
