/*
 * Lets the signed-in user pick a new user name of 4 to 20 characters and sends it as
 * updateUserName through RemoteServiceManager. onCreate reads the stored login for the account id,
 * a text watcher keeps the save button enabled only for valid lengths, and the save click sends
 * the request. On status "1" the updated login object is written back to the "MyLoginOut"
 * preferences and the screen closes.
 */
package velriro.com.clh_gateway.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.UpdateUserNameIn;
import com.dorbebex.shopex.app.dto.portal.UpdateUserNameOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class ChangeUserNameActivity extends BaseFlingRightActivity {
	private EditText et_name;
	private Button bt_save;
	/**
	 * Starts empty, so the save click sends nothing when no stored login has supplied an id.
	 */
	String accountId = "";
	RemoteServiceManager remote;
	Gson gson;
	LoginOut loginOut;
	private TextView tv1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_user_name_activity);
		setTitle("用户名");
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		bindView();
		try {
			loginOut = Tools.GetLoginOut();
			if (null != loginOut) {
				accountId = loginOut.accountId.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		

		bindListener();
	}
	
	private void bindView() {
		et_name = (EditText) findViewById(R.id.et_name);
		bt_save = (Button) findViewById(R.id.bt_save);
		tv1 = (TextView) findViewById(R.id.tv1);
	}
	public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
        	
           
            if ("updateUserName".equals(service_name)) {
            	// The save button is disabled on every reply and stays that way until the text
            	// changes again and the watcher enables it.
            	bt_save.setEnabled(false);
            	UpdateUserNameOut updateUserNameOut = gson.fromJson(message, UpdateUserNameOut.class);
            	// loginOut already carries the new name and linshi "0", set in updateUserName, so
            	// the JSON stored under "LoginOut" includes the change.
            	if ("1".equals(updateUserNameOut.retStatus)) {
            		// 存储
        			SharedPreferences sfp = getSharedPreferences(
        					"MyLoginOut", Context.MODE_PRIVATE);
        			SharedPreferences.Editor et = sfp.edit();
        			et.putString("LoginOut", gson.toJson(loginOut));
        			et.commit();
            		Toast.makeText(ChangeUserNameActivity.this, updateUserNameOut.retMsg, Toast.LENGTH_SHORT).show();
            		finish();
            	}else {
            		Toast.makeText(ChangeUserNameActivity.this, updateUserNameOut.retMsg, Toast.LENGTH_SHORT).show();
            	}
            	

                Log.e(tag, "onRequestSuccess:" + service_name + ":" +message);
            }

        }

        // Failures are only logged, and the save button disabled by the click stays disabled until
        // the text changes.
        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }
    };
	private void bindListener() {
		et_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Length is counted in chars: "abc" (3) or a 21-character name disables the
				// button, and "abcd" enables it.
				if (et_name.getText().toString().length() <= 20 && et_name.getText().toString().length() >= 4) {
					bt_save
							.setBackgroundResource(R.drawable.selector_bt_red_e30045);
					bt_save.setEnabled(true);
				} else {
					bt_save.setBackgroundResource(R.drawable.grey);
					bt_save.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if (et_name.getText().toString().length() <= 20 && et_name.getText().toString().length() >= 4) {
					bt_save
							.setBackgroundResource(R.drawable.selector_bt_red_e30045);
					bt_save.setEnabled(true);
				} else {
					bt_save.setBackgroundResource(R.drawable.grey);
					bt_save.setEnabled(false);
				}
				
			}
		});
		
		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MTools.closeKeyboard(ChangeUserNameActivity.this, et_name.getWindowToken());
				// Needs a non-empty account id and name, then checks the 4–20 range again. The
				// button is disabled before sending, so another tap cannot send until the text
				// changes.
				if (!MTools.isEmptyOrNull(accountId)&&!MTools.isEmptyOrNull(et_name.getText()
						.toString())) {
					if (et_name.getText().toString().length() <= 20 && et_name.getText().toString().length() >= 4) {
						bt_save.setEnabled(false);
						updateUserName(remote);
					} else {
						Toast.makeText(ChangeUserNameActivity.this, "请输入4-20位用户名", Toast.LENGTH_SHORT).show();
					}
					
				}

			}
		});

	}
	private void updateUserName(RemoteServiceManager remote) {
		Map<String, Object> map = new HashMap<String, Object>();
		UpdateUserNameIn updateUserNameIn = new UpdateUserNameIn();
		
		updateUserNameIn.userId = accountId;
		// The cached loginOut is changed here, before any reply, and only the success callback
		// writes it to storage.
		loginOut.username = et_name.getText().toString();
		loginOut.linshi = "0";
		updateUserNameIn.userName = et_name.getText().toString();
		
		
		Log.e(tag, "updateUserName          "+gson.toJson(updateUserNameIn));
		map.put("updateUserName", updateUserNameIn);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String service_name = entry.getKey();
			Object object = entry.getValue();
			try {
				remote.requestService(this, service_name, "1", object, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + service_name);
				e.printStackTrace();
			}
		}

	}
	@Override
	protected void onDestroy() {
		// Undoes the registration and binding made in onCreate, so this screen stops receiving
		// service callbacks.
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}

		super.onDestroy();
	}
	
}
