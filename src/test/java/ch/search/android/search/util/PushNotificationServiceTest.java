/*
 * Feeds push messages to the Firebase and Huawei services and to
 * PushNotificationService.handleData, then reads the results from the NotificationManager shadow.
 * The tests check the notification id (the message id's hashCode), title, text, channel, icon and
 * tap URL. They also check the fallbacks for a missing channel and an unknown icon, and how the
 * importance value maps to the channel importance.
 */
package ch.search.android.search.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import ch.search.android.search.R;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
    /**
     * Both the notifications and the channels are read back from this application-level manager.
     */
    private final NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    /**
     * Arguments alternate between key and value, so an even count is needed: an odd one throws at
     * keysAndValues[i + 1].
     */
    private static Map<String, String> message(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensItsUrl() {
        PushNotificationServiceGms service = Robolectric.buildService(PushNotificationServiceGms.class).get();
        // channel_id "meteo" becomes channel "ch.search.android.search.meteo", and the icon name
        // "notification_tel" selects that drawable.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(message("id", "m1", "title", "Rain",
                "body", "Rain from 5 pm", "url", "https://search.example/meteo/", "channel_id", "meteo", "icon", "notification_tel")).build());
        // The notification is posted under the hashCode of the message's "id".
        Notification notification = shadowOf(notifications).getNotification("m1".hashCode());
        assertEquals("Rain", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rain from 5 pm", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ch.search.android.search.meteo", notification.getChannelId());
        assertEquals(R.drawable.notification_tel, notification.getSmallIcon().getResId());
        assertEquals("https://search.example/meteo/", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void aHuaweiPushMessageBecomesTheSameNotification() {
        PushNotificationServiceHms service = Robolectric.buildService(PushNotificationServiceHms.class).get();
        // With no channel_id, the notification goes to the push_notifications channel.
        service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(message("id", "m2", "title", "Stau", "icon", "unknown")));
        Notification notification = shadowOf(notifications).getNotification("m2".hashCode());
        assertEquals("Stau", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("ch.search.android.search.push_notifications", notification.getChannelId());
        assertEquals("an unknown icon falls back", R.drawable.notification_search, notification.getSmallIcon().getResId());
    }

    @Test
    public void theImportanceSetsTheChannelsImportance() {
        // The values map as -2 to min, -1 to low, 0 to default, 1 to high. 5 also gives high, and
        // the non-numeric "loud" gives default.
        String[][] cases = {{"-2", "min"}, {"-1", "low"}, {"0", "default"}, {"1", "high"}, {"5", "high"}, {"loud", "default"}};
        int[] expected = {NotificationManager.IMPORTANCE_MIN, NotificationManager.IMPORTANCE_LOW, NotificationManager.IMPORTANCE_DEFAULT,
                NotificationManager.IMPORTANCE_HIGH, NotificationManager.IMPORTANCE_HIGH, NotificationManager.IMPORTANCE_DEFAULT};
        for (int i = 0; i < cases.length; i++) {
            // Each case gets its own channel, c0 to c5, so every check reads a channel created by
            // that case.
            String channel = "c" + i;
            PushNotificationService.handleData(RuntimeEnvironment.getApplication(), message("importance", cases[i][0], "channel_id", channel));
            assertEquals(cases[i][0], expected[i], notifications.getNotificationChannel("ch.search.android.search." + channel).getImportance());
        }
    }
}
