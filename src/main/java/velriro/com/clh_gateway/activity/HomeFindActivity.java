/*
 * Shows the Find screen as a set of tiles: two show a coming-soon toast, two open companion apps
 * through MTools.openApp with a download page as fallback, and one opens shop dynamics or, without
 * a login, the login screen. Each resume reloads the stored login, sends "dynamicSelect" to fetch
 * the new-dynamics badge state and, while MyApplication.isLogin is set, sends "useridLongin". All
 * replies arrive at callBackListener and are told apart by service name. The badge state lives in
 * the shared static Constant.isShow, where 0 hides and 1 shows it; the dynamicSelect reply sets
 * it, and opening the dynamics resets it to 0. RemoteServiceManager is registered and bound in
 * onCreate and released in onDestroy.
 */
package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.account.UseridLoginIn;
import com.dorbebex.shopex.app.dto.account.UseridLoginOut;
import com.dorbebex.shopex.app.dto.portal.CallAttentionToIn;
import com.dorbebex.shopex.app.dto.portal.CallAttentionToOut;
import com.dorbebex.shopex.app.dto.portal.DynamicSelectIn;
import com.dorbebex.shopex.app.dto.portal.DynamicSelectOut;
import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * Find
 */
public class HomeFindActivity extends Activity {

    public static final String tag = HomeFindActivity.class.getSimpleName();
    private View rl_box, rl_active, CLH_Channel, CLH_Store, ll_find_activity;
    private TextView title, tv_find_red;
    private ImageView iv_find_pic;
    BitmapUtils bitmapUtils;
    Gson gson;
    RemoteServiceManager remote;
    UseridLoginIn.MobileInfo lm;
    /**
     * Stored login, reloaded on each resume; null means no login is stored, and the dynamics tile
     * then routes to LoginActivity.
     */
    LoginOut loginOut;

