/*
 * Connects telephone-directory entries with the Android contacts provider. Two lookups query the
 * PhoneLookup filter URI for an encoded number: one returns how many contacts match, the other
 * returns the first match's display name. addContact builds an ACTION_INSERT intent that opens the
 * system contact editor prefilled with a name or company, the postal address, the main number and
 * one data row per recognised extra. Home or work types throughout follow whether the entry is a
 * person, and addPhoneNumber appends phone rows to the shared list. PhoneNumber is a plain holder
 * of number, description and type.
 */
package ch.search.android.search;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import ch.search.android.search.tel.TelEntry;
import ch.search.android.search.tel.TelResultExtra;
import ch.search.android.search.util.LangUtil;

import java.util.ArrayList;

/**
 * Contact integration with Android contact provider
 *
 */
public class ContactAccessor {
    /**
     * Checks, whether the given phone number is in the contacts list.
     * @param context Application context.
     * @param phone International telephone number string to look for.
     * @return Number of matching results, or 0 if the query returned no cursor.
     */
    public static int lookupPhoneNumber(Context context, String phone) {
        // Uri.encode escapes characters such as '+' and spaces, so the whole number becomes a
        // single path segment of the filter URI.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        // try-with-resources skips close on a null resource, so a null cursor is allowed here and
        // falls through to the 0 branch.
        try (Cursor cur = context.getContentResolver().query(contactUri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)){
            // The result is the number of matching rows; for example, a number stored under two
            // contacts gives 2, so callers can treat any value above 0 as known.
            return (cur != null) ? cur.getCount() : 0;
        }
    }

    /**
     * Returns the contact name matching the given phone number, and null in case of no matching contact.
     * @param context Application context.
     * @param phone International telephone number string to look for.
     * @return Contact name.
     */
    public static String getDisplayName(Context context, String phone) {
        // The name stays null unless the query yields at least one row.
        String name = null;
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cur = context.getContentResolver().query(
                contactUri,
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME},
                null, null, null);
        // A null cursor returns before close, since there is nothing to release.
        if (cur == null) return null;
        if(cur.getCount() > 0) {
            // When several contacts share the number, only the first row's name is used. The
            // column index is found because DISPLAY_NAME is in the projection.
            cur.moveToFirst();
            name = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        cur.close();
        return name;
    }

    /**
     * Adds a new contact to the contact provider.
     * @param tel Contact entry to be added.
     * @param activity Calling activity.
     */
    public static void addContact(final TelEntry tel, final Activity activity) {
        // The intent opens the contacts editor rather than writing rows itself, so the user
        // reviews and saves the prefilled contact.
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // This extra asks the editor to close after saving and return to the calling activity.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        // isPrivate decides every home or work type chosen below.
        boolean isPrivate = tel.isPersonType();
        ArrayList<ContentValues> contactList = new ArrayList<>();
        // A person gets a structured-name row with given and family names, plus the NAME extra for
        // the editor's name field. An organisation gets only a company row.
        if (isPrivate) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, tel.getDisplayName());
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, tel.firstname);
            values.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, tel.getLastname());
            contactList.add(values);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, tel.getDisplayName());
        } else {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, tel.getDisplayName());
            contactList.add(values);
        }
        // The address is passed as one postal text extra, and its type follows isPrivate.
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, tel.concatAddress(activity));
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, isPrivate ? ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME : ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
        // The main number is added before any extras, so its row comes first in the list.
        addPhoneNumber(contactList, tel.phone, isPrivate ? ContactsContract.CommonDataKinds.Phone.TYPE_HOME : ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

        // Each extra adds at most one row, because the branches are tested in order and the first
        // match wins.
        if (tel.extras != null) {
            for(int i = 0; i < tel.extras.size(); i++) {
                final TelResultExtra extra = tel.extras.get(i);
                // Null entries and null or empty values are skipped.
                if(extra == null || extra.value == null || extra.value.length() == 0)
                    continue;
                String name = extra.name;
                if (name.equalsIgnoreCase("email")) {
                    String email = extra.value.replaceFirst("\\*$", "");
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
                    values.put(ContactsContract.CommonDataKinds.Email.TYPE, isPrivate ? ContactsContract.CommonDataKinds.Email.TYPE_HOME : ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                    contactList.add(values);
                } else if (name.equalsIgnoreCase("fax")) {
                    addPhoneNumber(contactList, extra.value, isPrivate ? ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME : ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
                } else if (name.equalsIgnoreCase("website")) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Website.URL, extra.value);
                    values.put(ContactsContract.CommonDataKinds.Website.TYPE, isPrivate ? ContactsContract.CommonDataKinds.Website.TYPE_HOME : ContactsContract.CommonDataKinds.Website.TYPE_WORK);
                    contactList.add(values);
                } else if (name.equalsIgnoreCase("mobile")) {
                    addPhoneNumber(contactList, extra.value, isPrivate ? ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE : ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
                } else if (name.equals("p") || name.equalsIgnoreCase("privat") || name.equalsIgnoreCase("private")) {
                    addPhoneNumber(contactList, extra.value, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                } else if (name.equals("g") || name.equalsIgnoreCase("zentrale")) {
                    addPhoneNumber(contactList, extra.value, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                } else if (name.equalsIgnoreCase("tel.") || name.equalsIgnoreCase("hauptnummer") || extra.value.matches("^\\+[0-9]+$")) {
                    addPhoneNumber(contactList, extra.value, isPrivate ? ContactsContract.CommonDataKinds.Phone.TYPE_HOME : ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                } else if (name.equals("skype")) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Im.DATA, extra.value);
                    values.put(ContactsContract.CommonDataKinds.Im.TYPE, isPrivate ? ContactsContract.CommonDataKinds.Im.TYPE_HOME : ContactsContract.CommonDataKinds.Im.TYPE_WORK);
                    // The custom protocol label is the extra's own name, here "skype".
                    values.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM);
                    values.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, name);

                    contactList.add(values);
                }else{
                    // Extras matching no branch are logged and add no row.
                    LangUtil.ED("unknown extra field: " + extra.name + " = " + extra.value); /* catch all */
                }
            }
        }
        // All collected rows go under Insert.DATA, and the editor adds them to the new contact.
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactList);
        // If the helper reports that it could not start the editor, an error toast is shown
        // instead.
        if(!LangUtil.startActivityIfPossible(activity, intent))
            Toast.makeText(activity, R.string.tel_contact_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Helper function for adding a single phone number with its type.
     * @param contactList List where the value should be stored.
     * @param phone Phone number to be stored.
     * @param type Phone number type.
     */
    private static void addPhoneNumber(ArrayList<ContentValues> contactList, String phone, int type) {
        // Each call appends one phone data row holding the mime type, number and type code, so
        // rows keep the order of the calls.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
        contactList.add(values);
    }

    /**
     * Phone number with a description and a type.
     */
    static class PhoneNumber {
        public String number;       //!< Telephone number string.
        public String description;  //!< Short description.
        public int type;            //!< Telephone number type

        /**
         * Object constructor
         * @param number Telephone number string.
         * @param description Short description.
         * @param type Telephone number type.
         */
        PhoneNumber(String number, String description, int type) {
            this.number = number;
            this.description = description;
            this.type = type;
        }
    }

}
