package velriro.com.clh_gateway.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.ViewLogisticsIn;
import com.dorbebex.shopex.app.dto.portal.ViewLogisticsOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 查看订单物流：extra "id" 为订单号，viewLogistics 返回订单号、发货时间、运单号和快递公司。
 */
public class LogisticActivity extends BaseFlingRightActivity {

	LoginOut loginOut;
	long accountId;
	String orderId;
	RemoteServiceManager remote;
	Gson gson;
	private TextView tv_copy;
	private TextView tv_logistics_order;
	private TextView tv_logistics_time;
	private TextView tv_logistics_order_id;
	private TextView tv_logistics_order_company;

	/**
	 * Registers and binds the remote service before the request is sent, and builds gson and the
	 * views first because the reply callback uses both. onDestroy undoes the registration and
	 * binding.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_activity);
		setTitle("查看物流");
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		bindView();
		bindListener();
		// Any exception while reading the extra or sending the request is only printed, and the
		// page keeps its empty fields.
		try {
			orderId = getIntent().getStringExtra("id");
			loginOut = Tools.GetLoginOut();
			// With no login, accountId stays 0 and the request goes out with userId "0".
			if (loginOut != null) {
				accountId = loginOut.accountId;
			}
			viewLogistics(remote, orderId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindView() {
		tv_copy = (TextView) findViewById(R.id.tv_copy);
		tv_logistics_order = (TextView) findViewById(R.id.tv_logistics_order);
		tv_logistics_time = (TextView) findViewById(R.id.tv_logistics_time);
		tv_logistics_order_id = (TextView) findViewById(R.id.tv_logistics_order_id);
		tv_logistics_order_company = (TextView) findViewById(R.id.tv_logistics_order_company);
	}

	private void bindListener() {
		// 复制运单号
		tv_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty tracking number, as before the reply has filled it, copies nothing and
				// shows no toast.
				String trackingNo = tv_logistics_order_id.getText().toString().trim();
				if (!TextUtils.isEmpty(trackingNo)) {
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setPrimaryClip(ClipData.newPlainText("trackingNo", trackingNo));
					toastShort("运单号已复制");
				}
			}
		});
	}

	/**
	 * The map holds one entry, so the loop sends exactly one request, "viewLogistics" with type
	 * "1". Its reply comes back to callBackListener under the same name.
	 */
	private void viewLogistics(RemoteServiceManager remote, String orderId) {
		Map<String, Object> map = new HashMap<String, Object>();
		ViewLogisticsIn vi = new ViewLogisticsIn();
		// The numeric account id is sent as text, e.g. 1024 becomes "1024".
		vi.userId = accountId + "";
		vi.orderId = orderId;
		Log.e(tag, "viewLogistics   " + gson.toJson(vi));
		map.put("viewLogistics", vi);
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
			// Replies for other service names are only logged.
			if ("viewLogistics".equals(service_name)) {
				ViewLogisticsOut vo = gson.fromJson(message, ViewLogisticsOut.class);
				if (vo != null) {
					// retStatus "1" fills the four fields, "2" passes retMsg to MTools.retStatus,
					// and any other status shows retMsg as a toast. A null result leaves the page
					// unchanged.
					if ("1".equals(vo.retStatus)) {
						tv_logistics_order.setText(vo.sn);
						tv_logistics_time.setText(vo.createDate);
						tv_logistics_order_id.setText(vo.trackingNo);
						tv_logistics_order_company.setText(vo.deliveryCorp);
					} else if ("2".equals(vo.retStatus)) {
						MTools.retStatus(gson, vo.retMsg, LogisticActivity.this);
					} else {
						Toast.makeText(LogisticActivity.this, vo.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}
	};

	@Override
	protected void onDestroy() {
		// Undoes the registration and binding from onCreate before super.onDestroy().
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
		super.onDestroy();
	}
}
