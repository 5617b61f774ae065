/*
 * Shows a product's specification sheet (image, name, the user's points, stock, exchange count,
 * five tier prices and a grid of related items) and sends a logged-in user on to order creation.
 * onCreate reads productId from the Intent and gets the bitmap loader. onResume binds views and
 * listeners, reads the login state and sends the orderSpecifications request. Replies arrive
 * through callBackListener: the specification reply fills the views and stores oo, then, for a
 * logged-in user, starts the points query, whose reply enables or disables the exchange button by
 * comparing the balance with the member's tier price. The fields oo, productId, accountId, url and
 * instanceId are shared between these handlers and the click listeners.
 */
package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryOut;
import com.dorbebex.shopex.app.dto.portal.OrderSpecificationsIn;
import com.dorbebex.shopex.app.dto.portal.OrderSpecificationsOut;
import com.dorbebex.shopex.app.dto.portal.OrderSpecificationsOut.jifenlist;
import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.GridViewAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 规格首页
 *
 */
public class SpecActivity extends Activity {

	public final static String tag = SpecActivity.class.getSimpleName();

	private TextView tv_spec_cancel, tv_spec_image, tv_spec_name, tv_spec_credits, tv_spec_stock, tv_spec_exchange,
			tv_spec_credits_1, tv_spec_credits_2, tv_spec_credits_3, tv_spec_credits_4, tv_spec_credits_5,
			tv_spec_no_enough, tv_spec_lucky, tv_number_credits, tv_level_explain;
	private LinearLayout ll_spec_1, ll_spec_2, ll_spec_3, ll_spec_4, ll_spec_5, ll_number_credits;
	private Button bt_spec_exchange;
	private GridView gv;
	BitmapUtils bitmapUtils;

	GridViewAdapter gAdapter;
	RemoteServiceManager remote;
	private Gson gson;
	/**
	 * Latest parsed specification reply, read by the exchange click and by the points handler, and
	 * replaced by each new orderSpecifications reply.
	 */
	OrderSpecificationsOut oo;
	/**
	 * Grid index of the most recently clicked cell.
	 */
	int positions;
	/**
	 * One instance reused by the "not enough" and lucky-draw listeners, so extras put by an
	 * earlier click stay in it for later Intents.
	 */
	Bundle bundle = new Bundle();
	String productId;
	String url;
	/**
	 * Zero stands for a guest; orderSpecifications then sends an empty userId.
	 */
	long accountId;
	String instanceId;

	LoginOut loginOut;

	/**
	 * Registration in MyApplication.setActivities happens at construction, before onCreate, and
	 * only when that set exists.
	 */
	public SpecActivity() {
		super();
		if (MyApplication.setActivities != null) {
			MyApplication.setActivities.add(this);
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置宽高为全屏
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(R.layout.spec_activity);
		try {
			// getStringExtra returns null when the extra is absent, so productId can be null here
			// and is sent as such by the first request.
			productId = getIntent().getStringExtra("productId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The shared loader from MyApplication is preferred; a new one is obtained only when it
		// has not been created yet.
		bitmapUtils = MyApplication.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
		}
	}

	/**
	 * 绑定View
	 */
	private void bindView() {
		// Called from onResume, so every view lookup is repeated each time the screen resumes.
		tv_spec_cancel = (TextView) findViewById(R.id.tv_spec_cancel);
		tv_spec_image = (TextView) findViewById(R.id.tv_spec_image);
		tv_spec_name = (TextView) findViewById(R.id.tv_spec_name);
		tv_spec_credits = (TextView) findViewById(R.id.tv_spec_credits);
		tv_spec_stock = (TextView) findViewById(R.id.tv_spec_stock);
		tv_spec_exchange = (TextView) findViewById(R.id.tv_spec_exchange);
		tv_spec_credits_1 = (TextView) findViewById(R.id.tv_spec_credits_1);
		tv_spec_credits_2 = (TextView) findViewById(R.id.tv_spec_credits_2);
		tv_spec_credits_3 = (TextView) findViewById(R.id.tv_spec_credits_3);
		tv_spec_credits_4 = (TextView) findViewById(R.id.tv_spec_credits_4);
		tv_spec_credits_5 = (TextView) findViewById(R.id.tv_spec_credits_5);
		ll_spec_1 = (LinearLayout) findViewById(R.id.ll_spec_1);
		ll_spec_2 = (LinearLayout) findViewById(R.id.ll_spec_2);
		ll_spec_3 = (LinearLayout) findViewById(R.id.ll_spec_3);
		ll_spec_4 = (LinearLayout) findViewById(R.id.ll_spec_4);
		ll_spec_5 = (LinearLayout) findViewById(R.id.ll_spec_5);
		tv_spec_no_enough = (TextView) findViewById(R.id.tv_spec_no_enough);
		tv_spec_lucky = (TextView) findViewById(R.id.tv_spec_lucky);
		bt_spec_exchange = (Button) findViewById(R.id.bt_spec_exchange);
		gv = (GridView) findViewById(R.id.gv);
		tv_level_explain = (TextView) findViewById(R.id.tv_level_explain);
		// setFlags replaces the whole flag set with the underline flag alone, which is why
		// anti-aliasing is switched back on in the next line.
		tv_level_explain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置文字下划线
		tv_level_explain.getPaint().setAntiAlias(true);

		ll_number_credits = (LinearLayout) findViewById(R.id.ll_number_credits);
		tv_number_credits = (TextView) findViewById(R.id.tv_number_credits);
	}

	/**
	 * 绑定监听
	 */
	private void bindListener() {

		//取消
		tv_spec_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//gv监听
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a grid cell reloads the specifications for that cell's id and makes it
				// the current productId. The exchange screen then receives that id, not the one
				// from the starting Intent, so exchanging waits until its reply is shown.
				positions = position;
				// The button stays disabled until a later points reply enables it again.
				bt_spec_exchange.setEnabled(false);
				bt_spec_exchange.setBackgroundResource(R.drawable.grey);
				// The id argument is not read inside orderSpecifications; the user id comes from
				// the accountId field instead.
				orderSpecifications(remote, String.valueOf(accountId), gAdapter.getItem(position).id);

				productId = gAdapter.getItem(positions).id;
			}
		});


