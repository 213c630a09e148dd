/*
 * Robolectric tests of the incoming-call path through CallScreeningService, IncomingCallReceiver
 * and DetectService. A number in the call-center database mutes the ringer and posts a notice,
 * while a number that is also a contact is left alone. setUp grants the lookup permissions, sets
 * the ringer to normal, fills CallcenterDB with one tab-separated line and adds one contact, so
 * each test starts from the same state. The overlay tests start UltraAlertWindow3000 from the
 * intent that showUltraAlertWindow sends and follow its window and call-state listener until the
 * call ends. SDK_INT is restored after each test because several tests lower it.
 */
package ch.search.android.search.tel;

import static ch.search.android.search.tel.Calls.await;
import static ch.search.android.search.tel.Calls.awaitLookupNotification;
import static ch.search.android.search.tel.Calls.lookupNotification;
import static ch.search.android.search.tel.Calls.ringing;
import static ch.search.android.search.tel.Calls.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.Call;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import ch.search.android.search.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Incoming calls up to the server: the contacts check, the call-center branch and the overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /**
     * International form of the call-center number that setUp stores in national form.
     */
    private static final String CALLCENTER = "+41445550000";
    private Application app;
    private NotificationManager notifications;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Calls.allowLookups();
        notifications = app.getSystemService(NotificationManager.class);
        audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // One line of number, name and description separated by tabs; fill must report success or
        // every test stops here. The call-center notice later joins name and description with ",
        // ".
        assertTrue(new CallcenterDB(app).fill("0445550000\tCall & Co\tsells insurance\n"));
        Calls.contacts("079 111 22 33", "Anna");
    }

    @After
    public void resetSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void aScreenedCallCenterIsMutedWithTheCallCenterNotice() throws Exception {
        // The lookup result arrives later, so the test waits for the notice before checking that
        // the ringer was silenced.
        screen("+41 44 555 00 00");
        Notification notice = awaitLookupNotification();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(app.getString(R.string.callcenter_ring_tone_suppressed), notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Call & Co, sells insurance", notice.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aScreenedContactIsLeftAloneEvenWhenACallCenter() throws Exception {
        // The call-center number is also added as a contact, so the ringer must stay normal and no
        // lookup notice may appear.
        Calls.contacts(CALLCENTER, "Call & Co");
        screen(CALLCENTER);
        await(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
        assertEquals(null, lookupNotification());
    }

    @Test
    public void theOverlayShowsTheResultUntilTheCallEnds() throws Exception {
        // The overlay permission is on and the call state is ringing, so showUltraAlertWindow
        // starts the overlay service.
        ShadowSettings.setCanDrawOverlays(true);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0441234567");
        IncomingCallReceiver.showUltraAlertWindow(app, new PhoneLookupResult(7, "+41441234567", "Muster Max", "Teststr. 42", "8000 Zürich", "Bakery", true));
        Intent start = shadowOf(app).getNextStartedService();
        // The started intent is handed to the service by hand, and startCommand(0, 1) delivers it
        // once.
        ServiceController<UltraAlertWindow3000> overlay = Robolectric.buildService(UltraAlertWindow3000.class, start).create().startCommand(0, 1);
        View view = overlay.get().mView;
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(overlay.get().mWm);
        assertTrue(windows.getViews().contains(view));
        assertEquals("Muster Max", ((TextView) view.findViewById(R.id.tel_reverse_lookup_toast_name)).getText().toString());
        assertEquals("8000 Zürich", ((TextView) view.findViewById(R.id.tel_reverse_lookup_toast_town)).getText().toString());
        // Along with the overlay, a notification is posted under id 7, the first value given to
        // PhoneLookupResult.
        assertNotNull(shadowOf(notifications).getNotification(7));

        // Once the call goes idle, the view leaves the window manager and the service stops
        // itself. The last check reads the shadow's private list of call-state registrations by
        // reflection to confirm it is empty.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        await(() -> !windows.getViews().contains(view));
        assertTrue(shadowOf(overlay.get()).isStoppedBySelf());
        assertTrue("the call state callback goes with the overlay",
                ((List<?>) ReflectionHelpers.getField(shadowOf(telephony), "telephonyCallbackRegistrations")).isEmpty());
    }

    @Test
    public void onOlderAndroidThePhoneStateListenerGoesWithTheOverlay() throws Exception {
        // At SDK 30 the overlay listens through a PhoneStateListener: LISTEN_CALL_STATE while it
        // is shown, and LISTEN_NONE after the call goes idle.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        ShadowSettings.setCanDrawOverlays(true);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0441234567");
        IncomingCallReceiver.showUltraAlertWindow(app, new PhoneLookupResult(8, "+41441234567", "Muster Max", "", "", "", true));
        ServiceController<UltraAlertWindow3000> overlay = Robolectric.buildService(UltraAlertWindow3000.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(PhoneStateListener.LISTEN_CALL_STATE, shadowOf(telephony).getEventFlags());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(shadowOf(overlay.get()).isStoppedBySelf());
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }

    @Test
    public void aDetectServiceStartedOnNewerAndroidStopsCleanly() {
        // Only create and destroy are run; the test passes as long as neither throws.
        Robolectric.buildService(DetectService.class).create().destroy();
    }

    @Test
    public void aRingingCallCenterIsMutedByThePhoneStateReceiverAndTheRingerResetAfterwards() throws Exception {
        // The phone state broadcast mutes a call center just as screening does. An idle broadcast
        // then restores the normal ringer at once, with no wait.
        new IncomingCallReceiver().onReceive(app, ringing("0445550000"));
        awaitLookupNotification();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        new IncomingCallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void aRingingCallWithoutNumberIsNotLookedUp() throws Exception {
        // A ringing state without a number extra must produce no notice and leave the ringer
        // unchanged.
        new IncomingCallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals(null, lookupNotification());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void onOlderAndroidTheDetectServiceMutesACallCenter() throws Exception {
        // At SDK 25 any phone state broadcast starts DetectService. Once created, the service
        // reacts to the ringing state set on the TelephonyManager shadow and mutes the ringer.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        new IncomingCallReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertEquals(DetectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(DetectService.class).create();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "0445550000");
        Notification notice = awaitLookupNotification();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(app.getString(R.string.callcenter_ring_tone_suppressed), notice.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void numbersAreCanonizedToInternationalForm() {
        // Worked cases: a leading 0 becomes +41, a "(0)" after the country code and all separators
        // are dropped, and a 00 prefix becomes "+". Passing false keeps the national form, a short
        // number like 1818 stays unchanged, and null gives the empty string.
        assertEquals("+41441234567", IncomingCallReceiver.canonizePhoneNumber("044 123 45 67"));
        assertEquals("+41441234567", IncomingCallReceiver.canonizePhoneNumber("+41 (0)44 123-45-67"));
        assertEquals("+491511234567", IncomingCallReceiver.canonizePhoneNumber("0049 151 1234567"));
        assertEquals("0441234567", IncomingCallReceiver.canonizePhoneNumber("044/123 45 67", false));
        assertEquals("1818", IncomingCallReceiver.canonizePhoneNumber("1818"));
        assertEquals("", IncomingCallReceiver.canonizePhoneNumber(null));
    }
}
