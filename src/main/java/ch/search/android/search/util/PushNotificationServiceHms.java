package ch.search.android.search.util;

import ch.search.android.search.SearchApp;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * HMS entry point; it handles the same data payload as the Firebase service.
 */
public class PushNotificationServiceHms extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushNotificationService.handleData(this, remoteMessage.getDataOfMap());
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
