/*
 * Runs on a background thread for an incoming call number and decides what the user sees about the
 * caller. If the contacts permissions are held and the number is a saved contact, the ringtone is
 * reset and nothing is shown. Call-center info passed by the caller is shown directly. Otherwise,
 * a Swiss-style number is looked up through Search, and the first hit is shown. Results are shown
 * either as an overlay window, when the app may draw over others, or as a notification keyed by
 * IncomingCallReceiver's shared id counter.
 */
package ch.search.android.search.tel;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import ch.search.android.search.ContactAccessor;
import ch.search.android.search.R;
import ch.search.android.search.permissions.PhoneStateAndContactsPermission;
import ch.search.android.search.util.LangUtil;

public class ReverseLookup extends AsyncTask<String, CharSequence, Void> {

    private Context mContext;
    private NotificationManager mNotificationManager;
    private SharedPreferences mPrefs;

    public ReverseLookup(Context context, NotificationManager notificationManager, SharedPreferences prefs) {
        mContext = context;
        mNotificationManager = notificationManager;
        mPrefs = prefs;
    }


    @Override
    protected Void doInBackground(String... args) {

        // Expected arguments are the raw number, the canonical number and the in-call flag, plus
        // an optional fourth call-center string. Fewer than three arguments ends the task without
        // doing anything.
        if (args.length < 3)
            return null;

        String callNumber = args[0];
        if (LangUtil.isEmpty(callNumber))
            return null;

        String callNumberCannonical = args[1];
        String inCall = args[2];


        // The contacts check runs only with the phone and contacts permissions. Without them,
        // known contacts still go on to the call-center and search steps.
        if (PhoneStateAndContactsPermission.hasPermission(mContext)) {
            int contactsResult = ContactAccessor.lookupPhoneNumber(mContext, callNumber);
            if (contactsResult > 0) {

                IncomingCallReceiver.resetRingtone(mContext, mPrefs, mNotificationManager);
                LangUtil.ED("number found in contacts");
                return null;
            } else
                LangUtil.ED("number not in contacts");
        }
        // When call-center info is present, it takes priority over the online lookup, and the
        // search below is skipped.
        String callcenterInfo = args.length > 3 ? args[3] : null;
        if (!LangUtil.isEmpty(callcenterInfo)) {
            // The info is split at the first tab only: "Name\tDesc\tX" gives "Name" and "Desc\tX",
            // while a string with no tab gives just the name and an empty description. The fixed
            // suppression text fills the name slot, and the call-center name and description fill
            // the street and zip slots.
            String[] nameAndDescription = callcenterInfo.split("\t", 2);
            notificationAndToast(callNumberCannonical, mContext.getText(R.string.callcenter_ring_tone_suppressed).toString(), nameAndDescription[0], (nameAndDescription.length > 1) ? nameAndDescription[1] : "",  "", false);
            LangUtil.ED("callcenter: " + callcenterInfo);
            return null;
        }

        // Only canonical numbers starting with +41, +42 or 0 are searched. For example,
        // "+41441234567" proceeds, while "+33123456789" returns without a lookup.
        if (!(callNumberCannonical.matches("^\\+4[12].+") || callNumberCannonical.charAt(0) == '0'))
            return null;

        Search search = new Search(mContext);
        // Only the first result is requested and used. The lambda runs as the search's callback,
        // which may be after doInBackground has already returned.
        search.searchTelEntries(callNumberCannonical, callNumber, inCall, 1, 1, (result) -> {
            if (result.resultList != null && result.resultList.size() > 0) {

                TelEntry match = result.resultList.get(0);
                LangUtil.ED("lookup matched: phonenr:" + callNumberCannonical + " , match name:" + match.name);

                String name = LangUtil.valOrEmpty(match.name);
                String street = (LangUtil.valOrEmpty(match.street) + " "+ LangUtil.valOrEmpty(match.streetno)).trim();
                String zipCode = (LangUtil.valOrEmpty(match.zip) + " "+ LangUtil.valOrEmpty(match.city)).trim();
                String category = match.category == null ? "" : TextUtils.join(", ", match.category);

                // Check in extras if the number is provided there. If yes, the entry is a company and the extra defines the contact
                if (match.extras != null) {
                    for (TelResultExtra extra : match.extras) {
                        if (extra == null || LangUtil.isEmpty(extra.name) || LangUtil.isEmpty(extra.value))
                            continue;
                        // Extra values are canonized the same way as the incoming number, so that
                        // formatting differences do not prevent the equality match. The first
                        // matching extra's name is appended in parentheses, and the loop stops
                        // there.
                        String canonicalExtraNumber = IncomingCallReceiver.canonizePhoneNumber(extra.value, true);
                        if (callNumberCannonical.equals(canonicalExtraNumber)) {
                            name += " (" + extra.name + ")";
                            break;
                        }
                    }
                }

                notificationAndToast(callNumberCannonical, name, street, zipCode, category, match.isPersonType());

            } else {
                LangUtil.ED("no match for phonenr: " + callNumberCannonical);
            }
        });

        return null;
    }

    private void notificationAndToast(String number, String name, String street, String zipCode, String category, boolean isPersonType) {

        // The shared static counter is bumped before each display, so every result gets a new
        // notification id and does not replace the previous call's notification.
        IncomingCallReceiver.id++;
        PhoneLookupResult phoneLookupResult = new PhoneLookupResult(IncomingCallReceiver.id, number, name, street, zipCode, category, isPersonType);

        // also overdraw the ring tone with the found information
        if (IncomingCallReceiver.canDrawOverlay(mContext)) {
            IncomingCallReceiver.showUltraAlertWindow(mContext, phoneLookupResult);

        } else {

            // Without overlay rights, the user is asked for them and a notification is posted as
            // well, so this call still shows something.
            CallScreeningService.getOverdrawPermissionFromUser(mContext, true);

            Notification notification = CallScreeningService.notificationBuilder(mContext, phoneLookupResult).build();

            mNotificationManager.notify(IncomingCallReceiver.id, notification);
        }
    }

    @Override
    protected void onPostExecute(final Void unused) {
        // Completion and cancellation only log. All visible output is produced from the background
        // work or the search callback.
        LangUtil.ED("onPostExecute");
    }

    @Override
    protected void onCancelled() {
        LangUtil.ED("onCancelled");
    }

}
