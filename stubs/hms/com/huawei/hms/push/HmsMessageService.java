/*
 * Stand-in for Huawei Mobile Services, which no registry serves: the service that Huawei's push
 * delivers messages and new tokens to. Without Huawei services on this machine nothing calls it.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