    /**
     * Adds the activity once here and once more in onCreate; whether the second add stores a
     * duplicate depends on the collection's type.
     */
    public HomeFindActivity() {
        if (!(MyApplication.setActivities == null)) {
            MyApplication.setActivities.add(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(MyApplication.setActivities == null)) {
            MyApplication.setActivities.add(this);
        }
        setContentView(R.layout.main_find);
        //绑定service
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        bitmapUtils = MyApplication.bitmapUtils;
        // Falls back to building the bitmap loader when the application has none cached.
        if (bitmapUtils == null) {
            bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
        }
        // Must run before bindListener and the setText below, because both use the fields it
        // fills.
        bindView();
        bindListener();
        title.setText("发现");
    }

    private void bindView() {
        iv_find_pic = (ImageView) findViewById(R.id.iv_find_pic);
        tv_find_red = (TextView) findViewById(R.id.tv_find_red);
        title = (TextView) findViewById(R.id.tv_main_title);
        rl_box = findViewById(R.id.rl_box);
        rl_active = findViewById(R.id.rl_active);
        CLH_Store = findViewById(R.id.CLH_Store);
        CLH_Channel = findViewById(R.id.CLH_Channel);
        ll_find_activity = findViewById(R.id.ll_find_activity);
    }

    private void bindListener() {
        rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HomeFindActivity.this, "功能即将开放，敬请期待！", Toast.LENGTH_SHORT).show();
            }
        });
        rl_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HomeFindActivity.this, "功能即将开放，敬请期待！", Toast.LENGTH_SHORT).show();
            }
        });
        CLH_Channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app with this package name, passing the download page as the fallback.
                MTools.openApp(HomeFindActivity.this, "velriro.com.clh_channel", "http://downloads.example/appdown/channel/index.html");
            }
        });
        CLH_Store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.openApp(HomeFindActivity.this, "velriro.com.clh_hypostatic_store", "http://downloads.example/appdown/shop/index.html");
            }
        });
        ll_find_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the badge flag before the dynamics screen returns, so the next onResume
                // hides the badge at once; the callAttentionTo request then reports to the server
                // that the dynamics were opened.
                if (loginOut != null) {
                    Intent fIntent = new Intent(HomeFindActivity.this, FindShopDynamicActivity.class);
                    startActivity(fIntent);
                    Constant.isShow = 0;
                    callAttentionTo(remote,String.valueOf(loginOut.accountId));
                } else {
                    Intent fIntent = new Intent(HomeFindActivity.this, LoginActivity.class);
                    startActivity(fIntent);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Assigned before the click handler can need it, since resume precedes any user tap.
            loginOut = Tools.GetLoginOut();
            lm = Tools.GetMobileInfo();
            if (lm != null && loginOut != null) {
                String accountId = loginOut.accountId.toString();
                // Sent on every resume with a stored login; its reply can set the badge again
                // after the immediate update below.
                dynamicSelect(remote,String.valueOf(loginOut.accountId));
                if (MyApplication.isLogin) {
                    useridLongin(remote, String.valueOf(accountId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Applies the last known badge state straight away instead of waiting for the reply; any
        // value other than 0 or 1 leaves visibility unchanged. For example, after opening dynamics
        // isShow is 0, so the badge stays hidden until a reply with dynamicNum "1" arrives.
        if (Constant.isShow == 0) {
            tv_find_red.setVisibility(View.GONE);
            iv_find_pic.setVisibility(View.GONE);
        } else if (Constant.isShow == 1) {
            tv_find_red.setVisibility(View.VISIBLE);
            iv_find_pic.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the same single login request as on the category screen, keyed by its service name,
     * with the push token from "clh_gateway" preferences and the device info read on resume.
     */
    private void useridLongin(RemoteServiceManager remote, String id) {

        Map<String, Object> map = new HashMap<String, Object>();
        UseridLoginIn useridLoginIn = new UseridLoginIn();
        useridLoginIn.userId = id;
        //固定的1代表android
        useridLoginIn.mobileType = 1;
        //推送使用到
        SharedPreferences cachePreferences = getSharedPreferences(
                "clh_gateway", MODE_PRIVATE);
        useridLoginIn.pushToken = cachePreferences.getString("login", "");
        useridLoginIn.mobileInfo = lm;
        map.put("useridLongin", useridLoginIn);
        Log.e(tag, "useridLongin           =                " + gson.toJson(useridLoginIn));
        for (java.util.Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one dynamicSelect request for the given user, keyed by its service name.
     */
    private void dynamicSelect(RemoteServiceManager remote, String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        DynamicSelectIn dsi = new DynamicSelectIn();
        dsi.userId = id;
        map.put("dynamicSelect", dsi);
        Log.e(tag, "dynamicSelect           =                " + gson.toJson(dsi));
        for (java.util.Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one callAttentionTo request for the given user; its reply is only logged.
     */
    private void callAttentionTo(RemoteServiceManager remote, String id) {
        Map<String, Object> map = new HashMap<String, Object>();
        CallAttentionToIn cati = new CallAttentionToIn();
        cati.userId = id;
        map.put("callAttentionTo", cati);
        Log.e(tag, "callAttentionTo           =                " + gson.toJson(cati));
        for (java.util.Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the manager only if onCreate got far enough to obtain it.
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
        super.onDestroy();
    }

    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            try {
                if ("useridLongin".equals(service_name)) {
                    UseridLoginOut lo = gson.fromJson(message,
                            UseridLoginOut.class);
                    if (lo != null) {
                        // "1" saves the raw reply and device info, starts LocationService and
                        // clears isLogin; "2" is passed to MTools.retStatus; any other status only
                        // logs retMsg.
                        if ("1".equals(lo.retStatus)) {
                            SharedPreferences sfp = HomeFindActivity.this.getSharedPreferences("MyLoginOut",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor et = sfp.edit();
                            et.putString("LoginOut", message);
                            et.putString("LoginInMobileInfo", gson.toJson(lm));
                            // commit is synchronous, so the login is stored before the service
                            // starts.
                            et.commit();
                            Intent startIntent = new Intent(HomeFindActivity.this, LocationService.class);
                            startService(startIntent);
                            MyApplication.isLogin = false;
                        } else if ("2".equals(lo.retStatus)) {
                            MTools.retStatus(gson, lo.retMsg, HomeFindActivity.this);
                        } else {
                            Log.e("HomeFindActivity", lo.retMsg);
                        }
                    }
                    Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
                }
                if ("dynamicSelect".equals(service_name)) {
                    DynamicSelectOut dso = gson.fromJson(message,
                            DynamicSelectOut.class);
                    if (dso != null) {
                        if ("1".equals(dso.retStatus)) {
                            // 动态数量
                            if (dso.dynamicNum.equals("0")) {
                                tv_find_red.setVisibility(View.GONE);
                                iv_find_pic.setVisibility(View.GONE);
                                Constant.isShow = 0;
                            } else if (dso.dynamicNum.equals("1")) {
                                Constant.isShow = 1;
                                // A missing URL still calls display with an empty string rather
                                // than leaving the old image in place.
                                if (!TextUtils.isEmpty(dso.imageUrl)) {
                                    bitmapUtils.display(iv_find_pic,
                                            dso.imageUrl);
                                } else {
                                    bitmapUtils.display(iv_find_pic,
                                            "");
                                }
                                tv_find_red.setVisibility(View.VISIBLE);
                                iv_find_pic.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Log.e("HomeFindActivity", dso.retMsg);
                        }
                    }
                    Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
                }
                // Both result branches only log retMsg, so this reply changes no state.
                if ("callAttentionTo".equals(service_name)) {
                    CallAttentionToOut dso = gson.fromJson(message,
                            CallAttentionToOut.class);
                    if (dso != null) {
                        if ("1".equals(dso.retStatus)) {
                            Log.e("HomeFindActivity", dso.retMsg);
                        } else {
                            Log.e("HomeFindActivity", dso.retMsg);
                        }
                    }
                    Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
                }
            } catch (Exception e) {
                // Parse and UI errors from any of the three replies are printed and the rest of
                // that reply's handling is skipped.
                e.printStackTrace();
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token,
                                    String resultMessage) {
            // Failures are only logged; every request is sent again on the next resume.
            Log.d(tag, "onRequestFailed:" + service_name + ":"
                    + resultMessage);
        }
    };
}
