package velriro.com.clh_gateway.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import velriro.com.clh_gateway.service.MainService;
import velriro.com.clh_gateway.tool.Log;
import velriro.com.clh_gateway.xmpp.XmppComponent;

/**
 * 服务请求管理：每个请求一个 token，结果只交给该请求的监听器一次（主线程）；
 * 连接未建立前的请求在连接成功后发送；界面注销后不再回调。
 */
public class RemoteServiceManager {

    private static RemoteServiceManager instance;

    private final Gson gson = new Gson();
    /** 每个界面一个结果接收者 */
    private final Map<Context, BroadcastReceiver> receivers = new HashMap<Context, BroadcastReceiver>();
    /** 已发出、等待结果的请求，按 token */
    private final Map<String, Request> requests = new LinkedHashMap<String, Request>();
    /** 连接建立前的请求 */
    private final List<Request> waiting = new ArrayList<Request>();

    private static class Request {
        Context context;
        String service_name;
        String version;
        String token;
        String data;
        CallBackListener listener;
    }

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized RemoteServiceManager getInstance() {
        if (instance == null) {
            instance = new RemoteServiceManager();
        }
        return instance;
    }

    /**
     * 注册结果广播的接收者；同一界面注册多次只有一个
     */
    public synchronized void registerRequestReceiver(final Context context) {
        // One receiver per context. Registering again is a no-op until it is unregistered.
        if (receivers.containsKey(context)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // When the connection comes up, each context resends only its own waiting
                // requests.
                if (MainService.ACTION_CONNECTION_CHANGED.equals(intent.getAction())) {
                    if (intent.getIntExtra("new_state", 0) == MainService.STATE_CONNECTED) {
                        sendWaiting(context);
                    }
                } else {
                    // Any other action is a reply. Broadcast receivers run on the main thread, so
                    // listeners do too.
                    deliver(context, intent);
                }
            }
        };
        receivers.put(context, receiver);
        IntentFilter filter = new IntentFilter(MainService.ACTION_BACK_RECEIVED);
        filter.addAction(MainService.ACTION_CONNECTION_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    public synchronized void unRegisterRequestReceiver(Context context) {
        BroadcastReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        // The context's pending and waiting requests are dropped, so no callback reaches a screen
        // that is gone.
        forget(context);
    }

    /**
     * 启动连接服务（已连接时不重复连接）
     */
    public void bindService(Context context) {
        Intent intent = new Intent(context, MainService.class);
        intent.setAction(MainService.ACTION_CONNECT);
        context.startService(intent);
    }

    public void unBindService(Context context) {
        forget(context);
    }

    public void requestService(Context context, String service_name, String version, Object param,
                               CallBackListener listener) throws UnsupportedEncodingException {
        Request request = new Request();
        request.context = context;
        request.service_name = service_name;
        request.version = version;
        // A random token per request pairs each reply with its listener.
        request.token = UUID.randomUUID().toString();
        // Gson turns a null param into "null".
        request.data = gson.toJson(param);
        request.listener = listener;
        send(request);
    }

    private synchronized void send(Request request) {
        // The request is stored before sending so a fast reply can find it. On CONNECTION_LOST it
        // moves to waiting and a connect is started.
        requests.put(request.token, request);
        int ret = XmppComponent.getInstance(request.context.getApplicationContext())
                .requestService(request.service_name, request.version, request.token, request.data);
        if (ret == XmppComponent.CONNECTION_LOST) {
            requests.remove(request.token);
            waiting.add(request);
            bindService(request.context);
        }
    }

    private void sendWaiting(Context context) {
        // Matching requests are collected under the lock and sent after it is released. send may
        // put them back into waiting.
        List<Request> ready = new ArrayList<Request>();
        synchronized (this) {
            for (Iterator<Request> it = waiting.iterator(); it.hasNext(); ) {
                Request request = it.next();
                if (request.context == context) {
                    ready.add(request);
                    it.remove();
                }
            }
        }
        for (Request request : ready) {
            send(request);
        }
    }

    private void deliver(Context context, Intent intent) {
        Request request;
        synchronized (this) {
            request = requests.get(intent.getStringExtra("token"));
            // Unknown tokens, tokens already answered, and replies meant for another context are
            // ignored. Removing the token means each result is delivered at most once.
            if (request == null || request.context != context) {
                return;
            }
            requests.remove(request.token);
        }
        String service_name = intent.getStringExtra("service_name");
        // Only "1" counts as success. A missing result is a failure.
        if ("1".equals(intent.getStringExtra("result"))) {
            request.listener.onRequestSuccess(service_name, request.token, intent.getStringExtra("message"));
        } else {
            Log.d("request failed: " + service_name + ":" + intent.getStringExtra("resultMessage"));
            request.listener.onRequestFailed(service_name, request.token, intent.getStringExtra("resultMessage"));
        }
    }

    private synchronized void forget(Context context) {
        for (Iterator<Request> it = requests.values().iterator(); it.hasNext(); ) {
            if (it.next().context == context) {
                it.remove();
            }
        }
        for (Iterator<Request> it = waiting.iterator(); it.hasNext(); ) {
            if (it.next().context == context) {
                it.remove();
            }
        }
    }
}
