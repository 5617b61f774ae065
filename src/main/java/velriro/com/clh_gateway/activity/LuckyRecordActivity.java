/*
 * Shows a signed-in user's lucky-draw records as one pull-to-refresh list that can hold any one of
 * three paged record kinds, picked by radio buttons or by the "tag" intent extra. Each fetch
 * method sends one request through RemoteServiceManager, and callBackListener parses the JSON
 * reply with Gson into the list and adapter for that kind. All three kinds share pageNumber, the
 * page count in page, and findTag, which picks the kind for refreshes and resumes. onCreate binds
 * the service and reads the login and extra; onResume then clears all lists and loads page 1, so
 * each visit starts fresh. A public luckyCustomerDelivery call posts a confirmation and reloads
 * the reward list when it succeeds.
 */
package velriro.com.clh_gateway.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.LuckyCustomerDeliveryIn;
import com.dorbebex.shopex.app.dto.portal.LuckyCustomerDeliveryOut;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderListIn;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderListOut;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderLuckyListIn;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderLuckyListOut;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderRewardListIn;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderRewardListOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.LuckyOrderLuckyListAdapter;
import velriro.com.clh_gateway.adapter.LuckyOrderRewardListAdapter;
import velriro.com.clh_gateway.adapter.LuckyRecordAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 抽奖记录
 */
public class LuckyRecordActivity extends BaseFlingRightActivity {

	/**
	 * Log tag for this class; the local of the same name in onCreate hides it there.
	 */
	public static final String tag = LuckyRecordActivity.class.getSimpleName();

	/**
	 * Stays 0 when no login is found, and is then sent as userId "0" in every request.
	 */
	long accountId;

	// 当前页码与每页条数
	private int pageNumber = 1;
	private int pageSize = 20;

	private View lucky_loading;

	private PullToRefreshListView lv_lucky;

	private RadioGroup rg_lucky;
	private RadioButton rb1_lucky;
	private RadioButton rb2_lucky;
	private RadioButton rb3_lucky;

	/**
	 * Each list is null or empty until a non-empty first page arrives; the reply's own list is
	 * then kept and later pages are appended to it.
	 */
	private List<LuckyOrderListOut.AreaInfo> listLuckyOrderList;
	private List<LuckyOrderLuckyListOut.AreaInfo> listLuckyOrderLuckyList;
	private List<LuckyOrderRewardListOut.AreaInfo> listLuckyOrderRewardList;

	/**
	 * Each adapter is created in the same step that first assigns its list, so a non-null list
	 * always has a non-null adapter, which onResume and the delivery handler rely on.
	 */
	LuckyRecordAdapter rAdapter;
	LuckyOrderLuckyListAdapter lollAdapter;
	LuckyOrderRewardListAdapter lodlAdapter;

	RemoteServiceManager remote;
	Gson gson;

	/**
	 * Total page count from the most recent parsed list reply of any kind; null until the first
	 * one arrives, which stops pull-up loading.
	 */
	Long page;

	/**
	 * Picks the fetch: 1 calls luckyOrderList, 2 calls luckyOrderLuckyList, 3 calls
	 * luckyOrderRewardList; any other value makes the switches fetch nothing.
	 */
	int findTag = 1;

