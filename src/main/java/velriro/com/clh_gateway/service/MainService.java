package velriro.com.clh_gateway.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.component.NotificationIQ;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.Log;
import velriro.com.clh_gateway.xmpp.XmppComponent;

/**
 * 连接服务器：收到 CONNECT 时连接并登录，把连接交给 XmppComponent，广播连接状态，
 * 并把服务返回的 IQ 转为 REQUEST.BACK_RECEIVED 广播。
 */
public class MainService extends Service {

    /**
     * RemoteServiceManager filters on these action strings, so both sides must build them from the
     * same prefix.
     */
    public static final String ACTION_CONNECT = Constant.DEFALUT_ACTION_PREFIX + ".CONNECT";
    public static final String ACTION_CONNECTION_CHANGED = Constant.DEFALUT_ACTION_PREFIX + ".XMPP.CONNECTION_CHANGED";
    public static final String ACTION_CONNECTED = Constant.DEFALUT_ACTION_PREFIX + ".CONNECTED";
    public static final String ACTION_BACK_RECEIVED = Constant.DEFALUT_ACTION_PREFIX + ".REQUEST.BACK_RECEIVED";

    // new_state 的取值
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_FAILED = 4;

    private XMPPTCPConnection connection;
    private boolean connecting = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The provider is registered before any connect so replies parse as NotificationIQ. The
        // packet filter in connect depends on that type.
        ProviderManager.addIQProvider(NotificationIQ.ELEMENT, NotificationIQ.NAMESPACE, new NotificationIQ.Provider());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CONNECT.equals(intent.getAction())) {
            connect();
        }
        // When a sticky restart delivers a null intent, no connect happens.
        return START_STICKY;
    }

    private synchronized void connect() {
        // A second CONNECT is ignored while one is running or once logged in. Otherwise each
        // CONNECT builds a new connection.
        if (connecting || (connection != null && connection.isAuthenticated())) {
            return;
        }
        connecting = true;
        broadcastState(STATE_CONNECTING);
        // Network I/O runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectionConfiguration config = new ConnectionConfiguration(Constant.SERVICE_IP, Constant.SERVICE_PORT, Constant.SERVICE_NAME);
                config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
                XMPPTCPConnection conn = new XMPPTCPConnection(config);
                int state;
                try {
                    conn.connect();
                    conn.loginAnonymously();
                    conn.addPacketListener(replyListener, new PacketTypeFilter(NotificationIQ.class));
                    // connection is set only after login and the listener are in place. This is
                    // why the isAuthenticated check above sees a usable connection.
                    connection = conn;
                    XmppComponent.getInstance(getApplicationContext()).getRegisterListener().newConnection(conn);
                    state = STATE_CONNECTED;
                } catch (Exception e) {
                    Log.d("connect failed: " + e);
                    state = STATE_FAILED;
                }
                // The flag is cleared before the broadcast, so a receiver reacting to FAILED can
                // start a new connect.
                connecting = false;
                broadcastState(state);
            }
        }).start();
    }

    private void broadcastState(int state) {
        Intent intent = new Intent(ACTION_CONNECTION_CHANGED);
        intent.putExtra("new_state", state);
        sendBroadcast(intent);
        // Listeners on either action hear about a successful connect.
        if (state == STATE_CONNECTED) {
            sendBroadcast(new Intent(ACTION_CONNECTED));
        }
    }

    /**
     * 服务返回：会话存入 MyApplication.session，结果按 token 广播
     */
    private final PacketListener replyListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            NotificationIQ iq = (NotificationIQ) packet;
            // A reply without s keeps the previous session.
            if (iq.getS() != null) {
                MyApplication.session = iq.getS();
            }
            Intent intent = new Intent(ACTION_BACK_RECEIVED);
            intent.putExtra("service_name", iq.getCmd());
            intent.putExtra("version", iq.getV());
            intent.putExtra("token", iq.getToken());
            intent.putExtra("result", iq.getResult());
            intent.putExtra("resultMessage", iq.getResultMessage());
            // The JSON goes under "message", the key RemoteServiceManager hands to
            // onRequestSuccess.
            intent.putExtra("message", iq.getData());
            sendBroadcast(intent);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (SmackException.NotConnectedException e) {
                Log.d("disconnect: " + e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
