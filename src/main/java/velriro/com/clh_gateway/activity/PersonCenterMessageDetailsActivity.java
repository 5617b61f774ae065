/*
 * Shows one message passed in as JSON in the "ShopMessageInfo" extra. When a user is logged in, it
 * sends modifyShopMessageState with that message's id and the account id. The JSON is parsed in
 * onCreate before bindView, which fills the title, content and send-date views from it, so the
 * parse must come first. A reply whose retStatus is not "1" is shown as a toast; request failures
 * are only logged.
 */
package velriro.com.clh_gateway.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.channel.QueryChannelMessageInfoOut;
import com.dorbebex.shopex.app.dto.shop.ModifyShopMessageStateIn;
import com.dorbebex.shopex.app.dto.shop.QueryShopMessageListOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 消息详情 Activity
 *
 */
public class PersonCenterMessageDetailsActivity extends
		BaseFlingRightActivity {
	private TextView tv_msg_details_title;
	private TextView tv_msg_details_contant;
	private TextView tv_msg_details_time;

	RemoteServiceManager remote;
	Gson gson;
	String ShopMessageInfoStr;
	QueryShopMessageListOut.ShopMessageInfo aShopMessageInfo;
	
	private String accountId;// 会员ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("消息详情");
		setContentView(R.layout.person_center_message_details_activity);
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();

		ShopMessageInfoStr = this.getIntent().getStringExtra("ShopMessageInfo");
		// Must run before bindView, which reads title, content and sendDate from this object.
		aShopMessageInfo = gson.fromJson(ShopMessageInfoStr,
				QueryShopMessageListOut.ShopMessageInfo.class);

		bindView();

		// Without a login the message is shown but no state request is sent.
		LoginOut loginOut = Tools.GetLoginOut();
		if (loginOut != null) {
			try {
				accountId = loginOut.accountId.toString();
				Log.e("accountId        ", "accountId    -----------------    " + accountId);

				/*
				 * 修改消息状态
				 * */
				modifyShopMessageState(remote);
			} catch (Exception e) {
				// Any exception from the account lookup or the request is logged, and the screen
				// stays open.
				e.printStackTrace();
			}
		}
		
	}

	private void bindView() {
		tv_msg_details_title = (TextView) this
				.findViewById(R.id.tv_msg_details_title);
		tv_msg_details_contant = (TextView) this
				.findViewById(R.id.tv_msg_details_contant);
		tv_msg_details_time = (TextView) this
				.findViewById(R.id.tv_msg_details_time);

		tv_msg_details_title.setText(aShopMessageInfo.title);
		tv_msg_details_contant.setText(aShopMessageInfo.content);
		tv_msg_details_time.setText(aShopMessageInfo.sendDate);
	}

	/*
	 * 修改消息状态
	 */
	public void modifyShopMessageState(RemoteServiceManager remote) {
		Map<String, Object> map = new HashMap<String, Object>();

		ModifyShopMessageStateIn mi = new ModifyShopMessageStateIn();
		mi.accountId = accountId;
		mi.messageId = aShopMessageInfo.messageId;
		map.put("modifyShopMessageState", mi);
		Log.e(tag, "modifyShopMessageState         " + gson.toJson(mi));
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				remote.requestService(PersonCenterMessageDetailsActivity.this,
						key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e1) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 回调的执行
	 */
	public CallBackListener callBackListener = new CallBackListener() {
		public void onRequestSuccess(String service_name, String token,
				String message) {
			if ("modifyShopMessageState".equals(service_name)) {
				// The reply is read as QueryChannelMessageInfoOut, and only retStatus and retMsg
				// are used.
				QueryChannelMessageInfoOut qo = gson.fromJson(message,
						QueryChannelMessageInfoOut.class);
				if (qo != null) {
					if (!"1".equals(qo.retStatus)) {
						Toast.makeText(PersonCenterMessageDetailsActivity.this,
								qo.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
				Log.d(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
		}

		@Override
		public void onRequestFailed(String service_name, String token,
				String resultMessage) {
			// A failure is logged only; the user sees nothing.
			Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}
	};

	@Override
	protected void onDestroy() {
		// Unregister and unbind happen before super.onDestroy.
		if (remote != null) {// 解绑定接口
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
		super.onDestroy();
	}
}
