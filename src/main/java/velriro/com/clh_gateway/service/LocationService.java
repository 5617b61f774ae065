package velriro.com.clh_gateway.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.DynamicSelectIn;
import com.dorbebex.shopex.app.dto.portal.DynamicSelectOut;
import com.dorbebex.shopex.app.dto.portal.MemberCoordinateIn;
import com.dorbebex.shopex.app.dto.portal.MemberCoordinateOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.Tools;

public class LocationService extends Service {

    public static final String TAG = LocationService.class.getSimpleName();
    LocationClient mLocClient;
    /**
     * Static so other classes can read the last fix; both stay 0.0 until the first successful
     * location.
     */
    public static Double Longitude = 0.0;
    public static Double Latitude = 0.0;
    public MyLocationListenner myListener = new MyLocationListenner();
    RemoteServiceManager remote;
    LoginOut loginOut;
    long accountId;
    Gson gson;

    public LocationService() {
    }


    /**
     * Registers and binds the remote manager before the first fix can arrive, because the listener
     * sends requests through it. If reading the login fails, accountId stays 0 and reports go out
     * under user "0".
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate() executed");
        //初始化服务代理
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);//服务接口请求结果的广播接收者，注册广播。
        remote.bindService(this);
        gson = new Gson();
        try {
            loginOut = Tools.GetLoginOut();
            if (loginOut != null)
                accountId = loginOut.accountId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        InitLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() executed");
        // mLocClient is created in onCreate, so it is set by the time the service is destroyed.
        mLocClient.stop();
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);//取消广播
            remote.unBindService(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void InitLocation() {
        mLocClient = new LocationClient(this);     //声明LocationClient类
        mLocClient.registerLocationListener(myListener);  //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);                //打开gps
        option.setCoorType("bd09ll");         //设置坐标类型
        // scanspan is taken as minutes, e.g. "5" gives 5 * 60 * 1000 = 300000 ms. A non-numeric
        // value throws NumberFormatException here, and large values can overflow int.
        if (loginOut != null && loginOut.scanspan != null)
            option.setScanSpan(Integer.valueOf(loginOut.scanspan) * 60 * 1000);    //设置发起定位请求的间隔时间为scanspan分钟
        else
            option.setScanSpan(30 * 60 * 1000);    //设置发起定位请求的间隔时间为30分钟
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    // 定位监听器
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Never read; each callback starts with a fresh value.
            Boolean isFrist = true;
            if (location == null)
                return;
            // 这些定位类型视为定位失败
            if (location.getLocType() == 63 || location.getLocType() == 167 || location.getLocType() == 0 || location.getLocType() == 68 || location.getLocType() == 62) {
                Log.d(TAG, "定位失败");
                return;
            }
            Latitude = location.getLatitude();
            Longitude = location.getLongitude();
            // location was already checked for null above, so this branch always runs.
            if (location != null) {
                // Each good fix sends two requests, a coordinate report and a dynamic-count query,
                // both through the shared callBackListener.
                memberCoordinate(remote);
                dynamicSelect(remote, String.valueOf(accountId));
                Log.d(TAG, "MyLocationListenner ------- " + location.getCity());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }

    }

    /**
     * 上报位置信息
     */
    public void memberCoordinate(RemoteServiceManager remote) {
        // The map holds one entry, so the loop makes exactly one request, named by its key. The
        // callback tells replies apart by that name, so the key must match the name checked in
        // onRequestSuccess.
        Map<String, Object> map = new HashMap<String, Object>();
        MemberCoordinateIn memberCoordinateIn = new MemberCoordinateIn();
        memberCoordinateIn.userId = String.valueOf(accountId);
        // Reads the static fields, so the coordinates may come from a later fix than the one that
        // triggered this call.
        memberCoordinateIn.latitude = String.valueOf(Latitude);
        memberCoordinateIn.longitude = String.valueOf(Longitude);
        map.put("memberCoordinate", memberCoordinateIn);
        Log.e(TAG, "MemberCoordinateIn       " + gson.toJson(memberCoordinateIn));

        String service_name = "";
        Object object = new Object();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            service_name = entry.getKey();
            object = entry.getValue();

            try {
                //真正请求服务
                remote.requestService(this, service_name, "1", object, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(TAG, "UnsupportedEncodingException:" + service_name);
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取动态最新数目
     */
    private void dynamicSelect(RemoteServiceManager remote, String id) {
        // Same one-entry map pattern as memberCoordinate; "dynamicSelect" must match the name
        // checked in the callback.
        Map<String, Object> map = new HashMap<String, Object>();
        DynamicSelectIn dsi = new DynamicSelectIn();
        dsi.userId = id;
        map.put("dynamicSelect", dsi);
        Log.e(TAG, "dynamicSelect           =                " + gson.toJson(dsi));

        String service_name = "";
        Object object = new Object();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            service_name = entry.getKey();
            object = entry.getValue();

            try {
                //真正请求服务
                remote.requestService(this, service_name, "1", object, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(TAG, "UnsupportedEncodingException:" + service_name);
                e.printStackTrace();
            }
        }
    }

    /**
     * 服务接口的请求结果监听器
     */
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            // A reply is logged even when it failed to parse or retStatus is not "1".
            if ("memberCoordinate".equals(service_name)) {
                MemberCoordinateOut memberCoordinateOut = gson.fromJson(message, MemberCoordinateOut.class);
                if (memberCoordinateOut != null && "1".equals(memberCoordinateOut.retStatus)) {
                    Log.d(TAG, "MemberCoordinateOut:" + gson.toJson(memberCoordinateOut));
                }
                Log.e(TAG, "onRequestSuccess:" + service_name + ":" + message);
            }

            if ("dynamicSelect".equals(service_name)) {
                DynamicSelectOut dso = gson.fromJson(message, DynamicSelectOut.class);
                if (dso != null && "1".equals(dso.retStatus)) {
                    // Only a dynamicNum of exactly "1" sets isShow to 1; any other value,
                    // including a larger count, clears it.
                    if ("1".equals(dso.dynamicNum))
                        Constant.isShow = 1;
                    else
                        Constant.isShow = 0;
                    // Sends what=1 to the application handler so the UI can refresh from
                    // Constant.isShow. Nothing is sent when the handler is null.
                    Handler handler = ((MyApplication) getApplication()).getHandler();
                    Message msg = new Message();
                    msg.what = 1;
                    if (handler != null)
                        handler.sendMessage(msg);
                }
                Log.e(TAG, "onRequestSuccess:" + service_name + ":" + message);
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.d(TAG, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };

}
