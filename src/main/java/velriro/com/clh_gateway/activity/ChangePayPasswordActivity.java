/*
 * Lets the signed-in user change a six-character pay password, confirmed by a phone captcha.
 * onCreate reads the stored login for the account id and phone, then wires up the fields. Three
 * TextWatchers each keep one flag per password field, and btOnClick enables the submit button only
 * when all three flags are set. Tapping the captcha link sends sendPhoneCaptchaPortal and starts a
 * 120-second countdown through timeHandler. The reply is kept in spco, whose captchaId must exist
 * before updatePointsPassword can be sent, and both replies come back through callBackListener.
 */
package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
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
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalIn;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalOut;
import com.dorbebex.shopex.app.dto.portal.UpdatePointsPasswordIn;
import com.dorbebex.shopex.app.dto.portal.UpdatePointsPasswordOut;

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
 * 修改支付密码
 * 
 * @ClassName ChangePayPasswordActivity
 * 
 */
public class ChangePayPasswordActivity extends BaseFlingRightActivity {
	public static final String tag = ChangePasswordActivity.class
			.getSimpleName();
	/**
	 * Shared service client, registered and bound in onCreate and released in onDestroy; every
	 * request in this screen goes through it.
	 */
	RemoteServiceManager remote;
	String accountId;
	/**
	 * Last parsed captcha reply; it stays null until a sendPhoneCaptchaPortal reply arrives, and
	 * the submit click refuses to send while it is null.
	 */
	SendPhoneCaptchaPortalOut spco;
	private ClearEditText et_old_password;
	private ClearEditText et_new_password;
	private ClearEditText et_confirm_password;
	private ClearEditText et_validate_code;
	private TextView tv_get_validate_code;
	private Button bt_reset_password;
	Gson gson;
	private View login_loading_view;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Mobile number from the stored login; while it is empty, tapping the captcha link does
	 * nothing.
	 */
	String phone;
	/**
	 * True when the old-password field holds exactly six characters; new_p and confirm_p do the
	 * same for the other two fields.
	 */
	boolean old_p = false;
	boolean new_p = false;
	boolean confirm_p = false;
	/**
	 * Every message arrives on the thread whose looper created this handler (the UI thread here),
	 * so the TimerTask can safely ask for view changes through it. 909 starts the countdown, 112
	 * shows the remaining seconds and locks the link, and 113 restores the link and stops the
	 * task and its Timer.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 909) {
				startCount();
			} else if (msg.what == 112) {
				tv_get_validate_code.setText("" + count);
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
	/**
	 * Seconds left in the countdown. The TimerTask thread decrements it, and the callbacks set it
	 * to 0 so that the next tick sends 113 and frees the link early.
	 */
	int count = 120;
	LoginOut loginOut;
	public CallBackListener callBackListener = new CallBackListener() {
		@Override
		public void onRequestSuccess(String service_name, String token,
				String message) {
			// The spinner is hidden when a reply arrives, and by onRequestFailed.
			if ("sendPhoneCaptchaPortal".equals(service_name)) {
				if (login_loading_view != null) {
					login_loading_view.setVisibility(View.GONE);
				}
				spco = gson.fromJson(message,
						SendPhoneCaptchaPortalOut.class);
				if (null != spco) {
					// Status "1" only shows the message and leaves the countdown running, and
					// status "2" is handed to MTools.retStatus with count untouched. Status "3"
					// and any other status zero count, which ends the countdown on the next tick.
					if ("1".equals(spco.retStatus)) {
						Toast.makeText(ChangePayPasswordActivity.this, spco.retMsg,
								Toast.LENGTH_SHORT).show();
					} else if ("2".equals(spco.retStatus)) {

						MTools.retStatus(gson, spco.retMsg,
								ChangePayPasswordActivity.this);

					}
					else if ("3".equals(spco.retStatus)) {
						count = 0;
						Toast.makeText(ChangePayPasswordActivity.this, spco.retMsg,
								Toast.LENGTH_SHORT).show();
					} else {
						count = 0;
						Toast.makeText(ChangePayPasswordActivity.this, spco.retMsg,
								Toast.LENGTH_SHORT).show();
					}
				}

				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
			if ("updatePointsPassword".equals(service_name)) {
				// The button was disabled when the request was sent. It is enabled again here on
				// any successful delivery, whatever the status, and in onRequestFailed.
				bt_reset_password.setEnabled(true);
				if (login_loading_view != null) {
					login_loading_view.setVisibility(View.GONE);
				}
				UpdatePointsPasswordOut updatePointsPasswordOut = gson.fromJson(
						message, UpdatePointsPasswordOut.class);
				if (null != updatePointsPasswordOut) {
					// Status "1" closes the screen after the toast, and "0" only shows the message
					// and leaves the fields for another try. Any other status shows nothing.
					if ("1".equals(updatePointsPasswordOut.retStatus)) {
						Toast.makeText(ChangePayPasswordActivity.this, updatePointsPasswordOut.retMsg,
								Toast.LENGTH_SHORT).show();
						finish();
					} else if ("0".equals(updatePointsPasswordOut.retStatus)) {
						Toast.makeText(ChangePayPasswordActivity.this, updatePointsPasswordOut.retMsg,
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
			// A failed captcha request only zeroes count, so the link comes back on the next tick;
			// the submit button and spinner are reset only for other services.
			if ("sendPhoneCaptchaPortal".equals(service_name)) {
				count = 0;
			} else {
				bt_reset_password.setEnabled(true);
				if (login_loading_view != null) {
					login_loading_view.setVisibility(View.GONE);
				}
			}
			Toast.makeText(ChangePayPasswordActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pay_password_activity);
		setTitle("修改支付密码");
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		
		bindView();
		// If reading the stored login throws, the screen closes. If it returns null, accountId and
		// phone stay null and the captcha link has no effect.
		try {
			loginOut = Tools.GetLoginOut();
			if (null != loginOut) {
				accountId = loginOut.accountId.toString();
				phone = loginOut.mobileNum;
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		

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
			public void onClick(View v) {
				MTools.closeKeyboard(ChangePayPasswordActivity.this,
						et_new_password.getWindowToken());
				// The countdown starts only when a request is actually sent, so an empty phone
				// leaves the link as it is.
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
				// onTextChanged and afterTextChanged run the same check, so the flag always
				// follows the current length: "12345" gives false and "123456" gives true.
				if (et_old_password.getText().toString().length() == 6) {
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
				if (et_old_password.getText().toString().length() == 6) {
					old_p = true;
				} else {
					old_p = false;
				}
				btOnClick();
			}
		});
		
		et_new_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (et_new_password.getText().toString().length() == 6) {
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
				if (et_new_password.getText().toString().length() == 6) {
					new_p = true;
				} else {
					new_p = false;
				}
				btOnClick();
			}
		});
		
		et_confirm_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (et_confirm_password.getText().toString().length() == 6) {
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
				if (et_confirm_password.getText().toString().length() == 6) {
					confirm_p = true;
				} else {
					confirm_p = false;
				}
				btOnClick();
			}
		});
		
		bt_reset_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MTools.closeKeyboard(ChangePayPasswordActivity.this,
						et_new_password.getWindowToken());
				if (isValidateInfo()) {
					// A non-null spco only shows that some captcha reply was parsed; its captchaId
					// goes into the request. The button stays disabled until a reply or a failure
					// enables it again.
					if (spco != null) {
						updatePointsPassword(remote);
						bt_reset_password.setEnabled(false);
					} else {
						Toast.makeText(ChangePayPasswordActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}


	/**
	 * Sets both the look and the enabled state of the submit button, so the two never disagree; it
	 * becomes active only when all three password fields are exactly six characters long.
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
	 * Runs three checks in order: the new password differs from the old, the confirmation equals
	 * the new one, and the captcha is not empty. The first failed check shows its toast and false
	 * is returned, so old and new both "123456" stop at the first check even if the rest is valid.
	 */
	private boolean isValidateInfo() {
		try {
			if (!et_old_password.getText().toString()
					.equals(et_new_password.getText().toString())) {
				if (et_new_password
						.getText()
						.toString()
						.equals(et_confirm_password.getText().toString())) {
					if (!MTools.isEmptyOrNull(et_validate_code.getText()
							.toString())) {
						return true;
					} else {
						Toast.makeText(ChangePayPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(ChangePayPasswordActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ChangePayPasswordActivity.this, "新密码与旧密码不可以相同", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ChangePayPasswordActivity.this, "请确认信息", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * Each call resets count to 120 and replaces timer and timerTask. The task runs at once and
	 * then every second, sending 112 while count is positive and 113 otherwise, and decrementing
	 * count either way. From 120 that gives 120 ticks of 112, then 113 about 120 seconds after the
	 * start.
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

	/**
	 * Builds a one-entry map keyed by service name and sends each entry; callBackListener matches
	 * the reply on that same name. The request carries the stored phone and a fixed type value.
	 */
	private void sendPhoneCaptchaPortal(RemoteServiceManager remote) {

		Map<String, Object> map = new HashMap<String, Object>();
		SendPhoneCaptchaPortalIn sendPhoneCaptchaPortalIn = new SendPhoneCaptchaPortalIn();

		sendPhoneCaptchaPortalIn.phoneNumber = phone;
		sendPhoneCaptchaPortalIn.type = "4";
		map.put("sendPhoneCaptchaPortal", sendPhoneCaptchaPortalIn);
		Log.d(tag,
				"sendPhoneCaptcha   ----"
						+ gson.toJson(sendPhoneCaptchaPortalIn));

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String service_name = entry.getKey();
			Object object = entry.getValue();
			try {
				remote.requestService(this, service_name, "1", object,
						callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + service_name);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows the spinner, then sends the account id, both passwords, the typed captcha and spco's
	 * captchaId. spco must be non-null, which the submit click checks before calling.
	 */
	private void updatePointsPassword(RemoteServiceManager remote) {
		if (login_loading_view != null) {
			login_loading_view.setVisibility(View.VISIBLE);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		UpdatePointsPasswordIn updatePointsPasswordIn = new UpdatePointsPasswordIn();

		updatePointsPasswordIn.userId = accountId;
		updatePointsPasswordIn.oldPassword = et_old_password.getText()
				.toString();
		updatePointsPasswordIn.newPassword = et_new_password.getText()
				.toString();
		updatePointsPasswordIn.phoneCaptcha = et_validate_code.getText()
				.toString();
		updatePointsPasswordIn.yanzhenmaId = spco.captchaId;
		map.put("updatePointsPassword", updatePointsPasswordIn);
		// passwords are not written to the log
		Log.e(tag,
				"   updatePointsPassword    -------   "
						+ updatePointsPasswordIn.userId);

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String service_name = entry.getKey();
			Object object = entry.getValue();
			try {
				remote.requestService(this, service_name, "1", object,
						callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + service_name);
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Unregister before unbinding, so no callback reaches a screen that is being destroyed.
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
		// Stops the countdown so that no further 112 or 113 messages are posted after the screen
		// is gone.
		if (timer != null) timer.cancel();

		super.onDestroy();
	}

}
