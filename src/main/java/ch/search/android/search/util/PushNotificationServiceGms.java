package ch.search.android.search.util;

import ch.search.android.search.SearchApp;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Firebase entry point; the payload is handled by the shared PushNotificationService.
 */
public class PushNotificationServiceGms extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushNotificationService.handleData(this, remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        // Every new token is forwarded so the server can address this installation.
        super.onNewToken(token);

        LangUtil.ED("Refreshed token: " + token);

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        SearchApp.registerPushNotificationToken(getApplicationContext(), token);
    }

}
