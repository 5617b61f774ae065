/*
 * Shows the account-security screen and rebuilds its state on every resume. It re-finds the views,
 * loads the stored login data through Tools.GetLoginOut and shows the username. bindListener then
 * turns the "0"/"1" flags of loginPassword, orderPassword and linshi into label text, colours and
 * the screens that clicks open. The click handlers read the loginOut field when they run, so they
 * act on whatever the latest resume loaded.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.account.LoginOut;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.Tools;

public class SafeActivity extends BaseFlingRightActivity {
	private View ll_login_password, ll_pay_password;
	private TextView tv_safe_name, tv_set, tv_loginPassword, tv_orderPassword;
	/**
	 * Written only in onResume and read by bindListener and all three click handlers.
	 */
	LoginOut loginOut;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.account_safe);
		setContentView(R.layout.safe_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views are looked up again on every resume, before anything writes to them.
		bindView();
		try {
			// Any exception while reading the stored login data closes the screen; a null result
			// sends the user to log in (bindListener).
			loginOut = Tools.GetLoginOut();
			if (loginOut != null){
				tv_safe_name.setText( loginOut.username);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		// Runs after the load, so labels and handlers follow the freshly loaded loginOut.
		bindListener();
	}

	// 初始化控件
	private void bindView() {
		ll_login_password = findViewById(R.id.ll_login_password);
		ll_pay_password = findViewById(R.id.ll_pay_password);
		tv_safe_name = (TextView) findViewById(R.id.tv_safe_name);
		tv_set = (TextView) findViewById(R.id.tv_set);
		tv_loginPassword = (TextView) findViewById(R.id.tv_loginPassword);
		tv_orderPassword = (TextView) findViewById(R.id.tv_orderPassword);
	}

	// 初始化事件
	private void bindListener() {
		// With no login data (also when it was cleared since the last resume, so the handlers
		// bound then would read a null loginOut) the user is sent to log in and the screen closes.
		if (loginOut == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		// Only "0" and "1" change the label; any other value, null included, leaves the layout's
		// own text and colour. Example: loginPassword "1" shows the modify label in grey, and a
		// click opens ChangePasswordActivity.
		if ("0".equals(loginOut.loginPassword)){
			tv_loginPassword.setText("未设置");
			tv_loginPassword.setTextColor(getResources().getColor(R.color.main_bg));
		}else if ("1".equals(loginOut.loginPassword)){
			tv_loginPassword.setText("修改");
			tv_loginPassword.setTextColor(getResources().getColor(R.color.text_grey_shallow));
		}

		if ("0".equals(loginOut.orderPassword)){
			tv_orderPassword.setText("未设置");
			tv_orderPassword.setTextColor(getResources().getColor(R.color.main_bg));
		}else if ("1".equals(loginOut.orderPassword)){
			tv_orderPassword.setText("修改");
			tv_orderPassword.setTextColor(getResources().getColor(R.color.text_grey_shallow));
		}

		// linshi "1" shows tv_set, colours the name with main_bg and makes a name click open
		// ChangeUserNameActivity; "0" hides tv_set and greys the name.
		if ("0".equals(loginOut.linshi)){
			tv_set.setVisibility(View.GONE);
			tv_safe_name.setTextColor(getResources().getColor(R.color.text_grey_shallow));
		}else if ("1".equals(loginOut.linshi)){
			tv_set.setVisibility(View.VISIBLE);
			tv_safe_name.setTextColor(getResources().getColor(R.color.main_bg));
		}

		// A new listener replaces the old one on each resume; the flag is checked at click time,
		// not at binding time.
		ll_login_password.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(loginOut.loginPassword)){
					Intent intent = new Intent(SafeActivity.this, SettingLoginPasswordActivity.class);
					startActivity(intent);
				}else if ("1".equals(loginOut.loginPassword)){
					Intent intent = new Intent(SafeActivity.this, ChangePasswordActivity.class);
					startActivity(intent);
				}
			}
		});
		ll_pay_password.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(loginOut.orderPassword)){
					Intent intent = new Intent(SafeActivity.this, SettingPayPasswordActivity.class);
					startActivity(intent);
				}else if ("1".equals(loginOut.orderPassword)){
					Intent intent = new Intent(SafeActivity.this, ChangePayPasswordActivity.class);
					startActivity(intent);
				}
			}
		});
		tv_safe_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For "0", or any value other than "1", a tap on the name does nothing.
				if ("0".equals(loginOut.linshi)){
				}else if ("1".equals(loginOut.linshi)){
					Intent intent = new Intent(SafeActivity.this, ChangeUserNameActivity.class);
					startActivity(intent);
				}
			}
		});
	}
}
