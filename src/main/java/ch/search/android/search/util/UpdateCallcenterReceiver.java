package ch.search.android.search.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ch.search.android.search.MainActivity;

/*
This class implements a broadcast receiver which updates the callcenter infos
 */
public class UpdateCallcenterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LangUtil.ED("update callcenter cronjob triggered");
        // Each broadcast triggers a refresh of the callcenter list; the receiver keeps no state.
        MainActivity.updateCallcenterList(context);
    }
}
