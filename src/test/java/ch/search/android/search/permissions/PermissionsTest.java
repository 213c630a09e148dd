/*
 * Robolectric tests of the BasePermission subclasses and of the permission prompts in
 * CallScreeningService. The ask helper clears answer, runs a permission with the shared callback
 * and returns the request the shadow activity recorded. The answer helper grants chosen
 * permissions on the shadow application and feeds the request back through the static
 * BasePermission.handleRequestPermissionsResult, which must claim it. The callback stores
 * "accepted" or "denied" in answer, so every check reads that field after one of these calls.
 * Further tests cover the two-step background location request, which permissions are mandatory,
 * the rationale dialog, and notifications posted when only the application is at hand.
 */
package ch.search.android.search.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.content.pm.PackageManager;

import ch.search.android.search.R;
import ch.search.android.search.tel.CallScreeningService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String CALL_LOG = Manifest.permission.READ_CALL_LOG;
    private static final String CONTACTS = Manifest.permission.READ_CONTACTS;
    private static final String BACKGROUND = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

    private Application app;
    private Activity activity;
    /**
     * Outcome of the last run: null while no result has arrived, otherwise "accepted" or "denied"
     * as set by the callback below.
     */
    private String answer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private final BasePermission.OnPermissionCallback callback = new BasePermission.OnPermissionCallback() {
        @Override
        public void onPermissionsAccepted() {
            answer = "accepted";
        }

        @Override
        public void onPermissionsDenied() {
            answer = "denied";
        }
    };

    /**
     * Returns the last request recorded on the shadow activity. If the permission is already held,
     * runAfter makes no new request, so the earlier request object comes back; grantsAfterAsking
     * relies on this to detect an immediate acceptance.
     */
    private ShadowActivity.PermissionsRequest ask(BasePermission permission) {
        answer = null;
        permission.runAfter(activity, callback);
        return shadowOf(activity).getLastRequestedPermission();
    }

    /**
     * Grants first, then passes a results array only as long as the request. The outcome follows
     * from what the shadow application now grants, as the denied case with nothing granted shows.
     * The assertion requires the request code to be recognised.
     */
    private void answer(ShadowActivity.PermissionsRequest request, String... granted) {
        shadowOf(app).grantPermissions(granted);
        assertTrue(BasePermission.handleRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]));
    }

    /**
     * Asks for the permissions, grants them, and then the same permission is accepted at once.
     */
    private void grantsAfterAsking(BasePermission permission, String... requested) {
        ShadowActivity.PermissionsRequest request = ask(permission);
        assertArrayEquals(requested, request.requestedPermissions);
        assertEquals(null, answer);
        answer(request, requested);
        assertEquals("accepted", answer);
        assertEquals("accepted at once", request, ask(permission));
        assertEquals("accepted", answer);
    }

    @Test
    public void eachPermissionAsksForItsAndroidPermissions() {
        grantsAfterAsking(new PostNotificationPermission(activity), Manifest.permission.POST_NOTIFICATIONS);
        grantsAfterAsking(new LocationPermission(activity), FINE, COARSE);
        grantsAfterAsking(new ContactsPermission(activity), CONTACTS, Manifest.permission.WRITE_CONTACTS);
        grantsAfterAsking(new PhoneStatePermission(activity), PHONE);
        grantsAfterAsking(new CallLogPermission(activity), CALL_LOG);
        // Every Android permission PhoneStateAndContactsPermission needs was granted by the calls
        // above, so it accepts without a new request.
        answer = null;
        new PhoneStateAndContactsPermission(activity).runAfter(activity, callback);
        assertEquals("all granted by now", "accepted", answer);
    }

    @Test
    public void backgroundLocationIsAskedForAloneAfterForegroundLocation() {
        // Foreground location is asked first, fine and coarse together. Granting only fine is
        // enough to go on, and background location is then requested on its own before any answer
        // reaches the callback.
        ShadowActivity.PermissionsRequest request = ask(new LocationBackgroundPermission(activity));
        assertArrayEquals(new String[]{FINE, COARSE}, request.requestedPermissions);
        answer(request, FINE);
        request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{BACKGROUND}, request.requestedPermissions);
        assertEquals(null, answer);
        answer(request, BACKGROUND);
        assertEquals("accepted", answer);

        // With background location denied and SDK_INT lowered to 28, hasPermission must still
        // return true.
        shadowOf(app).denyPermissions(BACKGROUND);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            assertTrue("before Android 10 there is no background permission", LocationBackgroundPermission.hasPermission(app));
        } finally {
            // Runs in finally so the lowered SDK level does not outlast a failed assertion.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void theResultIsJudgedByTheMandatoryPermissionsOnce() {
        // The request lists phone state, call log and contacts. Granting only the first two yields
        // "accepted", so contacts do not decide the outcome.
        ShadowActivity.PermissionsRequest request = ask(new PhoneStateAndContactsPermission(activity));
        assertArrayEquals(new String[]{PHONE, CALL_LOG, CONTACTS}, request.requestedPermissions);
        answer(request, PHONE, CALL_LOG);
        assertEquals("contacts are not mandatory", "accepted", answer);
        // Passing the same request code a second time returns false, since a request is handled
        // once.
        assertFalse("a result is handled once", BasePermission.handleRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions, new int[3]));

        request = ask(new LocationPermission(activity));
        // An answer with nothing granted leads to "denied"; an unknown code such as 4711 is not
        // claimed and returns false.
        answer(request);
        assertEquals("denied", answer);
        assertFalse("unknown request code", BasePermission.handleRequestPermissionsResult(activity, 4711, new String[0], new int[0]));
    }

    @Test
    public void aRationaleComesBeforeTheRequest() {
        // With a rationale due for phone state, getPhoneStatePermission shows a dialog with the
        // reason text first. Only the positive button, once the main looper has run, leads to the
        // actual request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        CallScreeningService.getPhoneStatePermission(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.phone_state_permission_reason), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void withoutAnActivityTheOverlayAndDoNotDisturbPromptsAreNotificationsPostedOnce() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Called with the application and not an activity, so the overlay prompt becomes a
        // notification. The second identical call adds none, which leaves two notifications after
        // the do-not-disturb prompt.
        CallScreeningService.getOverdrawPermissionFromUser(app, true);
        CallScreeningService.getOverdrawPermissionFromUser(app, true);
        CallScreeningService.getNotificationPolicyAccessPermissionFromUser(app, true);
        assertEquals(2, shadowOf(notifications).size());
        // The do-not-disturb notification's id is the hash code of a fixed string; its tap intent
        // carries //app/getNotificationPolicyAccessPermissionFromUser as data.
        Notification dnd = shadowOf(notifications).getNotification("dnd_permission_notifications".hashCode());
        assertEquals(app.getString(R.string.notification_policy_notification_text), dnd.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("//app/getNotificationPolicyAccessPermissionFromUser", shadowOf(dnd.contentIntent).getSavedIntent().getDataString());

        // Once policy access is granted, asking again from an activity shows no dialog. Phone
        // state stays denied, so this call grants nothing beyond what it checks.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        CallScreeningService.getNotificationPolicyAccessPermissionFromUser(activity, false);
        assertEquals("no prompt once granted", null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(PackageManager.PERMISSION_DENIED, app.checkSelfPermission(PHONE));
    }
}
