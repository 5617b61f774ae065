/*
 * Prepares a detail screen for one record. It binds the shared RemoteServiceManager and registers
 * this activity as its request receiver. It reads the record id passed under the "instanceId"
 * extra and the logged-in account id, and on destroy it unbinds and unregisters again.
 */
package velriro.com.clh_gateway.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.lidroid.xutils.BitmapUtils;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

public class LuckyRecordDetailsActivity extends BaseFlingRightActivity {
    private Gson gson;
    RemoteServiceManager remote;
    LoginOut loginOut;
    String accountId = "";
    public static final String tag = LuckyRecordDetailsActivity.class
            .getSimpleName();


    BitmapUtils bitmapUtils;
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_record_details_activity);
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        bindView();
        // Both reads share one try block. If loading the login fails, accountId keeps its initial
        // empty string and the exception is only printed.
        try {
            orderId = getIntent().getStringExtra("instanceId");
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindListener();
    }

    private void bindView() {

    }

    private void bindListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remote is null here only if onCreate never reached its assignment.
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
    }
}
