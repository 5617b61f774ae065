package velriro.com.clh_gateway.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReviewIn;
import com.dorbebex.shopex.app.dto.portal.CustomerReviewOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReviewQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerReviewQueryOut;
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

/**
 * 评价订单：extra "id" 为订单号，customerReviewQuery 取出订单商品，打分和评语用 customerReview 提交，成功后关闭。
 */
public class AssessActivity extends BaseFlingRightActivity {

	BitmapUtils bitmapUtils;
	private TextView tv_assess;
	private TextView tv_assess_name;
	private TextView tv_assess_number;
	private EditText et_assess;
	private CheckBox cb_assess;
	private Button bt_assess;
	private RatingBar rb_assess;
	RemoteServiceManager remote;
	Gson gson;
	LoginOut loginOut;
	long accountId;
	String orderId;
	/** 由 customerReviewQuery 返回，提交评价时带上 */
	String orderItemId;

	/**
	 * Receiver and service binding are set up here and released in onDestroy. An error while
	 * reading extras or sending the query is only logged, and the screen stays empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assess_activity);
		setTitle("发表评论");
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		bindView();
		bindListener();
		try {
			orderId = getIntent().getStringExtra("id");
			loginOut = Tools.GetLoginOut();
			// Without a saved login, accountId stays 0 and both requests send userId "0".
			if (loginOut != null) {
				accountId = loginOut.accountId;
			}
			// Sent after accountId and orderId are set, because the request object reads both.
			customerReviewQuery(remote);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindView() {
		tv_assess = (TextView) findViewById(R.id.tv_assess);
		tv_assess_name = (TextView) findViewById(R.id.tv_assess_name);
		tv_assess_number = (TextView) findViewById(R.id.tv_assess_number);
		et_assess = (EditText) findViewById(R.id.et_assess);
		cb_assess = (CheckBox) findViewById(R.id.cb_assess);
		bt_assess = (Button) findViewById(R.id.bt_assess);
		rb_assess = (RatingBar) findViewById(R.id.rb_assess);
		// 订单评价不带是否显示的选项
		cb_assess.setVisibility(View.GONE);
		// Reuse the shared loader and create it only if nothing has made it yet.
		bitmapUtils = MyApplication.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
		}
	}

	private void bindListener() {
		bt_assess.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MTools.closeKeyboard(AssessActivity.this, et_assess.getWindowToken());
				// Whitespace-only text counts as empty. The button stays disabled until a
				// customerReview reply or failure re-enables it, which blocks duplicate submits.
				if (!TextUtils.isEmpty(et_assess.getText().toString().trim())) {
					customerReview(remote);
					bt_assess.setBackgroundResource(R.drawable.grey);
					bt_assess.setEnabled(false);
				} else {
					toastShort("评论内容不能为空！");
				}
			}
		});
	}

	/**
	 * 查询要评价的订单商品
	 */
	private void customerReviewQuery(RemoteServiceManager remote) {
		Map<String, Object> map = new HashMap<String, Object>();
		CustomerReviewQueryIn ci = new CustomerReviewQueryIn();
		ci.userId = String.valueOf(accountId);
		ci.orderId = orderId;
		Log.e(tag, "customerReviewQuery   " + gson.toJson(ci));
		map.put("customerReviewQuery", ci);
		// The map holds one entry, so the loop sends a single request.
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
	 * 提交评价，分数为星数（取整）乘 2
	 */
	private void customerReview(RemoteServiceManager remote) {
		Map<String, Object> map = new HashMap<String, Object>();
		CustomerReviewIn ci = new CustomerReviewIn();
		ci.userId = String.valueOf(accountId);
		ci.orderId = orderId;
		// Still null if the query reply has not come back or did not report status "1".
		ci.orderItemId = orderItemId;
		ci.content = et_assess.getText().toString().trim();
		// The cast binds before the multiply, so half stars are dropped: 3.5 stars gives (int) 3.5
		// = 3, times 2 = 6; 5 stars gives 10.
		ci.scrore = String.valueOf((int) rb_assess.getRating() * 2);
		Log.e(tag, "customerReview   " + gson.toJson(ci));
		map.put("customerReview", ci);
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

	public CallBackListener callBackListener = new CallBackListener() {

		@Override
		public void onRequestSuccess(String service_name, String token, String message) {
			// retStatus "1" is success, "2" goes to MTools.retStatus, and any other value shows
			// retMsg. A reply that parses to null is ignored.
			if ("customerReviewQuery".equals(service_name)) {
				CustomerReviewQueryOut co = gson.fromJson(message, CustomerReviewQueryOut.class);
				if (co != null) {
					if ("1".equals(co.retStatus)) {
						orderItemId = co.orderItemId;
						if (!TextUtils.isEmpty(co.imgUrl)) {
							bitmapUtils.display(tv_assess, co.imgUrl);
						} else {
							bitmapUtils.display(tv_assess, "");
						}
						tv_assess_name.setText(co.shopName);
						tv_assess_number.setText(co.jifen + "积分");
					} else if ("2".equals(co.retStatus)) {
						MTools.retStatus(gson, co.retMsg, AssessActivity.this);
					} else {
						Toast.makeText(AssessActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			if ("customerReview".equals(service_name)) {
				CustomerReviewOut co = gson.fromJson(message, CustomerReviewOut.class);
				if (co != null) {
					// Re-enabled before the status check, so a rejected review can be sent again.
					bt_assess.setBackgroundResource(R.drawable.selector_bt_red_e30045);
					bt_assess.setEnabled(true);
					if ("1".equals(co.retStatus)) {
						Toast.makeText(AssessActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
						// The screen closes only on status "1".
						finish();
					} else if ("2".equals(co.retStatus)) {
						MTools.retStatus(gson, co.retMsg, AssessActivity.this);
					} else {
						Toast.makeText(AssessActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			// Only a failed submit re-enables the button; a failed query is just logged.
			if ("customerReview".equals(service_name)) {
				bt_assess.setBackgroundResource(R.drawable.selector_bt_red_e30045);
				bt_assess.setEnabled(true);
			}
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// remote is null only if onCreate stopped before getInstance; otherwise this undoes its
		// register and bind.
		if (remote != null) {
			remote.unBindService(this);
			remote.unRegisterRequestReceiver(this);
		}
	}
}
