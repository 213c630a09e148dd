/*
 * Checks the phone-number lookup from start to end against the SearchServer started before each
 * test. Each test sets off a lookup in a different way: the screening helper, the incoming-call
 * receiver, DetectService on SDK 25, a direct Search call, the call-center list download, or the
 * WebView's add-contact link. Each then reads the result from a notification, a callback, the
 * ringer mode or a started Intent. setUp starts the server and prepares lookups and contacts
 * before every test. resetSdk puts SDK_INT back after every test, since one test lowers it.
 */
package ch.search.android.search.tel;

import static ch.search.android.search.Robot.prefs;
import static ch.search.android.search.Robot.start;
import static ch.search.android.search.Robot.webView;
import static ch.search.android.search.tel.Calls.await;
import static ch.search.android.search.tel.Calls.awaitLookupNotification;
import static ch.search.android.search.tel.Calls.ringing;
import static ch.search.android.search.tel.Calls.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import ch.search.android.search.MainActivity;
import ch.search.android.search.R;
import ch.search.android.search.util.UpdateCallcenterReceiver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.SearchServer;

/**
 * Incoming calls and the contacts link, looked up on the server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    /**
     * Set from the Robolectric application in setUp. Each test uses it to reach system services,
     * resources or a receiver context.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server is started before the lookup and contacts helpers run, so every lookup in
        // these tests has a server to answer it.
        SearchServer.start();
        app = RuntimeEnvironment.getApplication();
        Calls.allowLookups();
        Calls.contacts();
    }

    @After
    public void resetSdk() {
        // The SDK 25 test changes the static SDK_INT through reflection. Writing 35 back after
        // each test keeps that lower level away from the tests that run later.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void aScreenedCallShowsTheNameTheServerFound() throws Exception {
        // The number is passed with spaces. The notification's tap Intent carries it without them:
        // "+41 44 123 45 67" comes back as "+41441234567" in the "num" extra checked below.
        screen("+41 44 123 45 67");
        Notification notification = awaitLookupNotification();
        assertEquals("Muster Max", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Teststrasse 42, 8000 Zürich", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Bakery, Catering", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        // getSavedIntent reads the Intent wrapped in the notification's PendingIntent, which is
        // what a tap would start.
        assertEquals("+41441234567", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("num"));
    }

    @Test
    public void aCallFromAnExtraNumberNamesTheExtra() throws Exception {
        // The receiver is called directly with a ringing Intent, with no screening step. The title
        // then shows the extra entry's name with its branch in parentheses.
        new IncomingCallReceiver().onReceive(app, ringing("031 555 01 02"));
        assertEquals("Bäckerei Sonne AG (Filiale Bahnhof)", awaitLookupNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void onOlderAndroidTheDetectServiceShowsTheName() throws Exception {
        // SDK_INT is lowered before the service is created, so DetectService is set up as on that
        // level. The shadow TelephonyManager's switch to CALL_STATE_RINGING then drives the
        // lookup.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        Robolectric.buildService(DetectService.class).create();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "0791234567");
        // For this 079 number, the title has "(mobile)" after the name.
        assertEquals("Muster Max (mobile)", awaitLookupNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void anUnknownNumberFindsNothing() throws Exception {
        // A one-element array lets the callback lambda store its result, since a lambda may only
        // capture effectively final locals. The latch opens once, when that callback has run.
        TelResult[] result = new TelResult[1];
        CountDownLatch done = new CountDownLatch(1);
        new Search(app).searchTelEntries("+41449999999", "0449999999", "1", 1, 1, r -> {
            result[0] = r;
            done.countDown();
        });
        // The 10-second bound makes a lookup that never calls back fail the test instead of
        // hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(0, result[0].getListSize());
    }

    @Test
    public void theCallCenterListFromTheServerMutesItsNumbers() throws Exception {
        // An empty Intent is enough to start the list update. The test then waits until the
        // callcenterdb_sql_time pref turns positive, and only then counts the three imported rows.
        new UpdateCallcenterReceiver().onReceive(app, new Intent());
        await(() -> prefs().getInt("callcenterdb_sql_time", 0) > 0);
        assertEquals(3, new CallcenterDB(app).count());
        // The screened number is in the imported list, so the ringer is set to silent. The notice
        // shows the suppression title, with the list entry's text as its body.
        screen("022 555 00 11");
        Notification notice = awaitLookupNotification();
        assertEquals(AudioManager.RINGER_MODE_SILENT, app.getSystemService(AudioManager.class).getRingerMode());
        assertEquals(app.getString(R.string.callcenter_ring_tone_suppressed), notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Phone Sales SA, surveys", notice.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theAddContactLinkOpensTheContactsWithTheEntry() throws Exception {
        // commit() writes the flag synchronously, so it is in place before start() builds the
        // activity.
        prefs().edit().putBoolean("anticallcenterconfirm", true).commit();
        MainActivity activity = start();
        // Clearing the queue makes the next started activity the one the link opens, and not one
        // left over from startup.
        shadowOf(activity).clearNextStartedActivities();
        assertTrue(shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), "app://tel/addcontact?id=c3d4"));
        // The insert Intent is started only after the entry has been fetched, so the test waits
        // for it instead of reading at once.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Marktgasse 5, 3011 Bern, Switzerland", insert.getStringExtra(ContactsContract.Intents.Insert.POSTAL));
    }
}
