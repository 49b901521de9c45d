package me.seldanix.src;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Held by CSTeacherAttendanceViewActivity, which never registers it; it does nothing on a broadcast.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