		//不能兑换
		tv_spec_no_enough.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the main tab screen with arg0 set to "2".
				Intent intent = new Intent(SpecActivity.this,MainTabHostActivity.class);
				bundle.putString("arg0", "2");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		//抽奖活动
		tv_spec_lucky.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SpecActivity.this, WebDetailsActivity.class);
				bundle.putString("flag", "prize");
				// The link is advertUrl + "=" + instanceId + "&userId=" + accountId. For example,
				// an advertUrl ending in "?id", instanceId "7" and accountId 42 give
				// "...?id=7&userId=42". Both values come from the last successful specification
				// reply.
				bundle.putString("url", url + "=" + instanceId
						+ "&userId=" + accountId);
				i.putExtras(bundle);
				startActivity(i);
			}
		});

		//兑换
		bt_spec_exchange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// loginOut is read in onResume, so it reflects the state at the time the screen
				// last resumed.
				if (loginOut != null) {//判断是否登录
					// kuchun is parsed as an int, so the stock string must be numeric. No reply yet,
					// a reply without stock, zero or a negative value blocks the order.
					if (oo == null || TextUtils.isEmpty(oo.kuchun) || Integer.parseInt(oo.kuchun) <= 0) {//库存
						Toast.makeText(SpecActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
					} else {
						Intent cIntent = new Intent(SpecActivity.this, CreateOrderActivity.class);
						// Passing oo as an extra requires OrderSpecificationsOut to be
						// Serializable or Parcelable.
						cIntent.putExtra("OrderSpecificationsOut", oo);
						cIntent.putExtra("productId", productId);
						startActivity(cIntent);
						// This screen closes once the order screen has been started.
						finish();
					}
				} else {//未登录跳转到登录页面
					// No result is awaited; when the user comes back, onResume reads the login
					// state again and refreshes the data.
					Intent aIntent = new Intent(SpecActivity.this, LoginActivity.class);
					startActivity(aIntent);
				}
			}
		});

		//会员成长等级
		tv_level_explain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent rIntent = new Intent(SpecActivity.this,WebActivity0.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://wap.shop.example/wap_member/member_level_intro.jhtml");
				bundle.putString("title", "会员成长等级");
				rIntent.putExtras(bundle);
				startActivity(rIntent);
			}
		});
	}

	/**
	 * 详情展示
	 */
	private void orderSpecifications(RemoteServiceManager remote, String id, String productId) {
		// The map key is the service name, and callBackListener uses that same name to route the
		// reply. The loop sends each entry as its own request.
		Map<String, Object> map = new HashMap<String, Object>();
		OrderSpecificationsIn oi = new OrderSpecificationsIn();
		// Guests send an empty userId rather than "0".
		if (0L == accountId) {
			oi.userId = "";
		} else {
			oi.userId = String.valueOf(accountId);
		}
		oi.productId = productId;
		Log.e(tag, "OrderSpecificationsIn " + gson.toJson(oi));
		map.put("orderSpecifications", oi);

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				// The reply comes back asynchronously through callBackListener, not as a return
				// value.
				remote.requestService(this, key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 积分查询
	 */
	private void customerExchangeGamesBeansQuery(RemoteServiceManager remote, String accountId) {
		Map<String, Object> map = new HashMap<String, Object>();
		CustomerExchangeGamesBeansQueryIn ci = new CustomerExchangeGamesBeansQueryIn();
		ci.userId = String.valueOf(accountId);
		Log.e(tag, "CustomerExchangeGamesBeansQueryIn    -----   " + gson.toJson(ci));
		// Sent only from the specification handler, and only for a logged-in user.
		map.put("customerExchangeGamesBeansQuery", ci);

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


	@Override
	protected void onResume() {
		super.onResume();
		// Unregistering and unbinding happen in onDestroy.
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(SpecActivity.this);
		gson = new Gson();
		// Views and listeners are bound again on each resume, which replaces the earlier
		// listeners.
		bindView();
		bindListener();
		try {
			loginOut = Tools.GetLoginOut();
			if (loginOut != null) {
				accountId = loginOut.accountId;
				Log.e("accountId " , "     accountId = loginOut.accountId;     " + accountId);
			} else {
				// Guests see neither the points row nor the "not enough points" prompt. A user
				// who logged out elsewhere is a guest from now on.
				accountId = 0;
				ll_number_credits.setVisibility(View.GONE);
				tv_spec_no_enough.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This request is re-sent on every resume with the current productId, which may be an id
		// chosen in the grid rather than the one from the Intent.
		orderSpecifications(remote, String.valueOf(accountId), productId);
	}

	/**
	 * 回调接口
	 */
	public CallBackListener callBackListener = new CallBackListener() {
		@Override
		public void onRequestSuccess(String service_name, String token, String message) {

			//查看积分和库存
			if ("orderSpecifications".equals(service_name)) {
				// This overwrites oo even when retStatus is not "1". Later clicks on the exchange
				// button read whatever reply arrived last.
				oo = gson.fromJson(message, OrderSpecificationsOut.class);
				// jifenlists is the list of tier prices, one entry per level.
				List<jifenlist> jifenlists = oo != null ? oo.jifenlists : null;
				if (oo != null) {
					if ("1".equals(oo.retStatus)) {
						if (!TextUtils.isEmpty(oo.shopImgUrl)) {
							bitmapUtils.display(tv_spec_image, oo.shopImgUrl);
						}else {
							bitmapUtils.display(tv_spec_image, "");
						}
						tv_spec_name.setText(oo.shopName);
						tv_spec_credits.setText("积分:" + oo.userfen);
						tv_spec_stock.setText("库存:" + oo.kuchun);
						tv_spec_exchange.setText("兑换量:" + oo.duihuan);

						// The list may come in ascending order (first dengji "1") or descending
						// order (first "5"). Both orders are mapped so that credits_1 to credits_5
						// show levels one to five; for example, with "5" first, credits_1 gets
						// get(4). Either branch needs at least five entries, and any other first
						// value leaves the texts unchanged.
						if ("1".equals(jifenlists.get(0).dengji)) {
							tv_spec_credits_1.setText(jifenlists.get(0).fenshu + "分");
							tv_spec_credits_2.setText(jifenlists.get(1).fenshu + "分");
							tv_spec_credits_3.setText(jifenlists.get(2).fenshu + "分");
							tv_spec_credits_4.setText(jifenlists.get(3).fenshu + "分");
							tv_spec_credits_5.setText(jifenlists.get(4).fenshu + "分");
						} else if ("5".equals(jifenlists.get(0).dengji)) {
							tv_spec_credits_1.setText(jifenlists.get(4).fenshu + "分");
							tv_spec_credits_2.setText(jifenlists.get(3).fenshu + "分");
							tv_spec_credits_3.setText(jifenlists.get(2).fenshu + "分");
							tv_spec_credits_4.setText(jifenlists.get(1).fenshu + "分");
							tv_spec_credits_5.setText(jifenlists.get(0).fenshu + "分");
						}
						if (loginOut != null) {
							// For a logged-in user, tier 5 is reset to unselected first and then
							// the tier whose dengji equals memberLevelId is highlighted; a guest
							// gets tier 5 highlighted.
							ll_spec_5.setBackgroundResource(R.drawable.selector_spec_n);
							if (loginOut.memberLevelId.equals(jifenlists.get(0).dengji)) {
								ll_spec_1.setBackgroundResource(R.drawable.selector_spec_p);
							} else if (loginOut.memberLevelId.equals(jifenlists.get(1).dengji)) {
								ll_spec_2.setBackgroundResource(R.drawable.selector_spec_p);
							} else if (loginOut.memberLevelId.equals(jifenlists.get(2).dengji)) {
								ll_spec_3.setBackgroundResource(R.drawable.selector_spec_p);
							} else if (loginOut.memberLevelId.equals(jifenlists.get(3).dengji)) {
								ll_spec_4.setBackgroundResource(R.drawable.selector_spec_p);
							} else if (loginOut.memberLevelId.equals(jifenlists.get(4).dengji)) {
								ll_spec_5.setBackgroundResource(R.drawable.selector_spec_p);
							}
						} else {
							ll_spec_5.setBackgroundResource(R.drawable.selector_spec_p);
						}
						// The grid adapter is rebuilt on each successful reply with the productId
						// current at that moment.
						gAdapter = new GridViewAdapter(SpecActivity.this, oo.areaInfos, productId);
						gv.setAdapter(gAdapter);
						// A zhanshi of "0" hides the lucky-draw entry; any other value shows it
						// with advertName as its text.
						if ("0".equals(oo.zhanshi)) {
							tv_spec_lucky.setVisibility(View.GONE);
						} else {
							tv_spec_lucky.setVisibility(View.VISIBLE);
							tv_spec_lucky.setText(oo.advertName);
						}
						url = oo.advertUrl;
						instanceId = oo.instanceId;//抽奖ID用于拼Url时使用
					} else if ("0".equals(oo.retStatus)) {
						Toast.makeText(SpecActivity.this, oo.retMsg, Toast.LENGTH_SHORT).show();
					}
					// The points query is sent only after the specification reply has been parsed,
					// and only for a logged-in user. Its handler compares the balance against oo,
					// so issuing it earlier could compare against stale tier data.
					if (loginOut != null) {
						customerExchangeGamesBeansQuery(remote, String.valueOf(accountId));
					}
				}
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}

			//积分查询
			if ("customerExchangeGamesBeansQuery".equals(service_name)) {
				CustomerExchangeGamesBeansQueryOut co = gson.fromJson(message, CustomerExchangeGamesBeansQueryOut.class);
				if (co != null) {
					if ("1".equals(co.retStatus)) {
						// The balance is shown as received and then parsed, so ponts must be a
						// numeric string.
						tv_number_credits.setText(co.ponts);
						int ponts = Integer.valueOf(co.ponts);
						if (oo != null) {
							if ("1".equals(oo.retStatus)) {
								int levelPoints = 0;
								// The points needed are the fenshu of the tier whose dengji
								// matches the member level, for example level "3" with fenshu
								// "800" gives levelPoints = 800. If no tier matches, levelPoints
								// stays 0. This branch reads loginOut, so it relies on the user
								// being logged in.
								if(loginOut.memberLevelId.equals(oo.jifenlists.get(0).dengji)){
									levelPoints = Integer.valueOf(oo.jifenlists.get(0).fenshu);
								}else if(loginOut.memberLevelId.equals(oo.jifenlists.get(1).dengji)){
									levelPoints = Integer.valueOf(oo.jifenlists.get(1).fenshu);
								}else if(loginOut.memberLevelId.equals(oo.jifenlists.get(2).dengji)){
									levelPoints = Integer.valueOf(oo.jifenlists.get(2).fenshu);
								}else if(loginOut.memberLevelId.equals(oo.jifenlists.get(3).dengji)){
									levelPoints = Integer.valueOf(oo.jifenlists.get(3).fenshu);
								}else if(loginOut.memberLevelId.equals(oo.jifenlists.get(4).dengji)){
									levelPoints = Integer.valueOf(oo.jifenlists.get(4).fenshu);
								}

								//判断积分
								if (levelPoints != 0) {
									if (ponts >= levelPoints) {
										tv_spec_no_enough.setVisibility(View.GONE);
										bt_spec_exchange.setEnabled(true);
										bt_spec_exchange.setBackgroundResource(R.drawable.red_side_box);
									} else {
										tv_spec_no_enough.setVisibility(View.VISIBLE);
										bt_spec_exchange.setEnabled(false);
										bt_spec_exchange.setBackgroundResource(R.drawable.grey);
									}
								} else {
									tv_spec_no_enough.setVisibility(View.GONE);
									bt_spec_exchange.setEnabled(false);
									bt_spec_exchange.setBackgroundResource(R.drawable.grey);
								}
							} else {
								Toast.makeText(SpecActivity.this, oo.retMsg, Toast.LENGTH_SHORT).show();
							}
						}
					} else if ("9".equals(co.retStatus)) {
						// Status "9" hands over to Tools.autoLogin with this same listener, so any
						// replies it produces come back to this handler.
						Tools.autoLogin(remote, String.valueOf(accountId), SpecActivity.this, callBackListener);
					} else {
						// Any other status shows zero points and blocks the exchange.
						tv_number_credits.setText("0");
						tv_spec_no_enough.setVisibility(View.VISIBLE);
						bt_spec_exchange.setEnabled(false);
						bt_spec_exchange.setBackgroundResource(R.drawable.grey);
					}
				}
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			// Failures are only logged, so the button keeps whatever state it last had.
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// remote is still null if the activity is destroyed before onResume has run.
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(SpecActivity.this);
		}
	}

}