	LoginOut loginOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_record_list_activity);
		setTitle(R.string.lucky_record_title);

		// bind remote service
		remote = RemoteServiceManager.getInstance();
		// Paired with the unregister and unbind in onDestroy.
		remote.registerRequestReceiver(this);
		remote.bindService(this);

		gson = new Gson();

		bindView();
		bindListener();
		initPullRefreshListView();

		try {
			loginOut = Tools.GetLoginOut();
			if (loginOut != null) {
				accountId = loginOut.accountId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The caller must pass a "tag" extra holding a number; a missing or non-numeric value
		// makes parseInt throw and stops onCreate.
		String tag = getIntent().getStringExtra("tag");
		findTag = Integer.parseInt(tag);
	}

	private void bindView() {

		lucky_loading = findViewById(R.id.lucky_loading);

		lv_lucky = (PullToRefreshListView) findViewById(R.id.lv_lucky);

		rg_lucky = (RadioGroup) findViewById(R.id.rg_lucky);
		rb1_lucky = (RadioButton) findViewById(R.id.rb1_lucky);
		rb2_lucky = (RadioButton) findViewById(R.id.rb2_lucky);
		rb3_lucky = (RadioButton) findViewById(R.id.rb3_lucky);

		// Only the starting state; onResume checks the button that matches findTag.
		rb1_lucky.setChecked(true);
	}

	private void bindListener() {

		rb1_lucky.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every list, not just this tab's, makes the next reply take the
				// first-page branch, which installs that kind's adapter on the shared ListView in
				// place of whichever was shown.
				findTag = 1;
				pageNumber = 1;
				if (listLuckyOrderList != null) {
					listLuckyOrderList.clear();
				}
				if (listLuckyOrderLuckyList != null) {
					listLuckyOrderLuckyList.clear();
				}
				if (listLuckyOrderRewardList != null) {
					listLuckyOrderRewardList.clear();
				}
				if (rAdapter != null) {
					rAdapter.notifyDataSetChanged();
				}
				if (lollAdapter != null) {
					lollAdapter.notifyDataSetChanged();
				}
				if (lodlAdapter != null) {
					lodlAdapter.notifyDataSetChanged();
				}
				luckyOrderList(remote);
			}
		});

		rb2_lucky.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findTag = 2;
				pageNumber = 1;
				if (listLuckyOrderList != null) {
					listLuckyOrderList.clear();
				}
				if (listLuckyOrderLuckyList != null) {
					listLuckyOrderLuckyList.clear();
				}
				if (listLuckyOrderRewardList != null) {
					listLuckyOrderRewardList.clear();
				}
				if (rAdapter != null) {
					rAdapter.notifyDataSetChanged();
				}
				if (lollAdapter != null) {
					lollAdapter.notifyDataSetChanged();
				}
				if (lodlAdapter != null) {
					lodlAdapter.notifyDataSetChanged();
				}
				luckyOrderLuckyList(remote);
			}
		});

		rb3_lucky.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findTag = 3;
				pageNumber = 1;
				if (listLuckyOrderList != null) {
					listLuckyOrderList.clear();
				}
				if (listLuckyOrderLuckyList != null) {
					listLuckyOrderLuckyList.clear();
				}
				if (listLuckyOrderRewardList != null) {
					listLuckyOrderRewardList.clear();
				}
				if (rAdapter != null) {
					rAdapter.notifyDataSetChanged();
				}
				if (lollAdapter != null) {
					lollAdapter.notifyDataSetChanged();
				}
				if (lodlAdapter != null) {
					lodlAdapter.notifyDataSetChanged();
				}
				luckyOrderRewardList(remote);
			}
		});

	}

	private void initPullRefreshListView() {

		// BOTH allows pull-down to reload from page 1 and pull-up to fetch the next page.
		lv_lucky.setMode(PullToRefreshBase.Mode.BOTH);

		// Set a listener to be invoked when the list should be refreshed.
		lv_lucky.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Same reset as a tab click, but keeps the current findTag so the same kind is
				// reloaded.
				pageNumber = 1;
				if (listLuckyOrderList != null) {
					listLuckyOrderList.clear();
				}
				if (listLuckyOrderLuckyList != null) {
					listLuckyOrderLuckyList.clear();
				}
				if (listLuckyOrderRewardList != null) {
					listLuckyOrderRewardList.clear();
				}
				if (rAdapter != null) {
					rAdapter.notifyDataSetChanged();
				}
				if (lollAdapter != null) {
					lollAdapter.notifyDataSetChanged();
				}
				if (lodlAdapter != null) {
					lodlAdapter.notifyDataSetChanged();
				}
				switch (findTag) {
				case 1:
					luckyOrderList(remote);
					break;
				case 2:
					luckyOrderLuckyList(remote);
					break;
				case 3:
					luckyOrderRewardList(remote);
					break;
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				Log.e(tag, "            pageNumber    = " + pageNumber + "          page    =  " + page);

				// page is only set by the first list response, so until one arrives it is null and
				// there is nothing more to load; once set, pageNumber already points at the next page
				// to fetch, e.g. after 3 of 3 pages pageNumber is 4 and 4 > 3 stops loading.
				if (page == null || pageNumber > page) {
					Toast.makeText(LuckyRecordActivity.this, "已加载到底部", Toast.LENGTH_SHORT).show();
					if (rAdapter != null) {
						rAdapter.notifyDataSetChanged();
					}
					// Nothing is requested here, so no callback will close the indicator; this
					// task closes it after a short delay.
					new FinishRefresh().execute();
				} else {
					switch (findTag) {
					case 1:
						luckyOrderList(remote);
						break;
					case 2:
						luckyOrderLuckyList(remote);
						break;
					case 3:
						luckyOrderRewardList(remote);
						break;
					}
				}

			}
		});

		// Add an end-of-list listener
		lv_lucky.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Log.v(tag, "End of List!");
			}
		});

	}

	// 抽奖记录
	public CallBackListener callBackListener = new CallBackListener() {

		@Override
		public void onRequestSuccess(String service_name, String token, String message) {

			// 抽奖记录
			if ("luckyOrderList".equals(service_name)) {
				// Closed before parsing so the indicator stops even when the reply parses to null.
				lv_lucky.onRefreshComplete();
				LuckyOrderListOut lo = gson.fromJson(message, LuckyOrderListOut.class);
				if (lo != null) {
					// Set before the status check, so a failed reply still updates the page limit
					// used by pull-up.
					page = lo.totalPage;
					lucky_loading.setVisibility(View.GONE);

					// "1" fills the list, "0" shows the server's message, and any other status
					// only hides the loading view.
					if ("1".equals(lo.retStatus)) {

						List<LuckyOrderListOut.AreaInfo> listData = lo.content;

						if (listData != null && listData.size() > 0) {

							// A non-empty list means this is a later page. For example, after page
							// 1 pageNumber is 2, and a reply for page 2 is appended and moves it
							// to 3.
							if (listLuckyOrderList != null && listLuckyOrderList.size() > 0) {

								listLuckyOrderList.addAll(listData);
								rAdapter.notifyDataSetChanged();
								pageNumber++;
							} else {
								listLuckyOrderList = listData;
								// The account id is passed as a string, as in the request.
								rAdapter = new LuckyRecordAdapter(LuckyRecordActivity.this, listLuckyOrderList, String.valueOf(accountId));
								ListView mListView = lv_lucky.getRefreshableView();
								mListView.setAdapter(rAdapter);
								pageNumber++;
							}
						} else {
							// An empty first page and an empty further page both only show this
							// toast; a list cleared for a first page stays empty.
							Toast.makeText(LuckyRecordActivity.this, "暂无兑换记录", Toast.LENGTH_SHORT).show();
						}

					} else if ("0".equals(lo.retStatus)) {
						Toast.makeText(LuckyRecordActivity.this, lo.retMsg, Toast.LENGTH_SHORT).show();
					}
				}

			}

			// 我的中奖记录
			if ("luckyOrderRewardList".equals(service_name)) {
				lv_lucky.onRefreshComplete();
				LuckyOrderRewardListOut lo = gson.fromJson(message, LuckyOrderRewardListOut.class);
				if (lo != null) {
					page = lo.totalPage;
					lucky_loading.setVisibility(View.GONE);

					if ("1".equals(lo.retStatus)) {

						List<LuckyOrderRewardListOut.AreaInfo> listData = lo.content;

						if (listData != null && listData.size() > 0) {

							if (listLuckyOrderRewardList != null && listLuckyOrderRewardList.size() > 0) {

								listLuckyOrderRewardList.addAll(listData);
								lodlAdapter.notifyDataSetChanged();
								pageNumber++;
							} else {
								listLuckyOrderRewardList = listData;
								lodlAdapter = new LuckyOrderRewardListAdapter(LuckyRecordActivity.this, listLuckyOrderRewardList);
								ListView mListView = lv_lucky.getRefreshableView();
								mListView.setAdapter(lodlAdapter);
								pageNumber++;
							}
						} else {
							Toast.makeText(LuckyRecordActivity.this, "暂无中奖记录", Toast.LENGTH_SHORT).show();
						}

					} else if ("0".equals(lo.retStatus)) {
						Toast.makeText(LuckyRecordActivity.this, lo.retMsg, Toast.LENGTH_SHORT).show();
					}
				}

			}

			// 领奖记录
			if ("luckyOrderLuckyList".equals(service_name)) {
				lv_lucky.onRefreshComplete();
				LuckyOrderLuckyListOut lo = gson.fromJson(message, LuckyOrderLuckyListOut.class);
				if (lo != null) {
					page = lo.totalPage;
					lucky_loading.setVisibility(View.GONE);

					if ("1".equals(lo.retStatus)) {

						List<LuckyOrderLuckyListOut.AreaInfo> listData = lo.content;

						if (listData != null && listData.size() > 0) {

							if (listLuckyOrderLuckyList != null && listLuckyOrderLuckyList.size() > 0) {
								listLuckyOrderLuckyList.addAll(listData);
								lollAdapter.notifyDataSetChanged();
								pageNumber++;
							} else {
								listLuckyOrderLuckyList = listData;
								lollAdapter = new LuckyOrderLuckyListAdapter(LuckyRecordActivity.this, listLuckyOrderLuckyList, String.valueOf(accountId));
								ListView mListView = lv_lucky.getRefreshableView();
								mListView.setAdapter(lollAdapter);
								pageNumber++;
							}
						} else {
							Toast.makeText(LuckyRecordActivity.this, "暂无领奖记录", Toast.LENGTH_SHORT).show();
						}

					} else if ("0".equals(lo.retStatus)) {
						Toast.makeText(LuckyRecordActivity.this, lo.retMsg, Toast.LENGTH_SHORT).show();
					}
				}

			}

			// 确认发货
			if ("luckyCustomerDelivery".equals(service_name)) {

				// Guarded here, unlike the list branches, which call it directly.
				if (lucky_loading != null) {
					lucky_loading.setVisibility(View.GONE);
				}

				LuckyCustomerDeliveryOut luckyCustomerDeliveryOut = gson.fromJson(message, LuckyCustomerDeliveryOut.class);

				if (luckyCustomerDeliveryOut != null) {

					if ("1".equals(luckyCustomerDeliveryOut.retStatus)) {
						Toast.makeText(LuckyRecordActivity.this, luckyCustomerDeliveryOut.retMsg, Toast.LENGTH_SHORT).show();
						// After a confirmed delivery the reward list is reloaded from page 1. This
						// runs whichever tab is showing, and findTag is left unchanged.
						pageNumber = 1;
						if (listLuckyOrderRewardList != null) {
							listLuckyOrderRewardList.clear();
							lodlAdapter.notifyDataSetChanged();
						}
						luckyOrderRewardList(remote);
					} else if ("2".equals(luckyCustomerDeliveryOut.retStatus)) {
						// Status "2" is handed to MTools.retStatus along with the raw message, the
						// Gson instance and this activity.
						MTools.retStatus(gson, luckyCustomerDeliveryOut.retMsg, LuckyRecordActivity.this);
					} else {
						Toast.makeText(LuckyRecordActivity.this, luckyCustomerDeliveryOut.retMsg, Toast.LENGTH_LONG).show();
					}

				}

			}

			// Runs for every service name, including ones no branch above matched.
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			// Runs for any service that fails, list or delivery, so both the indicator and the
			// loading view are closed either way.
			lv_lucky.onRefreshComplete();
			lucky_loading.setVisibility(View.GONE);
			Toast.makeText(LuckyRecordActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}
	};

	// 抽奖记录
	private void luckyOrderList(RemoteServiceManager remote) {
		// Shown here and hidden by a parsed response for this service or a failed request.
		lucky_loading.setVisibility(View.VISIBLE);

		// The map holds exactly one entry, so the loop sends one request.
		Map<String, Object> map = new HashMap<String, Object>();

		LuckyOrderListIn li = new LuckyOrderListIn();
		li.userId = String.valueOf(accountId);
		// Sends the page the next reply will fill. The success branch advances it only when that
		// page had rows.
		li.pageNumber = pageNumber;
		li.pageSize = pageSize;
		Log.e(tag, "luckyOrderList  ----  " + gson.toJson(li));
		map.put("luckyOrderList", li);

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

	// 领奖记录
	private void luckyOrderLuckyList(RemoteServiceManager remote) {
		// Shown here and hidden by this service's parsed reply or by a failed request.
		lucky_loading.setVisibility(View.VISIBLE);

		Map<String, Object> map = new HashMap<String, Object>();

		LuckyOrderLuckyListIn li = new LuckyOrderLuckyListIn();
		li.userId = String.valueOf(accountId);
		li.pageNumber = pageNumber;
		li.pageSize = pageSize;
		Log.e(tag, "luckyOrderLuckyList  ----  " + gson.toJson(li));
		map.put("luckyOrderLuckyList", li);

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

	// 我的中奖记录
	private void luckyOrderRewardList(RemoteServiceManager remote) {
		// Also called after a confirmed delivery, with pageNumber reset to 1 beforehand.
		lucky_loading.setVisibility(View.VISIBLE);

		Map<String, Object> map = new HashMap<String, Object>();

		LuckyOrderRewardListIn li = new LuckyOrderRewardListIn();
		li.userId = String.valueOf(accountId);
		li.pageNumber = pageNumber;
		li.pageSize = pageSize;
		Log.e(tag, "luckyOrderRewardList  ----  " + gson.toJson(li));
		map.put("luckyOrderRewardList", li);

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

	// 确认发货
	public void luckyCustomerDelivery(String orderId) {
		// Hidden again by the delivery reply handler or by a failed request.
		lucky_loading.setVisibility(View.VISIBLE);

		Map<String, Object> map = new HashMap<String, Object>();

		LuckyCustomerDeliveryIn luckyCustomerDeliveryIn = new LuckyCustomerDeliveryIn();
		luckyCustomerDeliveryIn.userId = String.valueOf(accountId);
		// Sent as given; the reply is handled in the luckyCustomerDelivery branch of
		// callBackListener.
		luckyCustomerDeliveryIn.orderId = String.valueOf(orderId);
		Log.e(tag, "luckyCustomerDelivery  ----  " + gson.toJson(luckyCustomerDeliveryIn));
		map.put("luckyCustomerDelivery", luckyCustomerDeliveryIn);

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
		// Also runs right after onCreate, so the first fetch of the visit starts here and not in
		// onCreate.
		super.onResume();

		// A list is only non-null once its adapter exists, so these notify calls have a target.
		if (listLuckyOrderList != null) {
			listLuckyOrderList.clear();
			rAdapter.notifyDataSetChanged();
		}
		if (listLuckyOrderLuckyList != null) {
			listLuckyOrderLuckyList.clear();
			lollAdapter.notifyDataSetChanged();
		}
		if (listLuckyOrderRewardList != null) {
			listLuckyOrderRewardList.clear();
			lodlAdapter.notifyDataSetChanged();
		}
		// Reset after clearing so the fetch below asks for page 1 and its reply takes the
		// first-page branch.
		pageNumber = 1;

		// Checking the matching button keeps the tab shown in step with findTag. For example, an
		// extra of "3" checks rb3_lucky and loads the reward list.
		switch (findTag) {
		case 1:
			rb1_lucky.setChecked(true);
			luckyOrderList(remote);
			break;
		case 2:
			rb2_lucky.setChecked(true);
			luckyOrderLuckyList(remote);
			break;
		case 3:
			rb3_lucky.setChecked(true);
			luckyOrderRewardList(remote);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Undoes the register and bind from onCreate.
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}

	}

	/**
	 * Closes the pull-to-refresh indicator after a short delay when a pull-up has nothing more to
	 * load.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread, so the sleep does not block the list.
			try {
				// Short delay before closing the refresh indicator.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the delay, even if the sleep was interrupted.
			lv_lucky.onRefreshComplete();
		}
	}

}
