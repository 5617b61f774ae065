/*
 * Settings screen with three rows that open other screens and an exit button that logs the user
 * out. Logout clears the in-memory session and the cached login and company data. It also removes
 * the stored login object and the saved account and password, and stops LocationService before the
 * screen closes. The shared RemoteServiceManager is registered and bound in onCreate and released
 * in onDestroy.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.MSharePrefsTools;
import velriro.com.clh_gateway.tool.Tools;

public class SettingActivity extends BaseFlingRightActivity {
    private LinearLayout ll_personal_center;
    private LinearLayout ll_personal_safe;
    private LinearLayout ll_about;
    private Button bt_exit;
    RemoteServiceManager remote;
    private Gson gson;
    /**
     * Read from the cached login in onCreate. It stays 0 when no login is cached or when reading
     * it throws.
     */
    long accountId;
    LoginOut loginOut;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting);
        setContentView(R.layout.setting_activity);
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();

        bindView();
        bindListener();

        // The login is read after the views are bound; a failure is only printed, so the screen
        // still opens.
        try {
            loginOut = Tools.GetLoginOut();
            if(loginOut != null) {
                accountId = loginOut.accountId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindView() {
        ll_personal_center = (LinearLayout) findViewById(R.id.ll_personal_center);
        ll_personal_safe = (LinearLayout) findViewById(R.id.ll_personal_safe);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        bt_exit = (Button) findViewById(R.id.bt_exit);
    }

    private void bindListener() {
        ll_personal_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sIntent = new Intent(SettingActivity.this,PersonalDataActivity.class);
                startActivity(sIntent);
            }
        });
        ll_personal_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sIntent = new Intent(SettingActivity.this, SafeActivity.class);
                startActivity(sIntent);
            }
        });
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sIntent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(sIntent);
            }
        });
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logout runs before finish, and Constant.isShow is reset to 0 after the screen
                // has been told to close.
                logout();
                SettingActivity.this.finish();
                Constant.isShow = 0;
            }
        });
    }

    private void logout() {
        // The session is cleared in memory first, then its stored copy, then the cached login and
        // company objects.
        MyApplication.session = "";
        MSharePrefsTools.storePrefs(MyApplication.session, "", this);
        MyApplication.getInstance().getCacheBean().setLoginOut(null);
        MyApplication.getInstance().getCacheBean().setQueryMemberCompanyOut(null);

        SharedPreferences sp_myloginout = getSharedPreferences("MyLoginOut", MODE_PRIVATE);
        SharedPreferences.Editor sp_myloginout_et = sp_myloginout.edit();
        // Writing null removes the key from the preferences, and commit writes the change
        // synchronously before logout goes on.
        sp_myloginout_et.putString("LoginOut", null);
        sp_myloginout_et.commit();
        //清除保存的账号和密码
        SharedPreferences sf_account = getSharedPreferences("Account", MODE_PRIVATE);
        SharedPreferences.Editor sf_account_et = sf_account.edit();
        // Both saved credentials are removed, so no account name or password remains stored after
        // logout.
        sf_account_et.putString("Account", null);
        sf_account_et.putString("Password", null);
        sf_account_et.commit();
        // Stopping LocationService is part of logout; stopService has no effect if the service is
        // not running.
        Intent stopIntent = new Intent(this, LocationService.class);
        stopService(stopIntent);
    }

    /**
     * Both callbacks only log the service name and the message.
     */
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            Log.e(tag,"onRequestSuccess:"+service_name+":"+message);
        }
        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.e(tag,"onRequestFailed:"+service_name+":"+resultMessage);
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration and service binding made in onCreate.
        super.onDestroy();
        if(remote!=null){
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(SettingActivity.this);
        }
    }
}
