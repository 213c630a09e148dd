/*
 * Robolectric tests of contact lookups and of contacts created from search entries. The entry
 * helper parses a JSON object through Search.parseEntry into a TelEntry. The tests either pass
 * such an entry to ContactAccessor.addContact and inspect the ACTION_INSERT intent the activity
 * starts, or check the entry's name and address getters directly. Number lookups go through the
 * Calls.contacts provider, which compares numbers after canonizing both sides.
 */
package ch.search.android.search.tel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import ch.search.android.search.ContactAccessor;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private static TelEntry entry(String json) throws Exception {
        return Search.parseEntry(new JSONObject(json));
    }

    @Test
    public void aNumberIsLookedUpInTheContacts() {
        // The stored number has spaces and the country code, while the looked-up one is in
        // national form. Both canonize to the same number, so the count is 1, and a number not
        // stored gives 0.
        Calls.contacts("+41 44 123 45 67", "Bakery Muster");
        assertEquals(1, ContactAccessor.lookupPhoneNumber(RuntimeEnvironment.getApplication(), "0441234567"));
        assertEquals(0, ContactAccessor.lookupPhoneNumber(RuntimeEnvironment.getApplication(), "0449999999"));
        assertEquals("Bakery Muster", ContactAccessor.getDisplayName(RuntimeEnvironment.getApplication(), "0441234567"));
    }

    @Test
    public void aPersonEntryBecomesANewContactWithItsNumbers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The extras hold a mobile number, an e-mail address ending in "*" and an empty fax. Four
        // data rows result: the structured name, the main phone, the mobile phone and the e-mail
        // without its "*", so the empty fax adds no row.
        ContactAccessor.addContact(entry("{\"type\":\"Person\",\"name\":\"Muster Max\",\"firstname\":\"Max\",\"lastname\":\"Muster\","
                + "\"street\":\"Teststr.\",\"streetno\":\"42\",\"zip\":\"8000\",\"city\":\"Zürich\",\"phone\":\"+41441234567\","
                + "\"extras\":[{\"name\":\"mobile\",\"value\":\"+41791234567\"},{\"name\":\"email\",\"value\":\"max@example.org*\"},{\"name\":\"fax\",\"value\":\"\"}]}"), activity);
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Muster Max", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // The postal line joins street and number, then zip and city, then a country name derived
        // from the entry.
        assertEquals("Teststr. 42, 8000 Zürich, Switzerland", insert.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        ArrayList<ContentValues> rows = insert.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals(4, rows.size());
        assertEquals("Max", rows.get(0).getAsString(CommonDataKinds.StructuredName.GIVEN_NAME));
        assertEquals("+41441234567", rows.get(1).getAsString(CommonDataKinds.Phone.NUMBER));
        assertEquals(CommonDataKinds.Phone.TYPE_MOBILE, (int) rows.get(2).getAsInteger(CommonDataKinds.Phone.TYPE));
        assertEquals("max@example.org", rows.get(3).getAsString(CommonDataKinds.Email.ADDRESS));
    }

    @Test
    public void anOrganisationIsStoredAsCompanyWithWorkNumbers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Canton FL makes the postal line end in Liechtenstein, and the post box, its zip and its
        // city take the place of a street address.
        ContactAccessor.addContact(entry("{\"type\":\"Organisation\",\"org\":\"Bakery\",\"pobox\":\"Postfach\",\"poboxzip\":\"9490\",\"poboxcity\":\"Vaduz\",\"canton\":\"FL\",\"phone\":\"+4232301234\"}"), activity);
        Intent insert = shadowOf(activity).getNextStartedActivity();
        // An organisation gets no person-name extra; the company row comes first, followed by its
        // phone as a work number.
        assertNull(insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("Postfach, 9490 Vaduz, Liechtenstein", insert.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
        ArrayList<ContentValues> rows = insert.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals("Bakery", rows.get(0).getAsString(CommonDataKinds.Organization.COMPANY));
        assertEquals(CommonDataKinds.Phone.TYPE_WORK, (int) rows.get(1).getAsInteger(CommonDataKinds.Phone.TYPE));
    }

    @Test
    public void addressLinesFollowTheEntrysFields() throws Exception {
        // A maiden name is appended as " (-<maiden name>)" to both the display name and the last
        // name. With no street number or city, street and zip stand alone, and the joined address
        // still ends in Switzerland.
        TelEntry entry = entry("{\"name\":\"Muster Max\",\"maidenname\":\"Meier\",\"lastname\":\"Muster\",\"street\":\"Teststr.\",\"zip\":\"8000\"}");
        assertEquals("Muster Max (-Meier)", entry.getDisplayName());
        assertEquals("Muster (-Meier)", entry.getLastname());
        assertEquals("Teststr.", entry.getStreetAndNo());
        assertEquals("8000", entry.getZipAndCity());
        assertEquals("Teststr., 8000, Switzerland", entry.concatAddress(RuntimeEnvironment.getApplication()));
        // An org alone serves as the display name, yet getOrg returns null; once a name is
        // present, getOrg returns the org.
        assertEquals("Bakery", entry("{\"org\":\"Bakery\"}").getDisplayName());
        assertNull(entry("{\"org\":\"Bakery\"}").getOrg());
        assertEquals("Bakery", entry("{\"name\":\"Max\",\"org\":\"Bakery\"}").getOrg());
        // The post-box line ignores the street, puts zip before city and drops the city's trailing
        // space.
        assertEquals("9490 Vaduz", entry("{\"street\":\"Teststr.\",\"poboxzip\":\"9490\",\"poboxcity\":\"Vaduz \",\"pobox\":\"Postfach\"}").getPoboxCityAndZip());
    }
}
