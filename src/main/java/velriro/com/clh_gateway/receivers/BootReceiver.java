package velriro.com.clh_gateway.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootReceiver extends BroadcastReceiver {

    /**
     * Starts the connection service after boot only when the "startAtBoot" preference is true. A
     * missing preference counts as false, so nothing starts until it has been saved.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = context.getSharedPreferences("clh_gateway", Context.MODE_PRIVATE);
        boolean startAtBoot = pref.getBoolean("startAtBoot", false);
        if (startAtBoot) {
            Intent service = new Intent("velriro.com.clh_gateway.action.CONNECT").setPackage(context.getPackageName());
            context.startService(service);
        }
    }
}
