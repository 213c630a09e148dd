/*
 * Turns a push message's string map into a shown notification. It picks a channel and its
 * importance, creates the channel, and builds the notification with an icon, sound, vibration and
 * light defaults, a priority and an optional link, then posts it. Both push receivers hand their
 * data map here, so every key is optional, and numbers or icon names that cannot be used fall back
 * to defaults.
 */
package ch.search.android.search.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import ch.search.android.search.R;

import java.util.Map;
import java.util.Random;

public class PushNotificationService {

  public static void handleData(ContextWrapper contextWrapper, Map<String, String> data) {
    LangUtil.ED("notification handleData", data.toString());

    // The "importance" value maps to channel importance: below -1 gives min, -1 gives low, 0 or a
    // value that fails to parse gives default, and above 0 gives high; "2", for example, gives
    // high.
    int importance = 0;

    if (data.get("importance") != null) {
      try {
        importance = Integer.parseInt(data.get("importance"));
      } catch(NumberFormatException ignored) {}
    }

    NotificationManager notificationManager = (NotificationManager) contextWrapper.getSystemService(Context.NOTIFICATION_SERVICE);

    // The fixed package prefix is added to channel_id, so messages with the same channel_id share
    // one channel.
    String channelId = "ch.search.android.search." + (data.get("channel_id") != null ? data.get("channel_id") : "push_notifications");
    String channelName = data.get("channel_title") != null ? data.get("channel_title") : "Push Notifications";
    int notificationManagerImportance = NotificationManager.IMPORTANCE_DEFAULT;
    if (importance < -1) {
      notificationManagerImportance = NotificationManager.IMPORTANCE_MIN;
    } else if (importance < 0) {
      notificationManagerImportance = NotificationManager.IMPORTANCE_LOW;
    } else if (importance > 0) {
      notificationManagerImportance = NotificationManager.IMPORTANCE_HIGH;
    }
    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, notificationManagerImportance);
    notificationManager.createNotificationChannel(notificationChannel);

    int icon = R.drawable.notification_search;
    if (data.get("icon") != null) {
      try {
        // getIdentifier returns 0 when no drawable has that name, and the check that follows turns
        // 0 back into the default icon.
        icon = contextWrapper.getResources().getIdentifier(data.get("icon"), "drawable", contextWrapper.getPackageName());
      } catch (Exception ignored) {}
    }
    if (icon == 0) {
      icon = R.drawable.notification_search;
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(contextWrapper, channelId)
        .setContentTitle(data.get("title"))
        .setContentText(data.get("body"))
        .setSmallIcon(icon)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setAutoCancel(true);

    // Only the presence of each key counts: any value, even "false", turns that default on.
    int defaults = 0;
    if (data.get("sound") != null) {
      defaults |= NotificationCompat.DEFAULT_SOUND;
    }
    if (data.get("vibrate") != null) {
      defaults |= NotificationCompat.DEFAULT_VIBRATE;
    }
    if (data.get("lights") != null) {
      defaults |= NotificationCompat.DEFAULT_LIGHTS;
    }
    builder.setDefaults(defaults);

    int priority = NotificationCompat.PRIORITY_DEFAULT;
    if (data.get("priority") != null) {
      try {
        // The parsed priority goes to setPriority as given, without clamping to the known priority
        // constants.
        priority = Integer.parseInt(data.get("priority"));
      } catch(NumberFormatException ignored) {}
    }
    builder.setPriority(priority);

    String url = data.get("url");
    if (url != null) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // NEW_TASK is needed because the context is not necessarily an Activity; the tap opens the
      // URL in whatever app handles ACTION_VIEW.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      PendingIntent pending = PendingIntent.getActivity(contextWrapper, 0, intent, PendingIntent.FLAG_IMMUTABLE);
      builder.setContentIntent(pending);
    }

    int rand = (new Random()).nextInt();
    String notificationId = data.get("id");
    // Messages carrying the same "id" string hash to the same int and replace each other's
    // notification; without an id, a random int gives each message its own entry.
    int id = notificationId != null ? notificationId.hashCode() : rand;

    notificationManager.notify(id, builder.build());
  }

}
