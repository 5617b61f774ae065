/*
 * Shows the personal center screen and keeps its login state and count badges current. When the
 * activity is created, it binds the remote service and reads the cached login result; with a
 * complete profile and saved credentials it sends a login request. Most tappable entries open
 * their target screen only when a cached login result exists, and open the login screen otherwise.
 * Replies to both remote requests come back through one shared callback that branches on the
 * service name. A successful "login" saves the account and raw reply to preferences and then
 * requests the counts that fill the badges. onDestroy releases the service binding.
 */
package velriro.com.clh_gateway.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginIn;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.ProtalNumberQuantityIn;
import com.dorbebex.shopex.app.dto.portal.ProtalNumberQuantityOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.BeansExchangeActivity;
import velriro.com.clh_gateway.activity.LoginActivity;
import velriro.com.clh_gateway.activity.LuckyRecordActivity;
import velriro.com.clh_gateway.activity.MyExchangeActivity;
import velriro.com.clh_gateway.activity.PersonalMyCodeCardActivity;
import velriro.com.clh_gateway.activity.ReceiveCreditsActivity;
import velriro.com.clh_gateway.activity.SettingActivity;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MSharePrefsTools;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * @description 个人
 */
public class HomePersonFragment extends SherlockFragment {
	/**
	 * Log tag for every message this fragment writes.
	 */
	public static final String tag = HomePersonFragment.class.getSimpleName();
	/**
	 * Set in onCreateView; bindView does nothing while it is null.
	 */
	private View rootView = null;

	/**
	 * Rows looked up in bindView; only rows 2–9 and 14 get click listeners, rows 10–13 are only
	 * looked up.
	 */
	private LinearLayout ll_personal_2;
	private LinearLayout ll_personal_3;
	private LinearLayout ll_personal_4;
	private LinearLayout ll_personal_5;
	private LinearLayout ll_personal_6;
	private LinearLayout ll_personal_7;
	private LinearLayout ll_personal_8;
	private LinearLayout ll_personal_9;
	private LinearLayout ll_personal_10;
	private LinearLayout ll_personal_11;
	private LinearLayout ll_personal_12;
	private LinearLayout ll_personal_13;
	private LinearLayout ll_personal_14;

	private TextView tv_receive_credit;
	private TextView tv_beans_exchange;
	private TextView tv_personal_setting;
	private TextView tv_personal_message;

	/**
	 * Badge views filled from the counts reply, each hidden when its count string is "0".
	 */
	private TextView tv_reday_pay;
	private TextView tv_reday_receive;
	private TextView tv_reday_assess;
	private TextView tv_lottery_record;
	private TextView tv_receive_record;
	private TextView tv_name;
	RemoteServiceManager remote;
	/**
	 * Cached login result read once in onActivityCreated; being non-null is what lets clicks open
	 * member screens instead of the login screen.
	 */
	LoginOut loginOut;
	/**
	 * Saved credentials from the "Account" preferences, used for the automatic login; account is
	 * written back after that login succeeds.
	 */
	String password;
	String account;
	private Gson gson;
	/**
	 * Sent as the userId of the counts request; it stays 0, sent as "0", until a complete login
	 * result sets it.
	 */
	long accountId;

