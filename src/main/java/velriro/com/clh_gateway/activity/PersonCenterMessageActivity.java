/*
 * Lists the logged-in account's shop messages in a pull-to-refresh list, fetched page by page
 * through queryShopMessageList. Each onResume and each pull-down resets pageNumber to 1, clears
 * the list and requests again. A pull-up asks for the next page unless the totalPage from the last
 * reply says none remains. The success callback stores totalPage, appends rows and advances
 * pageNumber only when a page returns rows, so a failed or empty page is requested again on the
 * next pull-up.
 */
package velriro.com.clh_gateway.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.shop.QueryShopMessageListIn;
import com.dorbebex.shopex.app.dto.shop.QueryShopMessageListOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.MessageListAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 消息管理 Activity
 * 
 */
public class PersonCenterMessageActivity extends BaseFlingRightActivity {
	public static final String tag = PersonCenterMessageActivity.class.getSimpleName();
	RemoteServiceManager remote;
	QueryShopMessageListOut qo;
	
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Null until the first non-empty page, which is passed to a new adapter; later pages are
	 * appended to this same list.
	 */
	private List<QueryShopMessageListOut.ShopMessageInfo> list;
	MessageListAdapter mAdapter;// 消息列表适配器

	private Gson gson;// JSON 解析器

	/**
	 * Next page to request; after pages 1 and 2 arrive it holds 3.
	 */
	private int pageNumber = 1;// 一开始进来页数为1
	private int pageSize = 20;// 每页数据数目
	/**
	 * page stays null until the first response; a pull-up before then finds nothing more to load.
	 */
	private Long page;// 总页数

	private View mes_loading_view;// 加载缓冲圈
	LoginOut loginOut;// 会员信息
	private String accountId;// 会员ID

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing on every resume and then requesting page 1 again avoids appending the same
		// messages twice when returning from the details screen.
		pageNumber = 1;
		if (list != null) {
			list.clear();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		// Gson, binding and the login are all set up on each resume, so accountId follows the
		// current login.
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		loginOut = Tools.GetLoginOut();
		try {
			// Without a login no request is sent and the list stays empty.
			if (loginOut != null) {
				accountId = loginOut.accountId.toString();
				Log.e("accountId        ", "accountId    -----------------    "
						+ accountId);
				queryShopMessageList(remote, accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_message);
		setTitle("消息管理");
		bindViews();
		bindListener();
		initPullRefreshListView();
	}

	private void bindViews() {
		mes_loading_view = this.findViewById(R.id.mes_loading_view);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_message);
	}

	private void bindListener() {
	}

	/**
	 * 初始化PullToRedreshListView控件
	 */
	private void initPullRefreshListView() {

		// 设置拉动刷新的模式
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 初始化事件回调
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉刷新加载的事件
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Same reset as onResume, so a pull-down reloads from page 1 rather than
						// appending.
						pageNumber = 1;
						if (list != null) {
							list.clear();
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						queryShopMessageList(remote, accountId);
					}

					// 上拉加载的事件
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e(tag, "            pageNumber    = " + pageNumber
								+ "          page    =  " + String.valueOf(page));
						// With totalPage 3, after page 3 arrives pageNumber is 4, and 4 > 3 shows
						// 已加载到底部 instead of requesting.
						if (page == null || pageNumber > page) {
							Toast.makeText(PersonCenterMessageActivity.this,
									"已加载到底部", Toast.LENGTH_SHORT).show();
							if (mAdapter != null) {
								mAdapter.notifyDataSetChanged();
							}
							// No request callback will end the refresh on this path, so
							// FinishRefresh does it.
							new FinishRefresh().execute();
						} else {
							queryShopMessageList(remote, accountId);
						}
					}
				});

		// 添加滚动监听事件
		mPullToRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					public void onLastItemVisible() {
						Log.v(tag, "End of List!");
					}
				});
	}

	/**
	 * Sleeps 300 ms off the UI thread, then calls onRefreshComplete on the UI thread in
	 * onPostExecute; an interrupt only cuts the wait short.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	/*
	 * 请求消息列表的接口
	 */
	private void queryShopMessageList(RemoteServiceManager remote,
			String accountId) {
		if (mes_loading_view != null) {
			mes_loading_view.setVisibility(View.VISIBLE);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		QueryShopMessageListIn queryShopMessageListIn = new QueryShopMessageListIn();
		queryShopMessageListIn.accountId = accountId;
		queryShopMessageListIn.pageNumber = pageNumber;
		queryShopMessageListIn.pageSize = pageSize;
		// One map entry gives one request, and the callback matches the reply by this name.
		map.put("queryShopMessageList", queryShopMessageListIn);
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				remote.requestService(PersonCenterMessageActivity.this, key,
						"1", obj, callBackListener);
			} catch (UnsupportedEncodingException e1) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e1.printStackTrace();
			}
		}
	}

	public CallBackListener callBackListener = new CallBackListener() {
		public void onRequestSuccess(String service_name, String token,
				String message) {
			if ("queryShopMessageList".equals(service_name)) { // 消息列表接口
				// Completed before parsing, so the pull header stops even if the reply parses to
				// null.
				mPullToRefreshListView.onRefreshComplete();

				qo = gson.fromJson(message, QueryShopMessageListOut.class);

				// 状态为1时，取出列表数据并填充列表显示
				if (qo != null) {
					// Stored before retStatus is checked, so an error reply also updates the page
					// count.
					page = qo.totalPage;
					mes_loading_view.setVisibility(View.GONE);
					if ("1".equals(qo.retStatus)) {
						List<QueryShopMessageListOut.ShopMessageInfo> list_detail = qo.content;
						if (list_detail != null && list_detail.size() > 0) {
							// After a resume or pull-down clears it, list is empty but not null,
							// so the next page is appended and the existing adapter is reused.
							if (list != null) {
								list.addAll(list_detail);
								mAdapter.notifyDataSetChanged();
								pageNumber++;
							} else {
								list = list_detail;
								mAdapter = new MessageListAdapter(
										PersonCenterMessageActivity.this, list);
								mPullToRefreshListView
										.getRefreshableView().setAdapter(mAdapter);
								pageNumber++;
							}
						} else {
							// An empty page leaves pageNumber unchanged.
							Toast.makeText(PersonCenterMessageActivity.this,
									"暂无消息", Toast.LENGTH_SHORT).show();
						}
					} else if (!"1".equals(qo.retStatus)) {// 当状态不为1时提示qo.retMsg错误信息
						Toast.makeText(PersonCenterMessageActivity.this,
								qo.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
				Log.d(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
		}

		public void onRequestFailed(String service_name, String token,
				String resultMessage) {
			Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
			// pageNumber is not advanced, so the next pull-up asks for the same page again.
			mes_loading_view.setVisibility(View.GONE);
			mPullToRefreshListView.onRefreshComplete();
			Toast.makeText(PersonCenterMessageActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
		}
	};

	protected void onDestroy() {
		// Unregister and unbind happen before super.onDestroy.
		if (remote != null) {// 解绑定接口
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
		super.onDestroy();
	}

}
