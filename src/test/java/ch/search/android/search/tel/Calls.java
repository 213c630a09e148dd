package ch.search.android.search.tel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telephony.TelephonyManager;

import ch.search.android.search.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CallDetailsBuilder;

/**
 * Contacts and call log for the tests, and a wait for the lookups that run on threads of their own.
 */
public final class Calls {
    private Calls() {}

    /**
     * The phone book: a number looked up is in it when it was added with its name.
     */
    public static class Contacts extends ContentProvider {
        final List<String[]> numbersAndNames = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME});
            for (String[] contact : numbersAndNames) {
                if (IncomingCallReceiver.canonizePhoneNumber(contact[0]).equals(IncomingCallReceiver.canonizePhoneNumber(uri.getLastPathSegment()))) {
                    cursor.addRow(new Object[]{1, contact[1]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * The call log, newest call first.
     */
    public static class Log extends Contacts {
        final MatrixCursor calls = new MatrixCursor(new String[]{CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE});

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return calls;
        }
    }

    public static Contacts contacts(String... numbersAndNames) {
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        for (int i = 0; i + 1 < numbersAndNames.length; i += 2) {
            contacts.numbersAndNames.add(new String[]{numbersAndNames[i], numbersAndNames[i + 1]});
        }
        return contacts;
    }

    public static Log callLog() {
        return Robolectric.setupContentProvider(Log.class, CallLog.AUTHORITY);
    }

    /**
     * Grants what a lookup needs: the phone state, call log and contacts permissions, and the Do
     * Not Disturb access that muting a call center needs.
     */
    public static void allowLookups() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
    }

    /**
     * An incoming call as Android hands it to the call screening service.
     */
    public static void screen(String number) {
        Robolectric.buildService(CallScreeningService.class).create().get().onScreenCall(CallDetailsBuilder.newBuilder()
                .setHandle(Uri.fromParts("tel", number, null))
                .setCallDirection(Call.Details.DIRECTION_INCOMING)
                .build());
    }

    /**
     * A ringing call as the phone state broadcast tells it.
     */
    public static Intent ringing(String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    /**
     * The notification of a lookup, which is no prompt for a permission.
     */
    public static Notification lookupNotification() {
        Context context = RuntimeEnvironment.getApplication();
        for (Notification notification : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (!context.getString(R.string.permission_needed).equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return notification;
            }
        }
        return null;
    }

    public static Notification awaitLookupNotification() throws InterruptedException {
        await(() -> lookupNotification() != null);
        return lookupNotification();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
