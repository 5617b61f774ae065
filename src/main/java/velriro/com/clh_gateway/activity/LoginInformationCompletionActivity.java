/*
 * Collects a logged-in user's missing profile data: account, personal fields, sex and a
 * province/city/area address chosen from cascading popups, then submits it and logs in again with
 * the entered credentials. Every remote call goes through RemoteServiceManager.requestService with
 * a service name as the map key, and the single callBackListener routes replies by that same name
 * ("queryArea", "userComplete" or "login"). The chosen area ids live in provinceId, cityId and
 * areaId; picking a higher level clears the lower ones, and validation needs all three before
 * submitting. The popup fields are shared by showPopupWindow, the queryArea reply and the item
 * click handler. onCreate binds the service and registers the receiver, and onDestroy releases
 * both.
 */
package velriro.com.clh_gateway.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginIn;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.common.QueryAreaIn;
import com.dorbebex.shopex.app.dto.common.QueryAreaOut;
import com.dorbebex.shopex.app.dto.portal.UserCompleteIn;
import com.dorbebex.shopex.app.dto.portal.UserCompleteOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class LoginInformationCompletionActivity extends BaseFlingRightActivity {
	private EditText et_username, et_password, et_confirm_password, et_name, et_idCard, et_birthday, et_address;
	private Button bt_save;
	// 性别
	private RadioGroup radiogroup_sales;
	private RadioButton rb_sex_man, rb_sex_woman, rb_sex;

	/**
	 * Sex code sent to the server: 0 for the man button, 1 for the woman button, 2 for the default
	 * "keep private" button; it is kept in step with the radio group by the listener in
	 * bindListener.
	 */
	private Integer sex;

	private TextView tv_province, tv_city, tv_area;
	/**
	 * Selected area ids, filled strictly top-down; null means "not chosen yet". Each one is the
	 * parent id for the next level's area query.
	 */
	private Long provinceId = null, cityId = null, areaId = null;

	/**
	 * Popup state for the most recently opened picker; showPopupWindow replaces these views each
	 * time, and the queryArea reply writes into whichever popListView is current.
	 */
	private PopupWindow popupWindow;
	private ListView popListView;
	/**
	 * Area list from the last successful queryArea reply, also handed to popItemAdapter.
	 */
	private List<QueryAreaOut.AreaInfo> list;
	private MyAdapter popItemAdapter;
	private View popLoadingView;

	Gson gson;
	RemoteServiceManager remote;
	/**
	 * Login result used for the prefilled name and the accountId sent in userComplete; it stays
	 * null if Tools.GetLoginOut returns null or throws.
	 */
	LoginOut loginOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_information_completion_activity);
		setTitle("完善个人信息");

		// Registering and binding here is undone in onDestroy; requests sent before the bind
		// completes depend on RemoteServiceManager's own handling.
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		// Any exception while loading the stored login result is only logged, so the screen still
		// opens with loginOut null and et_name left empty.
		try {
			if (Tools.GetLoginOut() != null) {
				loginOut = Tools.GetLoginOut();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bindView();
		bindListener();
	}

	private void bindView() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
		et_name = (EditText) findViewById(R.id.et_name);
		// Prefills et_name from the login result's countname only when that value is non-empty.
		if (loginOut != null) {
			String name = loginOut.countname;
			if (!MTools.isEmptyOrNull(name)) {
				et_name.setText(name);
			}
		}
		et_idCard = (EditText) findViewById(R.id.et_idCard);
		et_birthday = (EditText) findViewById(R.id.et_birthday);
		et_address = (EditText) findViewById(R.id.et_address);
		bt_save = (Button) findViewById(R.id.bt_save);

		radiogroup_sales = (RadioGroup) findViewById(R.id.radiogroup_sales);
		rb_sex_man = (RadioButton) findViewById(R.id.rb_sex_man);
		rb_sex_woman = (RadioButton) findViewById(R.id.rb_sex_woman);
		rb_sex = (RadioButton) findViewById(R.id.rb_sex);

		// 默认为保密
		rb_sex.setChecked(true);
		// Derives the starting sex from the checked button; since rb_sex was just checked, sex
		// starts at 2.
		if (rb_sex_man.isChecked()) {// 男
			sex = 0;
		}
		if (rb_sex_woman.isChecked()) {// 女
			sex = 1;
		}
		if (rb_sex.isChecked()) {// 保密
			sex = 2;
		}
		tv_province = (TextView) findViewById(R.id.tv_province);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_area = (TextView) findViewById(R.id.tv_area);
	}

	private void bindListener() {
		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only a fully valid form is submitted, which is what lets userComplete parse the
				// birthday and dereference areaId without further checks.
				if (isValidateLoginInfo()) {
					userComplete(remote);
				}
			}
		});

		tv_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MTools.closeKeyboard(LoginInformationCompletionActivity.this, et_address.getWindowToken());

				showPopupWindow(tv_province);
				// Parent id 0 asks for the top level (provinces). The popup opens first with its
				// loading view visible, and the reply fills its list.
				basicAreaServices(remote, 0L);
			}
		});

		tv_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MTools.closeKeyboard(LoginInformationCompletionActivity.this, et_address.getWindowToken());

				// City needs a province, and area needs both province and city; otherwise only a
				// toast is shown and no request is sent.
				if (provinceId != null) {
					basicAreaServices(remote, provinceId);
					showPopupWindow(tv_city);
				} else {
					Toast.makeText(LoginInformationCompletionActivity.this, "请先选择省", Toast.LENGTH_SHORT).show();
				}
			}
		});

		tv_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MTools.closeKeyboard(LoginInformationCompletionActivity.this, et_address.getWindowToken());

				if (provinceId != null) {
					if (cityId != null) {
						basicAreaServices(remote, cityId);
						showPopupWindow(tv_area);
					} else {
						Toast.makeText(LoginInformationCompletionActivity.this, "请先选择市", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(LoginInformationCompletionActivity.this, "请先选择省", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 性别
		radiogroup_sales.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps sex in step with the checked button using the same codes as bindView
				// (woman 1, man 0, private 2).
				if (checkedId == rb_sex_woman.getId()) {// 女
					sex = 1;
				} else if (checkedId == rb_sex_man.getId()) {// 男
					sex = 0;
				} else if (checkedId == rb_sex.getId()) {// 保密
					sex = 2;
				}
			}
		});
	}

	/**
	 * Builds a new dropdown popup as wide as the given TextView and anchored below it. The loading
	 * view stays visible until the queryArea reply arrives. The TextView's id decides which area
	 * level the clicked item sets.
	 */
	private void showPopupWindow(final TextView textView) {
		try {
			// 一个自定义的布局，作为显示的内容
			View view = LayoutInflater.from(this).inflate(R.layout.pop_window_list, null);
			// 设置弹出窗口长宽
			popupWindow = new PopupWindow(view, textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popListView = (ListView) view.findViewById(R.id.list_view);
			popLoadingView = view.findViewById(R.id.include_loading);
			popLoadingView.setVisibility(View.VISIBLE);
			// 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置点击窗口外边窗口消失
			popupWindow.setOutsideTouchable(true);
			// 设置此参数获得焦点，否则无法点击
			popupWindow.setFocusable(true);
			// Shown before any data exists; onRequestSuccess later sets the adapter on popListView
			// and hides popLoadingView.
			popupWindow.showAsDropDown(textView);
			if (popListView != null) {
				popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The clicked row is read from popItemAdapter, the adapter built from the
						// latest queryArea reply.
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						textView.setText(popItemAdapter.getItem(position).name);
						// Picking a level clears every level below it so a stale city or area
						// never pairs with a new parent. Example: changing the province sets
						// cityId and areaId to null and resets both labels.
						switch (textView.getId()) {
							case R.id.tv_province:
								provinceId = popItemAdapter.getItem(position).id;
								cityId = null;
								areaId = null;
								tv_city.setText("选择区域");
								tv_area.setText("选择区域");
								break;
							case R.id.tv_city:
								cityId = popItemAdapter.getItem(position).id;
								areaId = null;
								tv_area.setText("选择区域");
								break;
							case R.id.tv_area:
								areaId = popItemAdapter.getItem(position).id;
								break;
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one "queryArea" request for the children of parentId; the reply is handled in
	 * callBackListener and fills the open popup.
	 */
	public void basicAreaServices(RemoteServiceManager remote, Long parentId) {
		Map<String, Object> map = new HashMap<String, Object>();
		QueryAreaIn queryAreaIn = new QueryAreaIn();
		queryAreaIn.parentId = parentId;
		Log.e(tag, "queryAreaIn.parentId   " + queryAreaIn.parentId);
		map.put("queryArea", queryAreaIn);
		// The map always holds a single entry; its key doubles as the service name that
		// callBackListener matches on. An UnsupportedEncodingException is only logged, so no reply
		// comes and the popup keeps showing its loading view.
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				remote.requestService(LoginInformationCompletionActivity.this, key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e1) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 完善个人信息
	 */
	private void userComplete(RemoteServiceManager remote) {
		Map<String, Object> map = new HashMap<String, Object>();
		UserCompleteIn aUserCompleteIn = new UserCompleteIn();
		// Reads accountId from the login result loaded in onCreate, so this submit relies on
		// loginOut having been set there.
		aUserCompleteIn.userId = loginOut.accountId.toString();
		aUserCompleteIn.cardNum = et_idCard.getText().toString();
		aUserCompleteIn.userName = et_username.getText().toString();
		aUserCompleteIn.name = et_name.getText().toString();
		// Only 0 and 1 are sent as text; the private code 2 is sent as an empty string.
		if (sex == 0 || sex == 1) {
			aUserCompleteIn.sex = sex.toString();
		} else {
			aUserCompleteIn.sex = "";
		}
		// Input is validated as exactly 8 characters and split by position into year-month-day:
		// "19900512" becomes "1990-05-12". The digits themselves are not checked.
		String day = et_birthday.getText().toString();
		String nian = day.substring(0, 4);
		String yue = day.substring(4, 6);
		String ri = day.substring(6, 8);
		aUserCompleteIn.shengri = nian + "-" + yue + "-" + ri;
		// areaId is non-null here because isValidateLoginInfo rejects the form otherwise.
		aUserCompleteIn.areaId = areaId.toString();
		aUserCompleteIn.addressAll = et_address.getText().toString();
		aUserCompleteIn.password = et_password.getText().toString();

		map.put("userComplete", aUserCompleteIn);
		Log.d(tag, "sendPhoneCaptcha   ----" + aUserCompleteIn.userName);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				remote.requestService(LoginInformationCompletionActivity.this, key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 登陆获取个人信息
	 */
	public Map<String, Object> getLoginMap() {
		// Builds the "login" request from the username and password typed on this screen, with
		// device details attached.
		Map<String, Object> map = new HashMap<String, Object>();
		LoginIn loginIn = new LoginIn();
		loginIn.loginType = 1;
		loginIn.username = et_username.getText().toString();
		loginIn.password = et_password.getText().toString();
		loginIn.platform = 5;
		loginIn.mobileType = 1;
		// Push token saved under "login" in the "clh_gateway" preferences, or "" if none was
		// stored.
		loginIn.pushToken = getSharedPreferences("clh_gateway", MODE_PRIVATE).getString("login", "");
		LoginIn.MobileInfo lm = new LoginIn.MobileInfo();
		// Each device field falls back to "" when empty. mobileInfo is assigned only at the end,
		// so if any step throws, the request goes out without it.
		try {
			TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (!TextUtils.isEmpty(mTm.getDeviceId())) {
				lm.imei = mTm.getDeviceId().toString();
			} else {
				lm.imei = "";
			}

			if (!TextUtils.isEmpty(mTm.getSubscriberId())) {
				lm.imsi = mTm.getSubscriberId().toString();
			} else {
				lm.imsi = "";
			}

			if (!TextUtils.isEmpty(android.os.Build.MODEL)) {
				lm.osName = android.os.Build.MODEL;
			} else {
				lm.osName = "";
			}

			if (!TextUtils.isEmpty(android.os.Build.VERSION.RELEASE)) {
				lm.osVersion = android.os.Build.VERSION.RELEASE;
			} else {
				lm.osVersion = "";
			}

			if (!TextUtils.isEmpty(MTools.getVersionName(this))) {
				lm.appVersion = MTools.getVersionName(this);
			} else {
				lm.appVersion = "";
			}

			loginIn.mobileInfo = lm;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}

		map.put("login", loginIn);
		Log.e(tag, "login           =                " + loginIn.username);
		return map;
	}

	/**
	 * Runs after a successful userComplete reply, logging in again so the stored login result
	 * reflects the completed profile.
	 */
	private void LoginService(RemoteServiceManager remote) {
		Map<String, Object> map = getLoginMap();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				remote.requestService(LoginInformationCompletionActivity.this, key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, focusing that field (where
	 * one exists) and showing its toast. Returns true only when every check passes; any exception
	 * shows a generic toast and returns false.
	 */
	private boolean isValidateLoginInfo() {
		boolean flag = false;
		try {
			if (MTools.isEmptyOrNull(et_username.getText().toString())) {
				et_username.requestFocus();
				Toast.makeText(LoginInformationCompletionActivity.this, "请填写用户名", Toast.LENGTH_SHORT).show();
			} else if (MTools.isEmptyOrNull(et_name.getText().toString())) {
				et_name.requestFocus();
				Toast.makeText(LoginInformationCompletionActivity.this, "请填写姓名", Toast.LENGTH_SHORT).show();
			} else if (MTools.isEmptyOrNull(et_idCard.getText().toString())) {
				et_idCard.requestFocus();
				Toast.makeText(LoginInformationCompletionActivity.this, "请填写身份证", Toast.LENGTH_SHORT).show();
			} else if (MTools.isEmptyOrNull(et_password.getText().toString())) {
				et_password.requestFocus();
				Toast.makeText(LoginInformationCompletionActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
			} else if (MTools.isEmptyOrNull(et_birthday.getText().toString())) {
				et_birthday.requestFocus();
				Toast.makeText(LoginInformationCompletionActivity.this, "请填写生日", Toast.LENGTH_SHORT).show();
			} else if (et_birthday.getText().toString().length() != 8) {
				et_birthday.requestFocus();
				Toast.makeText(LoginInformationCompletionActivity.this, "请填写正确的生日", Toast.LENGTH_SHORT).show();
			} else if (MTools.isEmptyOrNull(et_confirm_password.getText().toString())) {
				et_confirm_password.requestFocus();
				Toast.makeText(LoginInformationCompletionActivity.this, "请填写确认登录密码", Toast.LENGTH_SHORT).show();
			} else if (!et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
				et_confirm_password.requestFocus();
				Toast.makeText(LoginInformationCompletionActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
			} else if (provinceId == null) {
				Toast.makeText(LoginInformationCompletionActivity.this, "请选择省", Toast.LENGTH_SHORT).show();
			} else if (cityId == null) {
				Toast.makeText(LoginInformationCompletionActivity.this, "请选择市", Toast.LENGTH_SHORT).show();
			} else if (areaId == null) {
				Toast.makeText(LoginInformationCompletionActivity.this, "请选择区", Toast.LENGTH_SHORT).show();
			} else if (MTools.isEmptyOrNull(et_address.getText().toString())) {
				et_address.requestFocus();
				Toast.makeText(LoginInformationCompletionActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
			} else {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(LoginInformationCompletionActivity.this, "请确认信息", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/**
	 * Activity销毁时解除服务绑定并注销广播接收器
	 */
	@Override
	protected void onDestroy() {
		// Undoes the receiver registration and service binding made in onCreate, before the base
		// class teardown.
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
		super.onDestroy();
	}

	/**
	 * One listener handles every request this screen sends; service_name is the map key used when
	 * the request was made. A retStatus of "1" means success, "2" goes to MTools.retStatus, and
	 * any other value shows retMsg as a toast.
	 */
	public CallBackListener callBackListener = new CallBackListener() {

		@Override
		public void onRequestSuccess(String service_name, String token, String message) {
			if ("userComplete".equals(service_name)) {// 完善个人信息
				UserCompleteOut aUserCompleteOut = gson.fromJson(message, UserCompleteOut.class);
				if (aUserCompleteOut != null) {
					if ("1".equals(aUserCompleteOut.retStatus)) {
						Toast.makeText(LoginInformationCompletionActivity.this, aUserCompleteOut.retMsg, Toast.LENGTH_SHORT).show();
						// A successful profile submit is followed by a fresh login with the same
						// username and password.
						LoginService(remote);
					} else if ("2".equals(aUserCompleteOut.retStatus)) {
						MTools.retStatus(gson, aUserCompleteOut.retMsg, LoginInformationCompletionActivity.this);
					} else {

						Toast.makeText(LoginInformationCompletionActivity.this, aUserCompleteOut.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
			if ("queryArea".equals(service_name)) {
				QueryAreaOut qo = gson.fromJson(message, QueryAreaOut.class);
				if (qo != null) {
					if ("1".equals(qo.retStatus)) {
						list = qo.areaInfos;
						// An empty or missing list leaves the new popup with no adapter, but the
						// loading view is still hidden, so the user sees an empty dropdown.
						if (list != null && list.size() > 0) {
							popItemAdapter = new MyAdapter(LoginInformationCompletionActivity.this, list);
							popListView.setAdapter(popItemAdapter);
						}
						popLoadingView.setVisibility(View.GONE);
					} else if ("2".equals(qo.retStatus)) {
						MTools.retStatus(gson, qo.retMsg, LoginInformationCompletionActivity.this);
						// On "2" or any other status the popup is closed so it does not keep
						// showing the loading view.
						popupWindow.dismiss();
					} else {
						Toast.makeText(LoginInformationCompletionActivity.this, qo.retMsg, Toast.LENGTH_SHORT).show();
						popupWindow.dismiss();
					}

				}
			}
			if ("login".equals(service_name)) {// 登陆
				LoginOut lo = gson.fromJson(message, LoginOut.class);
				if (lo != null) {
					if ("1".equals(lo.retStatus)) {
						// Saves the entered username under "Account" and removes any stored
						// "Password". The raw login JSON is then stored under "LoginOut" in
						// "MyLoginOut".
						SharedPreferences sf_account = getSharedPreferences("Account", MODE_PRIVATE);
						SharedPreferences.Editor sf_account_et = sf_account.edit();
						sf_account_et.putString("Account", String.valueOf(et_username.getText()));
						sf_account_et.remove("Password");
						sf_account_et.commit();
						SharedPreferences sfp = getSharedPreferences("MyLoginOut", MODE_PRIVATE);
						SharedPreferences.Editor et = sfp.edit();
						et.putString("LoginOut", message);
						et.commit();
						// userComplete "0" opens this same screen again, and "1" closes this one;
						// any other value leaves the screen open.
						if ("0".equals(lo.userComplete)) {
							Intent i = new Intent(LoginInformationCompletionActivity.this, LoginInformationCompletionActivity.class);
							startActivity(i);
						} else if ("1".equals(lo.userComplete)) {
							finish();
						}

					} else if ("2".equals(lo.retStatus)) {
						MTools.retStatus(gson, lo.retMsg, LoginInformationCompletionActivity.this);
					} else {
						Toast.makeText(LoginInformationCompletionActivity.this, lo.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
			// A failed area query closes the popup. Failures of any service show the result
			// message as a toast.
			if ("queryArea".equals(service_name) && popupWindow != null) {
				popupWindow.dismiss();
			}
			Toast.makeText(LoginInformationCompletionActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
		}

	};

	/**
	 * List adapter for area rows; each row shows an AreaInfo name, and getItem returns the
	 * AreaInfo so the click handler can read its id.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<QueryAreaOut.AreaInfo> list;
		private LayoutInflater Inflater;

		MyAdapter(Context context, List<QueryAreaOut.AreaInfo> list) {
			this.context = context;
			this.list = list;
			Inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public QueryAreaOut.AreaInfo getItem(int item) {
			return list.get(item);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the holder stored in the recycled row's tag; new rows inflate pop_item and
			// create a holder.
			ViewHolder holder;
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout.pop_item, null);
				holder = new ViewHolder();
				holder.text_item = (TextView) convertView.findViewById(R.id.tv1);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_item.setText(list.get(position).name);
			// The tag is set on every call, so a recycled row always carries the holder the next
			// getView expects.
			convertView.setTag(holder);
			return convertView;
		}

		/**
		 * Caches the row's TextView so recycled rows skip findViewById.
		 */
		class ViewHolder {
			private TextView text_item;
		}

	}
}
