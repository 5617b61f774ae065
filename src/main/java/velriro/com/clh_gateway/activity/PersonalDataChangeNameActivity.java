/*
 * Edits one text value in a single field, either the user's name or the detailed address, picked
 * by the "flag" intent extra. Any other flag closes the screen. Save is enabled only while the
 * text is non-empty and differs from the starting content. Saving sends portalUpdateUser with the
 * trimmed text and writes the same value into the cached login info. On success that login info is
 * stored as JSON in the "MyLoginOut" preferences and the screen closes.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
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
import com.dorbebex.shopex.app.dto.account.PortalUpdateUserIn;
import com.dorbebex.shopex.app.dto.account.PortalUpdateUserOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class PersonalDataChangeNameActivity extends BaseFlingRightActivity {
	
	private EditText et_name;
	private Button bt_save;
	private TextView tv1, tv2;

	String accountId="";
	Gson gson;

	RemoteServiceManager remote;

	/**
	 * 0 means no mode, 1 means name and 2 means address; portalUpdateUser uses it to choose which
	 * field to fill.
	 */
	int flag = 0;
	LoginOut loginOut;
	/**
	 * Starting text from the intent; afterTextChanged compares the field with it to tell whether
	 * anything changed.
	 */
	String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_data_change_name_activity);
		setTitle("姓名");



		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();

		bindView();

		// Any exception while reading the login info or the extras closes the screen.
		try {
			loginOut=Tools.GetLoginOut();
			if (loginOut!=null){
				accountId=loginOut.accountId.toString();
			}

			Intent intent=getIntent();
			String aflag=intent.getStringExtra("flag");
			content = intent.getStringExtra("content");
			if ("name".equals(aflag)){
				flag = 1;
				setTitle("姓名");
				et_name.setText(content);

			}else if("address".equals(aflag)){
				flag = 2;

				setTitle("具体地址");
				et_name.setText(content);

				// In address mode the two extra text views are hidden.
				tv1.setVisibility(View.GONE);
				tv2.setVisibility(View.GONE);
			}else{
				PersonalDataChangeNameActivity.this.finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
			PersonalDataChangeNameActivity.this.finish();
		}

		bindListener();
	}


	private void bindView() {
		et_name = (EditText) this.findViewById(R.id.et_name);
		  bt_save = (Button) this.findViewById(R.id.bt_save);
		tv1 = (TextView) this.findViewById(R.id.tv1);
		tv2 = (TextView) this.findViewById(R.id.tv2);

	}
	
	private void bindListener() {
		
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// afterTextChanged runs after this and has the last word. For example, with
				// content "Li", typing back to "Li" first enables save here and then disables it
				// there.
				if (!MTools.isEmptyOrNull(et_name.getText().toString())) { 
					bt_save.setBackgroundResource(R.drawable.selector_bt_red_e30045);
					bt_save.setEnabled(true);
				}else{

					bt_save.setBackgroundResource(R.drawable.grey);
					bt_save.setEnabled(false);

				}	
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!MTools.isEmptyOrNull(et_name.getText().toString())) {
					if (content.equals(et_name.getText().toString())) {
						bt_save.setBackgroundResource(R.drawable.grey);
						bt_save.setEnabled(false);

					}else{
						bt_save.setBackgroundResource(R.drawable.selector_bt_red_e30045);
						bt_save.setEnabled(true);
					}
				}else{
					bt_save.setBackgroundResource(R.drawable.grey);
					bt_save.setEnabled(false);
				}
			}
		});

		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save is disabled at once so repeated taps cannot send more requests. A reply or a
				// failed request turns it back on.
				bt_save.setEnabled(false);
				MTools.closeKeyboard(PersonalDataChangeNameActivity.this, et_name.getWindowToken());

				// With no account id or an empty field, nothing is sent, so save stays disabled
				// until the next text change enables it again.
				if (!MTools.isEmptyOrNull(accountId)) {
					if(!MTools.isEmptyOrNull(et_name.getText().toString())) {

						portalUpdateUser(remote);

					}
				}

			}
		});

	}

	public CallBackListener callBackListener = new CallBackListener() {
		@Override
		public void onRequestSuccess(String service_name, String token, String message) {
			if ("portalUpdateUser".equals(service_name)){
				//基本信息修改
				bt_save.setEnabled(true);
				// On status "1", the login info already changed by portalUpdateUser is saved; on
				// any other status it keeps the new value in memory only.
				PortalUpdateUserOut portalUpdateUserOut=gson.fromJson(message, PortalUpdateUserOut.class);
				if ("1".equals(portalUpdateUserOut.retStatus)){
					//更新后的登录信息保存到本地
						SharedPreferences sfp = getSharedPreferences("MyLoginOut", MODE_PRIVATE);
						SharedPreferences.Editor et = sfp.edit();
						et.putString("LoginOut", gson.toJson(loginOut));
						et.commit();

					Toast.makeText(PersonalDataChangeNameActivity.this, portalUpdateUserOut.retMsg, Toast.LENGTH_SHORT).show();

					PersonalDataChangeNameActivity.this.finish();
				}else{
					Toast.makeText(PersonalDataChangeNameActivity.this, portalUpdateUserOut.retMsg, Toast.LENGTH_SHORT).show();
				}

				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {

			// A failed request shows its message, and save is enabled again so the user can retry.
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
			bt_save.setEnabled(true);
			Toast.makeText(PersonalDataChangeNameActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
		}
	};

	private void portalUpdateUser(RemoteServiceManager remote) {

		Map<String, Object > map = new HashMap<String, Object>();
		PortalUpdateUserIn portalUpdateUserIn = new PortalUpdateUserIn();

		portalUpdateUserIn.userId=accountId;
		// The trimmed text fills countname and name in mode 1, or areaAll and address in mode 2;
		// in mode 0 only userId is sent.
		if (flag==1) {
			loginOut.countname = et_name.getText().toString().trim();

			portalUpdateUserIn.name = et_name.getText().toString().trim();
		}else if(flag == 2){
			loginOut.areaAll = et_name.getText().toString().trim();

			portalUpdateUserIn.address = et_name.getText().toString().trim();
		}

		Log.e(tag, "portalUpdateUser          " + gson.toJson(portalUpdateUserIn));
		map.put("portalUpdateUser", portalUpdateUserIn);


		Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String ,Object> entry = iterator.next() ;

			String key = entry.getKey() ;
			Object obj = entry.getValue() ;

			try {
				remote.requestService(this, key, "1", obj, callBackListener) ;

			} catch( UnsupportedEncodingException e ) {
				Log.d(tag, "UnsupportedEncodingException:" + key) ;
				e.printStackTrace();
			}

		}
	}

	
	@Override
	protected void onDestroy() {

		// Undoes the register and bind from onCreate.
		if( remote != null ) {
			remote.unRegisterRequestReceiver( this );
			remote.unBindService( this );
		}
		super.onDestroy();
	}
	
}
