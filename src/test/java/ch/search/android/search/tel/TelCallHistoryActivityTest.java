/*
 * Runs TelCallHistoryActivity over a faked call log and checks four things. Consecutive calls from
 * one number fold into one row with a count. Contact names fill in after the row is shown. Tapping
 * a row opens MainActivity with the number. A recycled row ignores a late lookup for its previous
 * entry. It also checks that destroying the screen shuts down the lookup executor and drops the
 * call-log and contact observers, and that the screen finishes when its permissions are denied.
 */
package ch.search.android.search.tel;

import static ch.search.android.search.tel.Calls.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ch.search.android.search.MainActivity;
import ch.search.android.search.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class TelCallHistoryActivityTest {

    @Test
    public void listsTheCallsFoldedAndATapSearchesTheNumber() throws Exception {
        // Both permissions are granted before the activity is built. The last test shows that the
        // screen closes without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        Calls.contacts("0441234567", "Bakery Muster");
        Calls.Log log = Calls.callLog();
        long now = System.currentTimeMillis();
        // Each row holds an id, an empty string, a time, a number and a call type, in the column
        // order of the cursor from Calls.callLog(). Rows are added newest first.
        log.calls.addRow(new Object[]{4, "", now, "0441234567", CallLog.Calls.INCOMING_TYPE});
        log.calls.addRow(new Object[]{3, "", now - 30000, "0441234567", CallLog.Calls.INCOMING_TYPE});
        log.calls.addRow(new Object[]{2, "", now - 60000, "0441234567", CallLog.Calls.MISSED_TYPE});
        // The three newest calls come from 0441234567 (incoming, incoming, missed) and fold into
        // one row counted "x 3". The outgoing call to another number makes the second row, so the
        // adapter holds 2 items.
        log.calls.addRow(new Object[]{1, "", now - 120000, "+41791234567", CallLog.Calls.OUTGOING_TYPE});

        TelCallHistoryActivity activity = Robolectric.buildActivity(TelCallHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.tel_call_history);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        assertEquals("x 3", ((TextView) first.findViewById(R.id.count)).getText().toString());
        // The contact name arrives after the row is first drawn, so the test waits for it. The
        // number then moves to the description, formatted and ending in a space.
        await(() -> "Bakery Muster".equals(((TextView) first.findViewById(R.id.title)).getText().toString()));
        assertEquals("044 123 45 67 ", ((TextView) first.findViewById(R.id.description)).getText().toString());
        // The number with no contact keeps its formatted number as the title, ending in a space.
        assertEquals("+41 79 123 45 67 ", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Tapping the second row sends MainActivity to //tel/call_notification. The "num" extra is
        // the same formatted string as shown, trailing space included.
        shadowOf(list).performItemClick(1);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("//tel/call_notification", search.getDataString());
        assertEquals("+41 79 123 45 67 ", search.getStringExtra("num"));
    }

    @Test
    public void aReusedRowShowsItsNewEntryAndClosingTheScreenEndsObserversAndLookups() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        Calls.contacts("0441234567", "Bakery Muster");
        Calls.Log log = Calls.callLog();
        log.calls.addRow(new Object[]{2, "", System.currentTimeMillis(), "0441234567", CallLog.Calls.INCOMING_TYPE});
        log.calls.addRow(new Object[]{1, "", System.currentTimeMillis() - 60000, "+41791234567", CallLog.Calls.OUTGOING_TYPE});
        ActivityController<TelCallHistoryActivity> screen = Robolectric.buildActivity(TelCallHistoryActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.tel_call_history);
        shadowOf(list).populateItems();
        // This waits for the first lookup to finish, so that only the lookup started by the
        // getView call below is pending afterwards.
        await(() -> "Bakery Muster".equals(((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString()));

        // the lookup of the first entry answers after its row was reused for the second
        BaseAdapter adapter = (BaseAdapter) list.getAdapter();
        // A fresh row for entry 0 starts a lookup for that entry's number.
        View row = adapter.getView(0, null, list);
        // The loop polls every 10 ms, for at most 500 × 10 ms = 5 s, until the lookup's answer has
        // been posted to the main looper, without running it yet.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        // The same row is rebound to entry 1 while entry 0's answer is still queued.
        adapter.getView(1, row, list);
        shadowOf(Looper.getMainLooper()).runOneTask();
        // runOneTask delivered entry 0's answer after the rebind. The title must still show entry
        // 1's number, so the holder has to drop an answer for an entry it no longer shows.
        assertEquals("+41 79 123 45 67 ", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // The holder is kept before destroy so that its executor can be checked afterwards.
        TelCallHistoryActivity.CallLogEntryHolder shown = (TelCallHistoryActivity.CallLogEntryHolder) list.getChildAt(0).getTag();
        screen.destroy();
        assertTrue(shown.executor.isShutdown());
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // After destroy, no observer may remain on either the call-log or the phone-lookup URI.
        assertTrue(resolver.getContentObservers(CallLog.Calls.CONTENT_FILTER_URI).isEmpty());
        assertTrue(resolver.getContentObservers(ContactsContract.PhoneLookup.CONTENT_FILTER_URI).isEmpty());
    }

    @Test
    public void withoutTheCallLogPermissionTheScreenCloses() {
        // No permissions are granted here, so setup ends with a permission request, which is read
        // back below.
        TelCallHistoryActivity activity = Robolectric.buildActivity(TelCallHistoryActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both results are denied, and that alone must make the activity finish.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
