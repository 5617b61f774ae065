package velriro.com.clh_gateway.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import velriro.com.clh_gateway.tool.Log;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Each alarm restarts the connection by starting whatever service answers the CONNECT action,
     * so repeated alarms may start it many times.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AlarmReceiver: onReceive.................");
        Intent service = new Intent("velriro.com.clh_gateway.action.CONNECT").setPackage(context.getPackageName());
        context.startService(service);
    }
}
