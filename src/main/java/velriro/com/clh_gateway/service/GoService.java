package velriro.com.clh_gateway.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import velriro.com.clh_gateway.tool.Log;

public class GoService extends Service {

    public GoService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // 返回从aidl编译的基stub类
        return goBinder;
    }

    /**
     * 按指定 action 启动 MainService
     */
    public final IGoInterface.Stub goBinder = new IGoInterface.Stub() {

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public void goService(String action) throws RemoteException {
            Intent intent = new Intent(GoService.this, MainService.class);
            intent.setAction(action);
            startService(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("onCreate is Go.");
    }

    /**
     * Every start, whatever the incoming intent, restarts MainService with the CONNECT action,
     * pinned to this package by setPackage.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("onStartCommand is Go. start Main Service");
        Intent connectIntent = new Intent(GoService.this, MainService.class).setPackage("velriro.com.clh_gateway");
        connectIntent.setAction("velriro.com.clh_gateway.action.CONNECT");
        startService(connectIntent);
        // The flags are replaced by START_STICKY, but the base class returns its own value, so
        // that argument does not change the result.
        return super.onStartCommand(intent, START_STICKY, startId);
    }
}