	private ImageView iv_qr_icon;
	private ImageView iv_level;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		getSherlockActivity().setTitle("个人中心");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_personal_center_new, null);

		// bindView must run first, because bindListener sets listeners on the fields it fills; an
		// unfound view would make bindListener throw.
		bindView();
		bindListener();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 初始化服务
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(getActivity());
		remote.bindService(getActivity());
		// Created before any request is sent, since the callback parses every reply with it.
		gson = new Gson();
		try {
			loginOut = Tools.GetLoginOut();
			if (loginOut != null) {
				// Only userComplete "1" shows the account name and level icon; any other value, or
				// no cached result, shows the login/register prompt.
				if ("1".equals(loginOut.userComplete)) {
					accountId = loginOut.accountId;
					tv_name.setText(loginOut.countname);
					iv_level.setVisibility(View.VISIBLE);
					SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("Account", FragmentActivity.MODE_PRIVATE);// 读取已保存的用户名密码

					password = sp.getString("Password", "");
					account = sp.getString("Account", "");
					// If either saved credential is empty, no login is sent, and so the counts are
					// never requested, because only the login callback requests them.
					if (MTools.isEmptyOrNull(password) || MTools.isEmptyOrNull(account)) {
					} else {
						// The reply arrives asynchronously in callBackListener under the service
						// name "login".
						LoginService(remote, account, password);
					}
				} else {
					tv_name.setText("登录/注册");
					iv_level.setVisibility(View.GONE);
				}
			} else {
				tv_name.setText("登录/注册");
				iv_level.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 绑定控件 */
	private void bindView() {
		if (rootView != null) {
			ll_personal_2 = (LinearLayout) rootView.findViewById(R.id.ll_personal_2);
			ll_personal_3 = (LinearLayout) rootView.findViewById(R.id.ll_personal_3);
			ll_personal_4 = (LinearLayout) rootView.findViewById(R.id.ll_personal_4);
			ll_personal_5 = (LinearLayout) rootView.findViewById(R.id.ll_personal_5);
			ll_personal_6 = (LinearLayout) rootView.findViewById(R.id.ll_personal_6);
			ll_personal_7 = (LinearLayout) rootView.findViewById(R.id.ll_personal_7);
			ll_personal_8 = (LinearLayout) rootView.findViewById(R.id.ll_personal_8);
			ll_personal_9 = (LinearLayout) rootView.findViewById(R.id.ll_personal_9);
			ll_personal_10 = (LinearLayout) rootView.findViewById(R.id.ll_personal_10);
			ll_personal_11 = (LinearLayout) rootView.findViewById(R.id.ll_personal_11);
			ll_personal_12 = (LinearLayout) rootView.findViewById(R.id.ll_personal_12);
			ll_personal_13 = (LinearLayout) rootView.findViewById(R.id.ll_personal_13);
			ll_personal_14 = (LinearLayout) rootView.findViewById(R.id.ll_personal_14);

			tv_receive_credit = (TextView) rootView.findViewById(R.id.tv_receive_credit);
			tv_beans_exchange = (TextView) rootView.findViewById(R.id.tv_beans_exchange);
			tv_personal_setting = (TextView) rootView.findViewById(R.id.tv_personal_setting);
			tv_personal_message = (TextView) rootView.findViewById(R.id.tv_personal_message);

			tv_reday_pay = (TextView) rootView.findViewById(R.id.tv_reday_pay);
			tv_reday_receive = (TextView) rootView.findViewById(R.id.tv_reday_receive);
			tv_reday_assess = (TextView) rootView.findViewById(R.id.tv_reday_assess);
			tv_lottery_record = (TextView) rootView.findViewById(R.id.tv_lottery_record);
			tv_receive_record = (TextView) rootView.findViewById(R.id.tv_receive_record);
			tv_name = (TextView) rootView.findViewById(R.id.tv_name);

			iv_qr_icon = (ImageView) rootView.findViewById(R.id.iv_qr_icon);
			iv_level = (ImageView) rootView.findViewById(R.id.iv_level);

			// Hidden until onActivityCreated or the login reply confirms a complete profile.
			iv_level.setVisibility(View.GONE);

		}

	}

	/** 绑定监听 */
	private void bindListener() {
		// Each gated handler follows one pattern: a cached login result opens the target screen,
		// otherwise the login screen opens.
		tv_receive_credit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent rIntent = new Intent(getActivity(), ReceiveCreditsActivity.class);
					startActivity(rIntent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
		tv_beans_exchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent rIntent = new Intent(getActivity(), BeansExchangeActivity.class);
					startActivity(rIntent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
		tv_personal_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent rIntent = new Intent(getActivity(), SettingActivity.class);
					startActivity(rIntent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
		tv_personal_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		iv_qr_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent rIntent = new Intent(getActivity(), PersonalMyCodeCardActivity.class);
					startActivity(rIntent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});

		// Rows 2–5 open the same screen and differ only by the "tag" extra, "1" through "4".
		ll_personal_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent mIntent = new Intent(getActivity(), MyExchangeActivity.class);
					mIntent.putExtra("tag", "1");
					startActivity(mIntent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});

		ll_personal_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent mIntent = new Intent(getActivity(), MyExchangeActivity.class);
					mIntent.putExtra("tag", "2");
					startActivity(mIntent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
		ll_personal_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent mIntent = new Intent(getActivity(), MyExchangeActivity.class);
					mIntent.putExtra("tag", "3");
					startActivity(mIntent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
		ll_personal_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent mIntent = new Intent(getActivity(), MyExchangeActivity.class);
					mIntent.putExtra("tag", "4");
					startActivity(mIntent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
		// Rows 6 and 7 both pass "1"; rows 8 and 9 pass "2" and "3".
		ll_personal_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent intent = new Intent(getActivity(), LuckyRecordActivity.class);
					intent.putExtra("tag", "1");
					startActivity(intent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
		ll_personal_7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent intent = new Intent(getActivity(), LuckyRecordActivity.class);
					intent.putExtra("tag", "1");
					startActivity(intent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
		ll_personal_8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent intent = new Intent(getActivity(), LuckyRecordActivity.class);
					intent.putExtra("tag", "2");
					startActivity(intent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
		ll_personal_9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					Intent intent = new Intent(getActivity(), LuckyRecordActivity.class);
					intent.putExtra("tag", "3");
					startActivity(intent);
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
		ll_personal_14.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// With a cached result whose profile is complete, tapping the name does nothing; in every
		// other case it opens the login screen.
		tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loginOut != null) {
					if (!"1".equals(loginOut.userComplete)) {
						Intent rIntent = new Intent(getActivity(), LoginActivity.class);
						startActivity(rIntent);
					}
				} else {
					Intent rIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(rIntent);
				}
			}
		});
	}
	// 个人中心数量

	private void protalNumberQuantity(RemoteServiceManager remote) {
		// The map holds one entry, so the loop sends exactly one request, named by its key; the
		// callback matches on that same name.
		Map<String, Object> map = new HashMap<String, Object>();
		ProtalNumberQuantityIn pi = new ProtalNumberQuantityIn();
		// accountId is converted to text, so the default 0 is sent as "0".
		pi.userId = String.valueOf(accountId);
		Log.e(tag, "protalNumberQuantity   " + pi.userId);
		map.put("protalNumberQuantity", pi);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				remote.requestService(getActivity(), key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shared by the login and counts requests; each reply is routed by service_name, and replies
	 * under other names are ignored.
	 */
	public CallBackListener callBackListener = new CallBackListener() {

		@Override
		public void onRequestSuccess(String service_name, String token, String message) {

			if ("protalNumberQuantity".equals(service_name)) {
				// Gson returns null for a null or empty message, which is why the result is
				// null-checked.
				ProtalNumberQuantityOut po = gson.fromJson(message, ProtalNumberQuantityOut.class);
				if (po != null) {
					// retStatus "1" fills the badges and "0" shows retMsg in a toast; any other
					// status changes nothing.
					if ("1".equals(po.retStatus)) {
						tv_reday_pay.setText(po.pendingPayment);
						tv_reday_receive.setText(po.afterReceiving);
						tv_reday_assess.setText(po.toEvaluate);
						tv_lottery_record.setText(po.luckyzhong);
						tv_receive_record.setText(po.luckyling);
						// A badge is hidden only when its text is exactly "0"; any other string,
						// e.g. "3", is shown and stays visible.
						if ("0".equals(po.pendingPayment)) {
							tv_reday_pay.setVisibility(View.GONE);
						} else {
							tv_reday_pay.setVisibility(View.VISIBLE);
						}
						if ("0".equals(po.afterReceiving)) {
							tv_reday_receive.setVisibility(View.GONE);
						} else {
							tv_reday_receive.setVisibility(View.VISIBLE);
						}
						if ("0".equals(po.toEvaluate)) {
							tv_reday_assess.setVisibility(View.GONE);
						} else {
							tv_reday_assess.setVisibility(View.VISIBLE);
						}
						if ("0".equals(po.luckyzhong)) {
							tv_lottery_record.setVisibility(View.GONE);
						} else {
							tv_lottery_record.setVisibility(View.VISIBLE);
						}
						if ("0".equals(po.luckyling)) {
							tv_receive_record.setVisibility(View.GONE);
						} else {
							tv_receive_record.setVisibility(View.VISIBLE);
						}

					} else if ("0".equals(po.retStatus)) {
						Toast.makeText(getActivity(), po.retMsg, Toast.LENGTH_LONG).show();
					}
				}
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}

			// Handles the reply to the automatic login sent from onActivityCreated.
			if ("login".equals(service_name)) {
				LoginOut lo = gson.fromJson(message, LoginOut.class);

				if (lo != null) {
					if ("1".equals(lo.retStatus)) {
						// The account is kept but the password is removed, so on the next
						// onActivityCreated the empty-credential check skips the automatic login.
						SharedPreferences sf_account = getActivity().getSharedPreferences("Account", FragmentActivity.MODE_PRIVATE);
						SharedPreferences.Editor sf_account_et = sf_account.edit();
						sf_account_et.putString("Account", account);
						sf_account_et.remove("Password");
						sf_account_et.commit();

						// Stores the raw reply JSON under "LoginOut" in the "MyLoginOut"
						// preferences.
						SharedPreferences sfp = getActivity().getSharedPreferences("MyLoginOut", FragmentActivity.MODE_PRIVATE);
						SharedPreferences.Editor et = sfp.edit();
						et.putString("LoginOut", message);
						et.commit();

						// userComplete "0" reverts to the login prompt, and "1" shows the name and
						// level icon; any other value leaves the view unchanged.
						if ("0".equals(lo.userComplete)) {
							tv_name.setText("登录/注册");
							iv_level.setVisibility(View.GONE);
						} else if ("1".equals(lo.userComplete)) {
							accountId = loginOut.accountId;
							tv_name.setText(loginOut.countname);
							iv_level.setVisibility(View.VISIBLE);
							// This is the only place the counts request is sent, so the badges are
							// filled only after a successful, complete login.
							protalNumberQuantity(remote);
						}
					} else if ("2".equals(lo.retStatus)) {
						MTools.retStatus(gson, lo.retMsg, getActivity());
					} else {
						Toast.makeText(getActivity(), lo.retMsg, Toast.LENGTH_LONG).show();
					}
				}
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
		}
		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			// Failures are only logged; the name, icon and badges keep their current state.
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}

	};

	// 登录接口
	public Map<String, Object> getLoginMap(String username, String password) {
		// Builds a one-entry map whose key, "login", becomes the service name that the callback
		// matches on.
		Map<String, Object> map = new HashMap<String, Object>();
		LoginIn loginIn = new LoginIn();
		// Fixed numeric codes that are passed to the request as they are.
		loginIn.loginType = 1;
		loginIn.username = username;
		loginIn.password = password;
		loginIn.platform = 5;
		loginIn.mobileType = 1;
		// Push token read from the "xmpp_code" preference.
		loginIn.pushToken = MSharePrefsTools.getStringPrefs("xmpp_code", getActivity());
		LoginIn.MobileInfo lm = new LoginIn.MobileInfo();
		// mobileInfo is assigned only after every field has been read. If any device query throws,
		// for example a SecurityException from getDeviceId when phone state permission is missing,
		// the request is sent without device info.
		try {
			TelephonyManager mTm = (TelephonyManager) getActivity().getSystemService(FragmentActivity.TELEPHONY_SERVICE);
			// Each value falls back to an empty string, so a present mobileInfo never carries null
			// fields.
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
			if (!TextUtils.isEmpty(Build.MODEL)) {
				lm.osName = Build.MODEL;
			} else {
				lm.osName = "";
			}
			if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
				lm.osVersion = Build.VERSION.RELEASE;
			} else {
				lm.osVersion = "";
			}
			if (!TextUtils.isEmpty(MTools.getVersionName(getActivity()))) {
				lm.appVersion = MTools.getVersionName(getActivity());
			} else {
				lm.appVersion = "";
			}
			loginIn.mobileInfo = lm;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}

		map.put("login", loginIn);
		// 不输出密码
		Log.e(tag, "login           =                " + loginIn.username);
		return map;
	}

	/**
	 * Sends the single "login" entry through the same loop pattern used for the counts request.
	 */
	private void LoginService(RemoteServiceManager remote, String username, String password) {
		Map<String, Object> map = getLoginMap(username, password);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				remote.requestService(getActivity(), key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only calls super.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Only calls super.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// remote is null if onActivityCreated never ran. Unbinding and unregistering undo the
		// setup done in onActivityCreated.
		if (remote != null) {
			remote.unBindService(getActivity());
			remote.unRegisterRequestReceiver(getActivity());
		}
		super.onDestroy();
	}
}
