/*
 * Checks that push tokens reach the server's registrations.tsv exactly once per token and that a
 * failed send is not recorded as done. The SearchServer is started before each test, and
 * ANDROID_ID is fixed so records can be matched by device. Because requests run asynchronously on
 * the Volley queue, tests wait with Calls.await, or for a request-finished event, before they
 * assert.
 */
package ch.search.android.search;

import static ch.search.android.search.tel.Calls.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import ch.search.android.search.util.PushNotificationServiceGms;
import ch.search.android.search.util.PushNotificationServiceHms;

import com.android.volley.RequestQueue;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class SearchAppTest {
    /**
     * The preference key under which the last successfully sent token is cached.
     */
    private static final String CACHE_KEY = "pushnotification_token_cache_key";
    private Application app;

    @Before
    public void startServer() throws Exception {
        SearchServer.start();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @Test
    public void aNewTokenReachesTheServerOncePerCacheKey() throws Exception {
        // Counts are taken relative to the records present at the start, so earlier registrations
        // do not affect the checks.
        int before = SearchServer.records("registrations.tsv").size();
        Robolectric.buildService(PushNotificationServiceGms.class).get().onNewToken("token-1");
        // Waits for both the server record and the cached key, since the key is expected only
        // after the send succeeds.
        await(() -> SearchServer.records("registrations.tsv").size() == before + 1 && Robot.prefs().contains(CACHE_KEY));
        // The same token from the other push service adds no record, while token-2 adds exactly
        // one.
        Robolectric.buildService(PushNotificationServiceHms.class).get().onNewToken("token-1");
        SearchApp.registerPushNotificationToken(app, "token-2");
        await(() -> SearchServer.records("registrations.tsv").size() == before + 2);
        List<String> registrations = SearchServer.records("registrations.tsv");
        assertTrue(registrations.get(before).startsWith("device-1\ttoken-1\t" + SearchApp.USER_AGENT));
        assertTrue(registrations.get(before + 1).startsWith("device-1\ttoken-2\t"));
        // Gives a late duplicate request time to arrive before the count is checked a last time.
        Thread.sleep(200);
        assertEquals("the same token again is not sent", before + 2, SearchServer.records("registrations.tsv").size());
    }

    @Test
    public void aFailedRegistrationIsNotTakenForSent() throws Exception {
        Robot.prefs().edit().putString("servertype", "dev").commit(); // the stand-in has no /app--dev/ and answers 404
        AtomicBoolean finished = new AtomicBoolean();
        // The listener fires when the request ends, whatever its outcome, so the test does not
        // need a record to know the request is over.
        SearchApp.mRequestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.set(true);
        });
        SearchApp.registerPushNotificationToken(app, "token-3");
        await(finished::get);
        // With no cached key, the token is not taken for sent.
        assertFalse(Robot.prefs().contains(CACHE_KEY));
    }
}
