/*
 * Collects free-text feedback, keeps the submit button and character counter in step with the text
 * box, and sends the trimmed text, with the logged-in account's id and username, to a remote
 * service. onCreate registers and binds the service before wiring views and listeners. The click
 * handler greys the button and calls addFeedback, and callBackListener re-enables it when a reply
 * or failure arrives, closing the screen on a "1" status. onDestroy releases the registration and
 * binding made in onCreate.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.common.AddFeedbackIn;
import com.dorbebex.shopex.app.dto.common.AddFeedbackOut;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class FeedBackActivity extends BaseFlingRightActivity {
	private EditText et_feedback;
	private Button bt_submit;
	private LinearLayout ll_text_layout;
	private TextView tv_num, tv_maxlength;
	private String t, c, u;
	RemoteServiceManager remote;
	private Gson gson;
	String accountId, username;
	/**
	 * Compared for equality with the trimmed text length, so the warning toast and red count
	 * appear only when it is exactly 200; it is also the value shown in tv_maxlength.
	 */
	int num = 200;
	LoginOut loginOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		setTitle(R.string.feedback);
		remote = RemoteServiceManager.getInstance();
		// Registration and binding are paired with the unregister and unbind calls in onDestroy.
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		bindView();
		bndListener();

	}

	private void bindView() {
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		ll_text_layout = (LinearLayout) findViewById(R.id.ll_text_layout);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_maxlength = (TextView) findViewById(R.id.tv_maxlength);
		tv_maxlength.setText(String.valueOf(num));
	}

	private void bndListener() {
		et_feedback.addTextChangedListener(mTextWatcher);
		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MTools.isEmptyOrNull(et_feedback.getText().toString()
						.trim())) {
					// The button is greyed and disabled before the request so a second tap cannot
					// send a duplicate; the success callback re-enables it for every parsed reply,
					// whatever retStatus holds, and so does a failed request.
					bt_submit.setBackgroundResource(R.drawable.grey);
					bt_submit.setEnabled(false);
					try {
						// If no login is returned, or any step throws, nothing is sent and the
						// button stays greyed until the next edit lets the text watcher re-enable
						// it.
						loginOut = Tools.GetLoginOut();
						if (loginOut != null) {
							accountId = loginOut.accountId.toString();
							username = loginOut.username;
							Log.e(tag, "---------------   accountId   =  "
									+ accountId
									+ "    ---------------   username   =  "
									+ username);
							addFeedback(remote, username, accountId,
									et_feedback.getText().toString().trim());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					toastShort("请输入意见反馈");
				}

			}
		});
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence textBefore;
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			textBefore = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// This check is on untrimmed text, so whitespace-only input enables the button; the
			// click handler trims it and shows the prompt toast instead of sending.
			if (!MTools.isEmptyOrNull(et_feedback.getText().toString())) {
				bt_submit.setBackgroundResource(R.drawable.selector_bt_red_e30045);
				bt_submit.setEnabled(true);
				// Only onTextChanged shows or hides the counter row; afterTextChanged repeats the
				// button toggle after it.
				ll_text_layout.setVisibility(View.VISIBLE);
			} else {
				bt_submit.setBackgroundResource(R.drawable.grey);
				bt_submit.setEnabled(false);
				ll_text_layout.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!MTools.isEmptyOrNull(et_feedback.getText().toString())) {
				bt_submit.setBackgroundResource(R.drawable.selector_bt_red_e30045);
				bt_submit.setEnabled(true);
			} else {
				bt_submit.setBackgroundResource(R.drawable.grey);
				bt_submit.setEnabled(false);
			}
			String text = et_feedback.getText().toString().trim();
			String count = String.valueOf(text.length());
			// For example, a trimmed length of 200 shows a red "200" and a toast on every edit
			// that leaves it there, while 199 shows a plain "199".
			if (text.length() == num) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"最多输入200字符！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				SpannableStringBuilder builder = new SpannableStringBuilder(count);
				// 设置字体颜色
				builder.setSpan(new ForegroundColorSpan(Color.RED), 0,
						(count.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tv_num.setText(builder);// 实时显示字数
			} else {
				tv_num.setText(count);// 实时显示字数
			}
		}
	};

	/**
	 * 意见反馈
	 */
	public void addFeedback(RemoteServiceManager remote, String username,
			String accountId, String content) {
		// The map holds a single entry, so the loop sends exactly one request, using the key
		// "addFeedback" as the second argument to requestService.
		Map<String, Object> map = new HashMap<>();
		AddFeedbackIn addFeedbackIn = new AddFeedbackIn();
		addFeedbackIn.title = "门户意见反馈";
		addFeedbackIn.content = content;
		addFeedbackIn.source = "2";
		addFeedbackIn.sourceType = "1";
		addFeedbackIn.userId = accountId;
		addFeedbackIn.username = username;
		map.put("addFeedback", addFeedbackIn);
		Log.e(tag, "addFeedback         " + gson.toJson(addFeedbackIn));
		// 循环发送
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object data = entry.getValue();
			// 发送请求
			try {
				remote.requestService(FeedBackActivity.this, key,
						"1", data, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	/** 添加意见反馈 */
	public CallBackListener callBackListener = new CallBackListener() {

		@Override
		public void onRequestSuccess(String serviceId, String action,
				String resultStr) {
			// Gson returns null for an empty resultStr, and in that case the button stays disabled
			// and the reply is only logged.
			AddFeedbackOut out = gson.fromJson(resultStr, AddFeedbackOut.class);
			if (out != null) {
				bt_submit.setBackgroundResource(R.drawable.selector_bt_red_e30045);
				bt_submit.setEnabled(true);
				if ("1".equals(out.retStatus)) {
					toastShort("提交反馈成功");
					finish();
				} else if ("0".equals(out.retStatus)) {
					Toast.makeText(FeedBackActivity.this, out.retMsg,
							Toast.LENGTH_SHORT).show();
				}
			}
			Log.d(tag, "onRequestSuccess:" + serviceId + ":" + resultStr);
		}

		@Override
		public void onRequestFailed(String serviceId, String action,
				String failMessage) {
			Log.d(tag, "onRequestFailed:" + serviceId + ":" + failMessage);
			// Re-enabling lets the user retry after the failure message is shown.
			bt_submit.setBackgroundResource(R.drawable.selector_bt_red_e30045);
			bt_submit.setEnabled(true);
			Toast.makeText(FeedBackActivity.this, failMessage, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check guards the release for the case where onCreate did not reach the point of
		// setting remote.
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
	}

	/**
	 * 在调用SSO授权的Activity中，重写onActivityResult方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by requestCode, and when none matches, the result goes only to
		// the superclass.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
