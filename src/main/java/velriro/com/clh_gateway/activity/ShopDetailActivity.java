/*
 * Shows one shop's details and its paged list of activities, and lets the signed-in user follow or
 * unfollow the shop. onCreate reads the shop id from the launching intent and the account id from
 * the saved login, then requests the details; onResume requests the first activity page. Every
 * request goes through the shared RemoteServiceManager with callBackListener, whose
 * onRequestSuccess branches on the service name to fill the header, add list pages or, after a
 * follow change, reload both. pageNumber, page, aList and mFlag are the state that the pull
 * handlers, the request builders and the callback share.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.PayAttentionToIn;
import com.dorbebex.shopex.app.dto.portal.PayAttentionToOut;
import com.dorbebex.shopex.app.dto.portal.ShopActivityListIn;
import com.dorbebex.shopex.app.dto.portal.ShopActivityListOut;
import com.dorbebex.shopex.app.dto.portal.ShopDetailsPersonIn;
import com.dorbebex.shopex.app.dto.portal.ShopDetailsPersonOut;
import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.ShopDetailsListAdapter;
import velriro.com.clh_gateway.baidumap.RoutePlanMap;
import velriro.com.clh_gateway.callback.RespCallback;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class ShopDetailActivity extends BaseFlingRightActivity {
	
	private TextView tv_concentrate_address;
	private TextView tv_concentrate_phone;
	private ImageView iv_shop_pic;
	private TextView tv_detail_shop_name;
	private TextView tv_detail_type;
	private LinearLayout ll_detail_concentrate_address;
	private LinearLayout ll_detail_contrate_phone;
	private TextView tv_detail_concentrate;
	private PullToRefreshListView lv_detail_pullToRefreshListView;
	private View loading;
	
	/**
	 * Backing list shared with sAdapter; after the first non-empty page it is the reply's own list
	 * object, and later pages are appended to it.
	 */
	private List<ShopActivityListOut.AreaInfo> aList;
	/**
	 * 1-based page to request next; reset to 1 on pull-down, on resume and after a successful
	 * follow change, and raised only after a non-empty page arrives.
	 */
	private int pageNumber = 1;
	private int pageSize = 20;
	/**
	 * Total page count from the last activity-list reply; null until the first reply.
	 */
	private Long page;
	RemoteServiceManager remote;
	Gson gson ; 
	ShopDetailsListAdapter sAdapter;
	BitmapUtils bitmapUtils ;
	/**
	 * Static, so the values outlive this instance and are shared by every ShopDetailActivity; each
	 * shop-details reply overwrites them.
	 */
	public static Double Longitude= 0.0; // 经度
	public static Double Latitude =0.0;// 纬度
	
	LoginOut loginOut ; 
	String accountId;// 帐号ID
	String id ;// 跳转时带的ID

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_details_activity);
		
		remote = RemoteServiceManager.getInstance(); 
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		// A missing login leaves accountId null, and any exception while reading the login is only
		// printed, so the screen still opens.
		try {
			id = getIntent().getStringExtra("id");
			loginOut = Tools.GetLoginOut();
			if (loginOut != null) {
				accountId = loginOut.accountId.toString();
				Log.e(tag, "accountId     -----------------    " + accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		bitmapUtils = MyApplication.bitmapUtils;
		if (bitmapUtils == null) {// 为空判断
			bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
		}
		// Views must be bound before the listeners and the list setup use them, and before
		// shopDetails touches the loading view.
		bindView();
		bindListener();
		initPullRefreshListView();
		setTitle("店铺详情");
		// Only the details are requested here; the first activity page is requested by onResume,
		// which runs after onCreate.
		shopDetails(remote);// 请求店铺详情
	}

	private void bindView() {
		lv_detail_pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_detail_pullToRefreshListView);
		iv_shop_pic = (ImageView) findViewById(R.id.iv_shop_pic);
		tv_detail_shop_name = (TextView) findViewById(R.id.tv_detail_shop_name);
		tv_detail_type = (TextView) findViewById(R.id.tv_detail_type);
		tv_detail_concentrate = (TextView) findViewById(R.id.tv_detail_concentrate);
		tv_concentrate_address = (TextView)findViewById(R.id.tv_concentrate_address);
		tv_concentrate_phone = (TextView)findViewById(R.id.tv_concentrate_phone);
		ll_detail_concentrate_address = (LinearLayout)findViewById(R.id.ll_detail_concentrate_address);
		ll_detail_contrate_phone = (LinearLayout)findViewById(R.id.ll_detail_contrate_phone);
		loading = findViewById(R.id.loading);
	}
	
	private void bindListener() {

		tv_detail_concentrate.setOnClickListener(new View.OnClickListener() { // 关注、取消关注按钮,关注ID为1,取消关注ID为0;

			@Override
			public void onClick(View v) {
				
				// Both branches send the same request; payAttentionTo itself reads mFlag to choose
				// between follow and unfollow.
				if (mFlag) {// 关注
					
					payAttentionTo(remote);
					
				} else {// 取消关注
					payAttentionTo(remote);
				}
			}
		});
		ll_detail_concentrate_address.setOnClickListener(new View.OnClickListener() { // 跳转到百度地图

			@Override
			public void onClick(View v) {
				
				// The map screen receives whatever the static coordinates hold at click time.
				Intent rIntent = new Intent(ShopDetailActivity.this,RoutePlanMap.class);
				Bundle b = new Bundle();
				b.putDouble("y", Latitude);
				b.putDouble("x", Longitude);
				rIntent.putExtras(b);
				startActivity(rIntent);
			}
		});
		ll_detail_contrate_phone.setOnClickListener(new View.OnClickListener() { //电话

			@Override
			public void onClick(View v) {
				// The callback reads the phone text view again when it runs, so it dials what the
				// header shows at that moment.
				MTools.showAlertDialog(ShopDetailActivity.this, "是否呼叫用户", tv_concentrate_phone.getText().toString(), new RespCallback() {
					
					@Override
					public void onFinished(Object object) {
						MTools.CallPhone(ShopDetailActivity.this, tv_concentrate_phone.getText().toString());
					}
				});
				
			}
		});

	}
	
	private void initPullRefreshListView() {

		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		lv_detail_pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 设置刷新模式
		
		// Set a listener to be invoked when the list should be refreshed.
		lv_detail_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				pageNumber = 1;

				if (sAdapter != null) {
					sAdapter.notifyDataSetChanged();
				}
				if (aList != null) {
					aList.clear();
				}
				shopDetails(remote);// 请求店铺详情
				shopActivityList(remote);// 请求店铺活动
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e(tag, "            pageNumber    = " + pageNumber + "          page    =  " + String.valueOf(page));
				// page holds totalPage from the latest shopActivityList reply. pageNumber only
				// advances when a non-empty page arrives. For example, after one page of 20 items
				// with totalPage 1, pageNumber is 2, 2 > 1, and the bottom-reached toast is shown.
				// Without a page count yet (no reply so far) there is nothing more to load either.
				if (page == null || pageNumber > page) {
					Toast.makeText(ShopDetailActivity.this, "已加载到底部",Toast.LENGTH_SHORT).show();
					// No request is sent in this branch, so FinishRefresh is what ends the refresh
					// indicator.
					new FinishRefresh().execute();
				} else {
					// Pull-up also requests the details header again along with the next activity
					// page.
					shopDetails(remote);// 请求店铺详情
					shopActivityList(remote);// 请求店铺活动
				}
			}
		});

		lv_detail_pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Log.v(tag, "End of List!");
			}
		});
	}
	/**
	 * 店铺请求参数
	 * @param remote
	 */
	private void shopDetails(RemoteServiceManager remote) {
		
		// The loading view stays shown until a shopDetailsPerson success or failure hides it.
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		ShopDetailsPersonIn sdpi = new ShopDetailsPersonIn();
		sdpi.userId = accountId;
		sdpi.companyId = id;
		map.put("shopDetailsPerson", sdpi);// 店铺详情
		Log.e(tag, "shopDetailsPerson           " + gson.toJson(sdpi));
		
		// The map holds one entry, so this loop sends one request; the key is the service name
		// that the callback matches on.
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
	/**
	 * 店铺活动列表参数
	 * @param remote
	 */
	private void shopActivityList(RemoteServiceManager remote) {
		Map<String, Object> map = new HashMap<String, Object>();
		ShopActivityListIn sali = new ShopActivityListIn();
		sali.userId = accountId;
		sali.companyId = id;
		// Sends the current pageNumber, which only the callback advances, so two pull-ups before a
		// reply request the same page.
		sali.pageNumber = pageNumber;//页码
		sali.pageSize = pageSize;//一页有几个
		map.put("shopActivityList", sali);
		Log.e(tag, "shopActivityList           " + gson.toJson(sali));
		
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
	/**
	 * 店铺关注/取消关注参数
	 * @param remote
	 */
	private void payAttentionTo(RemoteServiceManager remote){
		
		Map<String, Object> map = new HashMap<String, Object>();
		PayAttentionToIn pati = new PayAttentionToIn();
		// String.valueOf turns a null accountId into the text "null", while the other requests
		// send the field as it is.
		pati.userId = String.valueOf(accountId);
		pati.companyId = id;
		// mFlag is set by the last details reply; true sends follow and false sends unfollow.
		if (mFlag) {// 关注
			pati.payAttention = "1";// 1 关注    0 取消关注        ，
		}else {
			pati.payAttention = "0";
		}
		Log.e(tag, "payAttentionTo --- "+ gson.toJson(pati));
		map.put("payAttentionTo", pati);
		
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
	
	/**
	 * Ends the pull indicator on the UI thread after a 300 ms pause; an interrupt only cuts the
	 * pause short.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(300);// 暂停0.3秒
			}
			catch (InterruptedException e) {
			}
			return null;
		}
		protected void onPostExecute(Void result) {
			lv_detail_pullToRefreshListView.onRefreshComplete(); // 停止刷新,恢复上下的提示布局
		}
	}
	
	/**
	 * Starts true before any reply; each details reply sets it from the shop's payAttention value.
	 */
	boolean mFlag = true;//关注、取消关注flag
	public CallBackListener callBackListener = new CallBackListener() {
		
		public void onRequestSuccess(String service_name,String token, String message) {
			if ("shopDetailsPerson".equals(service_name)) {// 店铺详情
				if (loading != null) {
					loading.setVisibility(View.GONE);
				}
				// Gson returns null for a null message, which skips the header update.
				ShopDetailsPersonOut sdpo = gson.fromJson(message, ShopDetailsPersonOut.class);
				if (sdpo != null) {
					if ("1".equals(sdpo.retStatus)) {
						
						if (!TextUtils.isEmpty(sdpo.imageUrl)) {
							bitmapUtils.display(iv_shop_pic, sdpo.imageUrl);
						}else {
							bitmapUtils.display(iv_shop_pic, "");
						}
						
						tv_detail_shop_name.setText(sdpo.shopName);
						tv_detail_type.setText("类别："+sdpo.shopType);
						tv_concentrate_address.setText(sdpo.shopUrl);
						tv_concentrate_phone.setText(sdpo.shopMobile);
						// payAttention "0" sets mFlag true with the concentrate_done background;
						// any other value sets it false with concentrate_cancel. A null
						// payAttention throws here, before the coordinates are read.
						if (sdpo.payAttention.equals("0")) {// 1 关注    0 取消关注
							mFlag = true;
							tv_detail_concentrate.setBackgroundDrawable(getResources().getDrawable(R.mipmap.concentrate_done));
							
						} else {
							mFlag = false;
							tv_detail_concentrate.setBackgroundDrawable(getResources().getDrawable(R.mipmap.concentrate_cancel));
						}
						// The coordinates arrive as strings and are kept in static fields. The
						// address click reads them later and passes latitude as "y" and longitude
						// as "x". A null or non-numeric one leaves no location (0.0).
						try {
							Longitude = Double.valueOf(sdpo.longitude);
							Latitude = Double.valueOf(sdpo.latitude); 
						} catch (Exception e) {
							Longitude = 0.0;
							Latitude = 0.0;
						}
						
					} else if ("0".equals(sdpo.retStatus)) {
						Log.e(tag, sdpo.retMsg);
					}
				}
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
			if ("shopActivityList".equals(service_name)) {// 店铺活动列表
				//展现活动信息
				ShopActivityListOut salo = gson.fromJson(message, ShopActivityListOut.class);
				if (salo != null) {
					// On a first-page reply the old items are dropped before the new ones are
					// added, so a reload replaces the list instead of appending to it.
					if (aList != null && pageNumber == 1) {
						aList.clear();
						sAdapter.notifyDataSetChanged();
					}
					lv_detail_pullToRefreshListView.onRefreshComplete();
					// totalPage is stored even when retStatus is not "1".
					page = salo.totalPage;
					if ("1".equals(salo.retStatus)) {
						List<ShopActivityListOut.AreaInfo> listData = salo.content;// 每次请求后获取的数据
						
						// With pageNumber 1 and an empty aList, a reply of 20 items becomes aList
						// itself, a new adapter is set and pageNumber becomes 2; the next
						// non-empty reply is appended and pageNumber becomes 3. An empty page
						// leaves pageNumber unchanged.
						if (listData != null && listData.size() > 0) {
							if (aList != null && aList.size() > 0) {
								aList.addAll(listData);
								sAdapter.notifyDataSetChanged();
								pageNumber++;
							} else {
								aList = listData;
								sAdapter = new ShopDetailsListAdapter(ShopDetailActivity.this,aList);
								lv_detail_pullToRefreshListView.getRefreshableView().setAdapter(sAdapter);
								pageNumber++;
							}
						}
						Log.e(tag, salo.retMsg); 
					} else if ("0".equals(salo.retStatus)) {
						Log.e(tag, salo.retMsg);
					}
				}
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
			if ("payAttentionTo".equals(service_name)) {// 店铺取消/关注
				PayAttentionToOut pato = gson.fromJson(message, PayAttentionToOut.class);
				if (pato != null) {
					if ("1".equals(pato.retStatus)) {
						// A successful follow change reloads the header, which updates mFlag and
						// the button, and restarts the list at page 1.
						shopDetails(remote);
						pageNumber = 1;
						shopActivityList(remote);
					} else if ("0".equals(pato.retStatus)) {
						Log.e(tag, pato.retMsg);
					}
				}
				
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
			
		}

		
		public void onRequestFailed(String service_name, String token,
				String resultMessage) {
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
			// Each failure hides only what its own request started: the loading view for details,
			// the pull indicator for the list; every failure shows its message as a toast.
			if ("shopDetailsPerson".equals(service_name) && loading != null) {
				loading.setVisibility(View.GONE);
			}
			if ("shopActivityList".equals(service_name)) {
				lv_detail_pullToRefreshListView.onRefreshComplete();
			}
			Toast.makeText(ShopDetailActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * The list is reset to page 1 and requested again each time the activity resumes, the first
	 * start included.
	 */
	protected void onResume() {
		super.onResume();
		pageNumber = 1;
		if (aList != null) {
			aList.clear();
			// sAdapter is non-null whenever aList is, because the callback sets both together.
			sAdapter.notifyDataSetChanged();
		}
		shopActivityList(remote);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding and the receiver registration made in onCreate.
		if (remote!=null) {
			remote.unBindService(this);
			remote.unRegisterRequestReceiver(this);
		}
	}
}
