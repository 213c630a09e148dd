/*
 * Receives Firebase instance-ID token refreshes and only logs the new token's length, or 0 when
 * the token is null.
 */
package ch.search.android.search.util;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class PushNotificationTokenService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        LangUtil.ED("Refreshed token, length: " + (refreshedToken == null ? 0 : refreshedToken.length()));
    }
}
