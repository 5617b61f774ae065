/*
 * Lets a user reset a forgotten password in two network steps: requesting an SMS code for the
 * typed account, then sending the new password with that code. Both requests go through the
 * RemoteServiceManager singleton, and their responses arrive at one shared callBackListener, which
 * branches on the service name. The parsed captcha response is kept in sendout, which later
 * supplies both the code compared in isValidateInfo and the captchaId sent by retrievePassword, so
 * a code must be requested before a reset can go through. Text watchers keep three flags that
 * enable the reset button, and a Timer posting to timeHandler runs a 120-step countdown while the
 * code link is disabled.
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
import com.dorbebex.shopex.app.dto.account.PortalRetrievePasswordIn;
import com.dorbebex.shopex.app.dto.account.RetrievePasswordOut;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalIn;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.widget.ClearEditText;

public class ForgetPasswordActivity extends BaseFlingRightActivity {

	public static final String tag = ForgetPasswordActivity.class.getSimpleName();

	private TextView tv_get_validate_code;
	private ClearEditText et_name, et_r_password, et_confirm_password, et_validate_code;
	private Button bt_reset_password;
	
	/**
	 * old_p is true while the account field is non-empty; new_p and confirm_p are true while their
	 * password fields hold at least six characters; btOnClick combines all three.
	 */
	boolean old_p=false;
	boolean new_p=false;
	boolean confirm_p=false;
	
	Gson gson;
	/**
	 * Registered and bound in onCreate and released in onDestroy, so requests can only be made
	 * between those two calls.
	 */
	RemoteServiceManager remote;

	private Timer timer;
	/**
	 * Both are created fresh by each startCount and cancelled by timeHandler when the countdown
	 * reaches zero.
	 */
	private TimerTask timerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
		setTitle("找回密码");

		this.bindView();
		this.bindListener();

		remote = RemoteServiceManager.getInstance();// 网络访问
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson=new Gson();
	}

	/*---------------------------------------以下是网络请求----------------------------------------------------------*/

	public CallBackListener callBackListener = new CallBackListener() {

		// The service name picks which DTO the JSON message is parsed into; if parsing gives null,
		// that branch does nothing and only the log line runs.
		public void onRequestSuccess(String service_name, String token, String message) {

			// 获取短信验证码
			if ("sendPhoneCaptchaPortal".equals(service_name)) {
				// Any parsed captcha response is stored here, whatever its retStatus; the reset
				// click checks only that sendout is non-null.
				sendout = gson.fromJson(message, com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalOut.class);
				if (sendout != null) {
					if ("1".equals(sendout.retStatus)) { // 获取成功
						captcha=sendout.captcha;
						Toast.makeText(ForgetPasswordActivity.this, "验证码已下发至注册时绑定手机号", Toast.LENGTH_SHORT).show();

					} else if ("3".equals(sendout.retStatus)) {// 失败
						// Setting count to 0 makes the next timer tick post 113, which restores
						// the "获取验证码" text, re-enables the link and cancels the timer, so the user
						// can ask for a new code at once.
						count=0;
						Toast.makeText(ForgetPasswordActivity.this, sendout.retMsg, Toast.LENGTH_SHORT).show();
					}
					else {// 失败
						count=0;
						Toast.makeText(ForgetPasswordActivity.this, sendout.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			if ("portalRetrievePassword".equals(service_name)) {
				RetrievePasswordOut ro = gson.fromJson(message, RetrievePasswordOut.class);
				if (ro != null) {
					if ("1".equals(ro.retStatus)) {// success
						Toast.makeText(ForgetPasswordActivity.this, ro.retMsg, Toast.LENGTH_SHORT).show();
						// Only status "1" closes the screen; status "0" shows the server message
						// and keeps the form, and any other status just falls through to the log.
						finish();
					} else if ("0".equals(ro.retStatus)) {
						Toast.makeText(ForgetPasswordActivity.this, ro.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}

			Log.e(tag, "onRequestSuccess:" + service_name);
		};

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
			if ("sendPhoneCaptchaPortal".equals(service_name)) {
				// A failed captcha request ends the countdown the same way a failure status does;
				// a failed reset request only shows the message.
				count = 0;
			}
			Toast.makeText(ForgetPasswordActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
		};

	};

	/* 绑定view */
	private void bindView() {
		et_name = (ClearEditText) findViewById(R.id.et_name);
		et_r_password = (ClearEditText) findViewById(R.id.et_r_password);
		et_confirm_password = (ClearEditText) findViewById(R.id.et_confirm_password);
		et_validate_code = (ClearEditText) findViewById(R.id.et_validate_code);

		tv_get_validate_code = (TextView) findViewById(R.id.tv_get_validate_code);

		bt_reset_password = (Button) findViewById(R.id.bt_reset_password);
	}

	/* 绑定监听 */
	private void bindListener() {

		tv_get_validate_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MTools.closeKeyboard(ForgetPasswordActivity.this, et_name.getWindowToken());
				// The request and the countdown start only when an account is typed; message 909
				// makes timeHandler call startCount on the main thread.
				if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
					sendPhoneCaptchaPortal(remote);
					timeHandler.sendEmptyMessage(909);
				}else {
					toastShort("请输入账号");
				}
			}
		});

		bt_reset_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MTools.closeKeyboard(ForgetPasswordActivity.this, et_name.getWindowToken());
				if (isValidateInfo()) {
					if (sendout!=null) {						
						retrievePassword(remote);
					}else {
						Toast.makeText(ForgetPasswordActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Each watcher recomputes its flag from the field's current text in both onTextChanged and
		// afterTextChanged, then calls btOnClick, so the button state follows every edit.
		et_name.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
					old_p=true;
				} else {
					old_p=false;
				}
				btOnClick();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
					old_p=true;
				} else {
					old_p=false;
				}
				btOnClick();
			}
		});

		et_r_password.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// Six characters is the threshold, the same minimum that isValidateInfo checks;
				// for example "12345" keeps new_p false and the button disabled.
				if (et_r_password.getText().toString().length()>=6) {
					new_p=true;
				} else {
					new_p=false;
				}
				btOnClick();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (et_r_password.getText().toString().length()>=6) {
					new_p=true;
				} else {
					new_p=false;
				}
				btOnClick();
			}
		});

		et_confirm_password.addTextChangedListener(new TextWatcher() {
			
			public void afterTextChanged(Editable s) {
				if (et_confirm_password.getText().toString().length()>=6) {
					confirm_p=true;
				} else {
					confirm_p=false;
				}
				btOnClick();
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (et_confirm_password.getText().toString().length()>=6) {
					confirm_p=true;
				} else {
					confirm_p=false;
				}
				btOnClick();
			}
		});
	}

	/**
	 * Enables the red button only when all three flags are true. Whether the passwords match and
	 * whether the code is right is checked later, by isValidateInfo on click.
	 */
	private void btOnClick() {
		if (old_p&&new_p&&confirm_p) {
			bt_reset_password.setBackgroundResource(R.drawable.selector_bt_red_e30045);
			bt_reset_password.setEnabled(true);
		} else {
			bt_reset_password.setBackgroundResource(R.drawable.grey);
			bt_reset_password.setEnabled(false);
		}
	} 
	
	
	// 获取验证码
	private void sendPhoneCaptchaPortal(RemoteServiceManager remote) {
		// The one-entry map, keyed by service name, drives a loop that makes a single
		// requestService call; that key comes back as service_name in callBackListener.
		Map<String, Object> map = new HashMap<String, Object>();
		com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalIn sendPhoneCaptchaPortalIn = new com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalIn();
		sendPhoneCaptchaPortalIn.phoneNumber = String.valueOf(et_name.getText());
		sendPhoneCaptchaPortalIn.type="5";
		map.put("sendPhoneCaptchaPortal", sendPhoneCaptchaPortalIn);
		Log.e(tag, "sendPhoneCaptchaPortal   ----" + gson.toJson(sendPhoneCaptchaPortalIn));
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
	
	SendPhoneCaptchaPortalOut sendout;
	String captcha;
	
//	portalRetrievePassword
	private void retrievePassword(RemoteServiceManager remote){
		Map<String, Object> map = new HashMap<String, Object>();
		PortalRetrievePasswordIn ri=new PortalRetrievePasswordIn();
		ri.username=String.valueOf(et_name.getText());
		ri.phoneCaptcha=String.valueOf(et_validate_code.getText());
		// The captchaId from the stored captcha response ties this reset to the earlier SMS
		// request; the click handler has checked that sendout is non-null.
		ri.yanzhenmaId=sendout.captchaId;
		// The password comes from the confirm field, which isValidateInfo has already checked
		// equals the new-password field.
		ri.password=String.valueOf(et_confirm_password.getText());
		map.put("portalRetrievePassword", ri);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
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

	/* 判空 */
	private boolean isValidateInfo() {
		// Checks run in a fixed order, and the first one that fails shows its own toast and leaves
		// flag false. When sendout is null, reading sendout.captcha throws, and the catch shows
		// "请确认信息" and returns false.
		boolean flag = false;;
		try {
			if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
				if (!MTools.isEmptyOrNull(et_r_password.getText().toString())) {
					// Only a lower bound of six characters is enforced here.
					if (et_r_password.getText().toString().length() >= 6) {
						if (!MTools.isEmptyOrNull(et_confirm_password.getText().toString())) {
							if (et_r_password.getText().toString().equals(et_confirm_password.getText().toString())) {
								if (!MTools.isEmptyOrNull(et_validate_code.getText().toString())) {
									if (et_validate_code.getText().toString().equals(sendout.captcha)) {
										flag=true;
									} else {
										Toast.makeText(ForgetPasswordActivity.this, "请输入正确验证码", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(ForgetPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ForgetPasswordActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(ForgetPasswordActivity.this, "请填写确认登录密码", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ForgetPasswordActivity.this, "密码长度为6-16之间", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ForgetPasswordActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ForgetPasswordActivity.this, "请输入手机号/用户名", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ForgetPasswordActivity.this, "请确认信息", Toast.LENGTH_SHORT).show();
		}

		return flag;
	}

	/**
	 * Resets count to 120 and schedules a task that runs immediately and then every 1000 ms. While
	 * count is above 0 it posts 112 and decrements; the first run that sees 0 (the 121st when
	 * nothing interrupts) posts 113. The task runs on the Timer's own thread, so it only posts
	 * messages, and timeHandler applies the UI changes on the main thread.
	 */
	public void startCount() {
		this.count = 120;
		timer = new Timer();
		timerTask = new TimerTask() {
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

	@SuppressLint("HandlerLeak")
	private final Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 909) {
				ForgetPasswordActivity.this.startCount();
			} else if (msg.what == 112) {
				// count is read when the message is handled, and the timer thread may already have
				// decremented it by then.
				ForgetPasswordActivity.this.tv_get_validate_code.setText("" + count);
				ForgetPasswordActivity.this.tv_get_validate_code.setEnabled(false);
			} else if (msg.what == 113) {
				ForgetPasswordActivity.this.tv_get_validate_code.setText("获取验证码");
				ForgetPasswordActivity.this.tv_get_validate_code.setEnabled(true);
				ForgetPasswordActivity.this.timerTask.cancel();
				ForgetPasswordActivity.this.timer.cancel();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Shared by the timer thread and the main thread; startCount sets it to 120, and failure paths
	 * set it to 0 to end the countdown early.
	 */
	int count = 120;

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer thread from posting to timeHandler after the screen is gone;
		// unregistering and unbinding match the calls made in onCreate.
		if (timer != null) timer.cancel();
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
		super.onDestroy();
	}

}
