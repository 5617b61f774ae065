package velriro.com.clh_gateway.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageReceiver extends BroadcastReceiver {

    /**
     * Eagerly created single instance. onReceive is empty, so registering it has no effect yet.
     */
    private static MessageReceiver ourInstance = new MessageReceiver();

    public static MessageReceiver getInstance() {
        return ourInstance;
    }

    private MessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
