/*
 * Screen for changing the login password: the user types the old, new and confirmed passwords plus
 * an SMS code, and both the code request and the change go through RemoteServiceManager. onCreate
 * binds the remote service, loads the logged-in account's id and phone, then wires the listeners;
 * onDestroy unbinds and stops the timer. Tapping the code link sends sendPhoneCaptchaPortal and
 * starts a 120-tick countdown, driven by a Timer that posts messages to timeHandler. The confirm
 * button stays disabled until all three password fields hold at least six characters; then
 * isValidateInfo checks them and mobilePasswordRevise sends them with the captchaId from the
 * stored code reply. Both replies arrive in callBackListener, which branches on the service name.
 */
package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.account.MobilePasswordReviseOut;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalIn;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalOut;
import com.dorbebex.shopex.app.dto.portal.MobilePasswordReviseIn;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;
import velriro.com.clh_gateway.widget.ClearEditText;

/**
 * 修改登录密码
 */
public class ChangePasswordActivity extends BaseFlingRightActivity {
	public static final String tag = ChangePasswordActivity.class
			.getSimpleName();
	private Button bt_reset_password;// 确认 按钮
	private ClearEditText et_old_password, et_new_password,
			et_confirm_password;// 旧密码,新密码,确认密码
	private ClearEditText et_validate_code;// 验证码
	private TextView tv_get_validate_code;// 获取验证码
	/**
	 * Each flag is true while its field holds six or more characters, and btOnClick reads all
	 * three to decide the confirm button state.
	 */
	boolean old_p = false;
	boolean new_p = false;
	boolean confirm_p = false;

	RemoteServiceManager remote;
	Gson gson;
	private View login_loading_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		setTitle("修改登录密码");

		// Registered and bound here and released in onDestroy, so every request this screen makes
		// goes through this manager while the activity lives.
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();

		// 初始化UI 控件
		bindView();

