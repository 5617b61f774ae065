/*
 * Lets the user review a shop after receiving points. It fills a header with the shop's image,
 * name and point count, then sends the star rating, trimmed comment and show/hide choice as one
 * "shopReview" request through the shared RemoteServiceManager. The intent's "flag" picks the data
 * source: 1 means separate extras, anything else means the serialized "co" object. The submit
 * button stays locked while a request is pending and the callback unlocks it. A status "1" reply
 * closes the screen, and onDestroy undoes the register and bind done in onCreate.
 */
package velriro.com.clh_gateway.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsOut;
import com.dorbebex.shopex.app.dto.portal.ShopReviewIn;
import com.dorbebex.shopex.app.dto.portal.ShopReviewOut;
import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class ReceiveCreditsAssessActivity extends BaseFlingRightActivity {

    BitmapUtils bitmapUtils;
    private TextView tv_assess;
    private TextView tv_assess_name;
    private TextView tv_assess_number;
    private EditText et_assess;
    private CheckBox cb_assess;
    private Button bt_assess;
    String accountPointsToMemberIds;
    private RatingBar rb_assess;
    RemoteServiceManager remote;
    String id;
    String shopImgUrl;
    String jiluId;
    String name;
    String points;
    /**
     * Read from the intent with a default of 999, so a missing extra takes the non-1 path that
     * reads everything from co.
     */
    int flag;
    /**
     * Sent as ShopReviewIn.isShow, where the inline notes give "0" as yes and "1" as no. The
     * checkbox sets "0" when checked and "1" when unchecked, and the field stays "1" until the box
     * is first toggled.
     */
    String isShow = "1";
    /**
     * Stays 0 when no login record is found, and is then sent as userId "0".
     */
    long accountId;
    CustomerReceivePointsOut co;
    LoginOut loginout;
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assess_activity);
        setTitle("发表评论");
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        // All the extras are read in one try block, so an exception skips the remaining reads and
        // the login lookup, leaving those fields at their defaults while the view is still built.
        try {
            flag = getIntent().getIntExtra("flag", 999);
            id = getIntent().getStringExtra("shopId");
            shopImgUrl = getIntent().getStringExtra("shopImgUrl");
            jiluId = getIntent().getStringExtra("jiluId");
            name = getIntent().getStringExtra("shopName");
            points = getIntent().getStringExtra("shopPoints");
            co = (CustomerReceivePointsOut) getIntent().getSerializableExtra("co");
            accountPointsToMemberIds = getIntent().getStringExtra("accountPointsToMemberIds");
            Log.e("co", gson.toJson(co));
            loginout = Tools.GetLoginOut();
            if (loginout != null) {
                accountId = loginout.accountId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bindView reads flag, name, points and co, so it must run after the extras are loaded.
        bindView();
        bindListener();

    }


    private void bindView() {
        tv_assess = (TextView) findViewById(R.id.tv_assess);
        tv_assess_name = (TextView) findViewById(R.id.tv_assess_name);
        tv_assess_number = (TextView) findViewById(R.id.tv_assess_number);
        et_assess = (EditText) findViewById(R.id.et_assess);
        cb_assess = (CheckBox) findViewById(R.id.cb_assess);
        bt_assess = (Button) findViewById(R.id.bt_assess);
        rb_assess = (RatingBar) findViewById(R.id.rb_assess);
        rb_assess.getRating();
        Log.e(" rb_assess.getRating();", " rb_assess.getRating();" + rb_assess.getRating());
        // Uses the application-wide BitmapUtils and builds one from the application context only
        // when that is still null.
        bitmapUtils = MyApplication.bitmapUtils;
        if (bitmapUtils == null) {
            bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
        }
        // With flag 1 the header shows the shopImgUrl, shopName and shopPoints extras; otherwise
        // it shows co.shopImgUrl, co.shopName and co.lingquNum. A null or empty URL is passed on
        // as "", and the count gets the "积分" suffix, so points "20" shows as "20积分".
        if (flag == 1) {
            if (!TextUtils.isEmpty(shopImgUrl)) {
                bitmapUtils.display(tv_assess, shopImgUrl);
            } else {
                bitmapUtils.display(tv_assess, "");
            }
            tv_assess_name.setText(name);
            tv_assess_number.setText(points + "积分");
        } else {
            if (!TextUtils.isEmpty(co.shopImgUrl)) {
                bitmapUtils.display(tv_assess, co.shopImgUrl);
            } else {
                bitmapUtils.display(tv_assess, "");
            }
            tv_assess_name.setText(co.shopName);
            tv_assess_number.setText(co.lingquNum + "积分");
        }


    }

    private void bindListener() {
        cb_assess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isShow = "0";//是
                } else {
                    isShow = "1";//否
                }
            }
        });
        bt_assess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(ReceiveCreditsAssessActivity.this, et_assess.getWindowToken());
                // Only text that is non-empty after trimming is sent; whitespace-only input gets
                // the empty-comment toast instead.
                if (!TextUtils.isEmpty(et_assess.getText().toString().trim())) {
//                    评论用户积分
                    if (flag == 1) {
                        submitAssess(remote, id, jiluId);
                        // The button is greyed and disabled after sending to block duplicate
                        // submissions. It is re-enabled when a parsed "shopReview" reply arrives
                        // or the request fails.
                        bt_assess.setBackgroundResource(R.drawable.grey);
                        bt_assess.setEnabled(false);
                    } else {
                        submitAssess(remote, co.complayId, accountPointsToMemberIds);
                        bt_assess.setBackgroundResource(R.drawable.grey);
                        bt_assess.setEnabled(false);

                    }

                } else {
                    toastShort("评论内容不能为空！");
                }

            }
        });
    }


    /**
     * Builds a ShopReviewIn from the current screen state and the given ids. The map holds a
     * single "shopReview" entry, so the loop sends exactly one request, and the callback matches
     * its reply by that service name.
     */
    public void submitAssess(RemoteServiceManager remote, String complayId, String accountPointsToMemberIds) {
        Map<String, Object> map = new HashMap<String, Object>();
        ShopReviewIn si = new ShopReviewIn();
        si.userId = String.valueOf(accountId);//用户id
        si.companyId = complayId;//商家id
        si.isShow = isShow;//是否显示 0是1否
        // The cast binds before the multiplication, so the rating is cut to a whole number first
        // and then doubled: 3.5 stars gives 3 * 2 = "6", and 5 stars gives "10".
        si.scrore = String.valueOf((int) rb_assess.getRating() * 2);//总体印象
        si.content = String.valueOf(et_assess.getText().toString().trim());//评语
        si.accountPointsToMemberId = accountPointsToMemberIds;//记录id
        Log.e(tag, gson.toJson(si));
        map.put("shopReview", si);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    /**
     * Replies for every service arrive here and are all logged, but only "shopReview" is acted on.
     */
    public CallBackListener callBackListener = new CallBackListener() {

        @Override
        public void onRequestSuccess(String service_name, String token, String message) {//成功
            if ("shopReview".equals(service_name)) {
                // A status "1" reply shows the image toast with retMsg and closes the screen. A
                // status "0" reply shows retMsg and keeps the form for another try, and any other
                // status only re-enables the button.
                ShopReviewOut co = gson.fromJson(message, ShopReviewOut.class);
                if (co != null) {
                    bt_assess.setBackgroundResource(R.drawable.selector_bt_red_e30045);
                    bt_assess.setEnabled(true);
                    if ("1".equals(co.retStatus)) {
                        MTools.ImageTosat(ReceiveCreditsAssessActivity.this, R.drawable.wtf, co.retMsg);
                        finish();
                    } else if ("0".equals(co.retStatus)) {
                        Toast.makeText(ReceiveCreditsAssessActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();

                    }
                }
            }
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {//失败
            // Any failure, whatever its service name, re-enables the button and shows
            // resultMessage.
            bt_assess.setBackgroundResource(R.drawable.selector_bt_red_e30045);
            bt_assess.setEnabled(true);
            Toast.makeText(ReceiveCreditsAssessActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when remote was never assigned; otherwise it reverses the bind and register done
        // in onCreate.
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
    }
}