		// If reading the saved login throws, the screen closes. If it returns null, accountId and
		// phone stay null and tapping the code link does nothing.
		try {
			loginOut = Tools.GetLoginOut();
			if (loginOut != null) {
				accountId = loginOut.accountId.toString();
				phone = loginOut.mobileNum;
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		// 绑定事件
		bindListener();
	}

	private void bindView() {
		login_loading_view = findViewById(R.id.login_loading_view);

		et_old_password = (ClearEditText) findViewById(R.id.et_old_password);
		et_new_password = (ClearEditText) findViewById(R.id.et_new_password);
		et_confirm_password = (ClearEditText) findViewById(R.id.et_confirm_password);
		et_validate_code = (ClearEditText) findViewById(R.id.et_validate_code);

		tv_get_validate_code = (TextView) findViewById(R.id.tv_get_validate_code);
		bt_reset_password = (Button) findViewById(R.id.bt_reset_password);
	}

	private void bindListener() {
		tv_get_validate_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MTools.closeKeyboard(ChangePasswordActivity.this,
						et_new_password.getWindowToken());

				// The countdown starts at once, before any reply arrives. A failed or rejected
				// send later sets count to 0, so the next tick restores the link.
				if (!MTools.isEmptyOrNull(phone)) {
					sendPhoneCaptchaPortal(remote);
					timeHandler.sendEmptyMessage(909);
				}

			}
		});

		et_old_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both onTextChanged and afterTextChanged recompute the flag, so the button
				// follows every edit. For example, five characters keep it false and a sixth sets
				// it true.
				if (et_old_password.getText().toString().length() >= 6) {
					old_p = true;
				} else {
					old_p = false;
				}
				btOnClick();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_old_password.getText().toString().length() >= 6) {
					old_p = true;
				} else {
					old_p = false;
				}
				btOnClick();
			}
		});
		// et_new_password
		et_new_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (et_new_password.getText().toString().length() >= 6) {
					new_p = true;
				} else {
					new_p = false;
				}
				btOnClick();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_new_password.getText().toString().length() >= 6) {
					new_p = true;
				} else {
					new_p = false;
				}
				btOnClick();
			}
		});
		// et_confirm_password
		et_confirm_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (et_confirm_password.getText().toString().length() >= 6) {
					confirm_p = true;
				} else {
					confirm_p = false;
				}
				btOnClick();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_confirm_password.getText().toString().length() >= 6) {
					confirm_p = true;
				} else {
					confirm_p = false;
				}
				btOnClick();
			}
		});

		// 确认按钮
		bt_reset_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MTools.closeKeyboard(ChangePasswordActivity.this,
						et_new_password.getWindowToken());

				if (isValidateInfo()) {
					// spco stays null until a code reply has been parsed, so the change request
					// cannot go out without a captchaId to send with it.
					if (spco != null) {
						mobilePasswordRevise(remote);
						// The button stays disabled until callBackListener gets a reply or a
						// failure and enables it again, so a second tap cannot send a duplicate
						// request.
						bt_reset_password.setEnabled(false);
					} else {
						Toast.makeText(ChangePasswordActivity.this, "验证码错误",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * This only updates the confirm button: red and enabled when all three length flags are set,
	 * grey and disabled otherwise.
	 */
	private void btOnClick() {
		if (old_p && new_p && confirm_p) {
			bt_reset_password
					.setBackgroundResource(R.drawable.selector_bt_red_e30045);
			bt_reset_password.setEnabled(true);
		} else {
			bt_reset_password.setBackgroundResource(R.drawable.grey);
			bt_reset_password.setEnabled(false);
		}
	}

	/**
	 * The checks run in order and only the first failure is shown as a toast: the new password
	 * must differ from the old one, the confirmation must equal the new one, and the code must be
	 * non-empty. For example, old 'abc123' with new 'abc123' stops at the first check even if the
	 * confirmation and code are fine.
	 */
	private boolean isValidateInfo() {
		boolean flag = false;
		try {
			if (!et_old_password.getText().toString()
					.equals(et_new_password.getText().toString())) {

				if (et_new_password.getText().toString()
						.equals(et_confirm_password.getText().toString())) {
					if (!MTools.isEmptyOrNull(et_validate_code.getText()
							.toString())) {
						flag = true;
					} else {
						Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(this, "新密码与旧密码不可以相同", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "请确认信息", Toast.LENGTH_SHORT).show();
		}

		return flag;
	}

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread; the
	 * timer thread posts here instead of touching views. 909 starts the countdown, 112 shows the
	 * remaining count and disables the link, and 113 restores the link and stops the timer.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 909) {
				startCount();
			}

			else if (msg.what == 112) {
				tv_get_validate_code.setText(count + "");
				tv_get_validate_code.setEnabled(false);
			} else if (msg.what == 113) {
				tv_get_validate_code.setText("获取验证码");
				tv_get_validate_code.setEnabled(true);
				timerTask.cancel();
				timer.cancel();
			}
			super.handleMessage(msg);
		}
	};
	private Timer timer;
	private TimerTask timerTask;
	int count = 120;

	/**
	 * Restarts from 120 and ticks once a second starting immediately, so the link stays disabled
	 * for about two minutes. Once count reaches 0 or below, a tick sends 113 instead of 112, and
	 * setting count to 0 from elsewhere ends the countdown on the next tick.
	 */
	public void startCount() {
		count = 120;
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				if (count > 0) {
					timeHandler.sendEmptyMessage(112);
				} else {
					timeHandler.sendEmptyMessage(113);
				}
				count--;

			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
		// Cancels the timer so no more ticks are posted to timeHandler after the views are gone.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	String phone;

	// ------------------发送验证码
	SendPhoneCaptchaPortalOut spco;

	private void sendPhoneCaptchaPortal(RemoteServiceManager remote) {
		Map<String, Object> map = new HashMap<String, Object>();
		SendPhoneCaptchaPortalIn spcpi = new SendPhoneCaptchaPortalIn();
		spcpi.phoneNumber = phone;
		spcpi.type = "3";
		map.put("sendPhoneCaptchaPortal", spcpi);
		Log.d(tag, "sendPhoneCaptcha   ----" + gson.toJson(spcpi));

		// The map holds one entry, and its key is the service name that callBackListener later
		// matches to route the reply.
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String requestServiceName = entry.getKey().toString();
			Object requestParam = entry.getValue();
			try {
				remote.requestService(this, requestServiceName, "1",
						requestParam, callBackListener);

			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + requestServiceName);
				e.printStackTrace();
			}
		}
	}

	LoginOut loginOut;
	String accountId;

	private void mobilePasswordRevise(RemoteServiceManager remote) {
		if (login_loading_view != null) {
			login_loading_view.setVisibility(View.VISIBLE);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		MobilePasswordReviseIn mprIn = new MobilePasswordReviseIn();
		// The typed fields are sent together with accountId and the captchaId from the last code
		// reply; spco is non-null here because the click handler checked it.
		mprIn.userId = accountId;
		mprIn.oldPassword = et_old_password.getText().toString();
		mprIn.newPassword = et_new_password.getText().toString();
		mprIn.phoneCaptcha = et_validate_code.getText().toString();
		mprIn.yanzhenmaId = spco.captchaId;

		// 不记录密码和验证码
		Log.e(tag, "   mobilePasswordRevise    -------   " + mprIn.userId);

		map.put("mobilePasswordRevise", mprIn);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String requestServiceName = entry.getKey().toString();
			Object requestParam = entry.getValue();
			try {
				remote.requestService(this, requestServiceName, "1",
						requestParam, callBackListener);

			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + requestServiceName);
				e.printStackTrace();
			}
		}
	}

	/**
	 * One listener serves both requests, and each branch is picked by the service name passed
	 * back, which matches the map key used when sending.
	 */
	public CallBackListener callBackListener = new CallBackListener() {

		@Override
		public void onRequestSuccess(String service_name, String token,
				String message) {

			if ("sendPhoneCaptchaPortal".equals(service_name)) {// 发送验证码
				if (login_loading_view != null) {
					login_loading_view.setVisibility(View.GONE);
				}

				// This reply is stored even when retStatus is not '1', and its captchaId is the
				// value mobilePasswordRevise sends later.
				spco = gson.fromJson(message, SendPhoneCaptchaPortalOut.class);

				if (spco != null) {
					// Status '1' shows the server message and leaves the countdown running. Status
					// '2' hands retMsg to MTools.retStatus instead. Status '3' and any other
					// status also end the countdown while showing the message.
					if ("1".equals(spco.retStatus)) {
						Toast.makeText(ChangePasswordActivity.this,
								spco.retMsg, Toast.LENGTH_SHORT).show();
					} else if ("2".equals(spco.retStatus)) {
						MTools.retStatus(gson, spco.retMsg,
								ChangePasswordActivity.this);
					} else if ("3".equals(spco.retStatus)) {
						count = 0;
						Toast.makeText(ChangePasswordActivity.this,
								spco.retMsg, Toast.LENGTH_SHORT).show();
					} else {
						count = 0;
						Toast.makeText(ChangePasswordActivity.this,
								spco.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
				Log.e(tag, 
						"onRequestSuccess:" + service_name + ":" + message);
			}

			if ("mobilePasswordRevise".equals(service_name)) {// 修改密码
				// The button is re-enabled before parsing, so any reply, success or not, lets the
				// user try again.
				bt_reset_password.setEnabled(true);
				if (login_loading_view != null) {
					login_loading_view.setVisibility(View.GONE);
				}
				MobilePasswordReviseOut mprOut = gson.fromJson(message,
						MobilePasswordReviseOut.class);
				if (mprOut != null) {
					if ("1".equals(mprOut.retStatus)) {

						// 不在SP中保存密码（旧的一并清除）
						SharedPreferences sf_account = ChangePasswordActivity.this.getSharedPreferences(
								"Account", Context.MODE_PRIVATE);
						SharedPreferences.Editor sf_account_et = sf_account.edit();
						sf_account_et.remove("Password");
						// commit writes the removal synchronously, so it is stored before finish()
						// closes the screen.
						sf_account_et.commit();

						Toast.makeText(ChangePasswordActivity.this, mprOut.retMsg,
								Toast.LENGTH_SHORT).show();
						finish();
					} else if ("0".equals(mprOut.retStatus)) {
						
						Toast.makeText(ChangePasswordActivity.this, mprOut.retMsg,
								Toast.LENGTH_SHORT).show();
					}
				}
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}

		}

		@Override
		public void onRequestFailed(String service_name, String token,
				String resultMessage) {
			Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
			// A failed code send only ends the countdown so the link can be tapped again. Any
			// other failure re-enables the confirm button and hides the loading view that
			// mobilePasswordRevise showed.
			if ("sendPhoneCaptchaPortal".equals(service_name)) {
				count = 0;
			} else {
				bt_reset_password.setEnabled(true);
				if (login_loading_view != null) {
					login_loading_view.setVisibility(View.GONE);
				}
			}
			Toast.makeText(ChangePasswordActivity.this, resultMessage,
					Toast.LENGTH_SHORT).show();
		}
	};
}
