/*
 * Provides a search entry screen that keeps a per-type keyword history in the local FinalDb file
 * "history.db". onCreate opens the database and binds the views. onResume takes search_type and
 * search_name from the intent extras, registers with RemoteServiceManager and lists that type's
 * history newest first. Submitting a keyword inserts a history row or refreshes an existing one,
 * with a cap per type, then opens the result screen chosen by type "1", "2" or "3" and passes the
 * keyword as "key". The type selector opens a popup and requests "classifybyAll"; callBackListener
 * fills the popup or dismisses it, and onDestroy releases the remote manager.
 */
package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.portal.ClassifybyAllIn;
import com.dorbebex.shopex.app.dto.portal.ClassifybyAllOut;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.SearchAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.model.SearchModel;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.widget.ClearEditText;

public class SearchActivity extends Activity implements View.OnClickListener {
	private String tag = SearchActivity.class.getSimpleName();
	private Button bt_return;
	private ClearEditText et_search_edittext;
	private LinearLayout ll_search_type,ll_search_layout;
	private ListView lv_listview;
	private RelativeLayout ll_layout;
	private TextView tv_search_type_name,tv_clear;
	private SearchAdapter adapter;
	private Context mContext;
	public Bundle bundle;
	Gson gson;
	private PopupWindow popupWindow;
	private MyAdapter popItemAdapter;
	private ListView popListView;
	private View popLoadingView;
	private String key;
	private FinalDb db;
	public static String dbNameBase = "history.db";
	/**
	 * Holds the rows given to the adapter; history item clicks index into it, so it must be the
	 * same list the adapter shows.
	 */
	private List<SearchModel> list = new ArrayList<SearchModel>();
	/**
	 * Decides which result screen opens and which history rows load; the popup replaces it with
	 * the chosen area's id.
	 */
	private String  searchType = "";
	private String  searchName = "";

	RemoteServiceManager remote;
	@Override
	protected void onResume() {
		super.onResume();
		bundle = new Bundle();
		remote = RemoteServiceManager.getInstance();
		// Registered and bound here, released in onDestroy.
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();

		// The launching intent must carry extras, or the next line fails. Because this bundle is
		// forwarded, the result screens also receive search_type and search_name next to "key".
		bundle = getIntent().getExtras();
		searchType = bundle.getString("search_type");
		searchName = bundle.getString("search_name");
		tv_search_type_name.setText(searchName);
		
		if (list.size() > 0) {
			list.clear();
		}
		// escapeSql keeps quotes in the type from breaking the clause; rows come back sorted by
		// date, newest first.
		list = db.findAllByWhere(SearchModel.class, "searchType = '" + escapeSql(searchType)+"'order by date desc");
		
		// A new adapter on each resume shows rows saved by searches made since the last visit.
		adapter = new SearchAdapter(mContext, db);
		adapter.addList(list);
		lv_listview.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.setActivities.add(this);
		mContext = this;
		setContentView(R.layout.activity_search);

		db = FinalDb.create(mContext, dbNameBase, true);

		bindView();
		bindListener();
	}

	private void bindView() {
		bt_return = (Button) this.findViewById(R.id.bt_return);
		ll_search_type = (LinearLayout) this.findViewById(R.id.ll_search_type);
		tv_search_type_name = (TextView) this.findViewById(R.id.tv_search_type_name);
		et_search_edittext = (ClearEditText) this.findViewById(R.id.et_search_edittext);
		ll_search_layout = (LinearLayout) this.findViewById(R.id.ll_search_layout);
		ll_layout = (RelativeLayout) this.findViewById(R.id.ll_layout);
		lv_listview = (ListView) findViewById(R.id.lv_listview);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
	}

	private void bindListener() {
		bt_return.setOnClickListener(this);
		ll_search_type.setOnClickListener(this);
		ll_search_layout.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				key = list.get(position).getSearchName();
				et_search_edittext.setText("");
				bundle.putString("key", key);
				// Separate ifs, but the values are distinct, so at most one screen opens; any
				// other type opens nothing.
				if("1".equals(searchType)){
					Jump_intent(SearchGiftListActivity.class,bundle);
				}
				if("2".equals(searchType)){
					Jump_intent(SearchPrizeListActivity.class,bundle);
				}
				if("3".equals(searchType)){
					Jump_intent(SearchShopListActivity.class,bundle);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_clear:
				// Deletes only the current type's rows; the cleared list is then handed to the
				// adapter and the view refreshed.
				db.deleteByWhere(SearchModel.class, "searchType = '" + escapeSql(searchType) +"'");
				if (list.size() > 0) {
					list.clear();
				}
				adapter.addList(list);
				adapter.notifyDataSetChanged();
				break;
			case R.id.ll_search_layout:
				MTools.closeKeyboard(this, et_search_edittext.getWindowToken());
				key = et_search_edittext.getText().toString().trim();
				et_search_edittext.setText("");
				// An empty or blank keyword shows a toast and returns before anything is saved or
				// opened.
				if(TextUtils.isEmpty(key)){
					Toast.makeText(mContext, "搜索不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				SearchModel searchModel = new SearchModel();
				searchModel.setSearchName(key);
				searchModel.setSearchType(searchType);
				searchModel.setDate(new Date(System.currentTimeMillis()));

				// 判断数据库是否存在相同的记录
				List<SearchModel> sameRecords = db.findAllByWhere(SearchModel.class, "searchType = '" + escapeSql(searchType)+"'"+" and searchName = '"+escapeSql(key)+ "'");
				// A repeated keyword reuses the first match's id, so update rewrites that row with
				// the new date and it moves to the top; no duplicate row is added.
				if (sameRecords.size() != 0) {
					searchModel.setId(sameRecords.get(0).getId());
					db.update(searchModel);
				} else {
					List<SearchModel> typeHistory = db.findAllByWhere(SearchModel.class, "searchType = '" + escapeSql(searchType)+"'");
					// At ten or more entries for this type, the row(s) of this type with its oldest
					// date are deleted before saving; other types keep their rows.
					if (typeHistory.size() >= 10) {
						db.deleteByWhere(SearchModel.class,
								"searchType = '" + escapeSql(searchType)+"'"+" and date = (select min(date) from search_info where searchType = '" + escapeSql(searchType)+"')");
						// Example: with 10 stored rows, deleting the single oldest leaves 9 and
						// the save brings it back to 10.
						db.save(searchModel);
					} else {
						db.save(searchModel);
					}

				}
				bundle.putString("key", key);
				if("1".equals(searchType)){
					Jump_intent(SearchGiftListActivity.class,bundle);
				}
				if("2".equals(searchType)){
					Jump_intent(SearchPrizeListActivity.class,bundle);
				}
				if("3".equals(searchType)){
					Jump_intent(SearchShopListActivity.class,bundle);
				}
				break;
			case R.id.bt_return:
				MTools.closeKeyboard(this, et_search_edittext.getWindowToken());
				finish();
				// Sets the exit animation for this finish.
				overridePendingTransition(R.anim.translate_left, R.anim.translate_right);
				break;
			case R.id.ll_search_type:
				// The popup opens first with its loading view visible; the callback later hides
				// that view or closes the popup.
				showPopupWindow(ll_search_type, tv_search_type_name);
				classifybyAll(remote);
				break;
			default:
				break;
		}
	}

	//具体消费根据类型筛选
	public void classifybyAll(RemoteServiceManager remote) {
		// The map has one entry, so the loop sends one request; its key "classifybyAll" is the
		// service_name the callback checks. The loop variable key hides the field of that name.
		Map<String, Object> map = new HashMap<String, Object>();
		final ClassifybyAllIn classifybyAllIn = new ClassifybyAllIn();
		Log.e(tag, "ClassifybyAllIn-----" + gson.toJson(classifybyAllIn));
		map.put("classifybyAll", classifybyAllIn);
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
	 * On success, retStatus "1" fills the popup and hides the loading view, "2" goes to
	 * MTools.retStatus and any other status shows retMsg; the last two also close the popup. A
	 * null parse result changes nothing.
	 */
	public CallBackListener callBackListener = new CallBackListener() {

		@Override
		public void onRequestSuccess(String service_name, String token, final String message) {

			if ("classifybyAll".equals(service_name)){
				final ClassifybyAllOut co = gson.fromJson(message, ClassifybyAllOut.class);
				Log.d(tag, "ClassifybyAllOut:"+gson.toJson(co));
				if (co != null) {
					if ("1".equals(co.retStatus)) {
						List<ClassifybyAllOut.AreaInfo> listData = co.areaInfos;
						// With an empty or missing list, the loading view still hides but no
						// adapter is set, so the popup shows no items.
						if (listData != null && listData.size() > 0) {
							popItemAdapter = new MyAdapter(SearchActivity.this, listData);
							popListView.setAdapter(popItemAdapter);
						}
						popLoadingView.setVisibility(View.GONE);
					} else if ("2".equals(co.retStatus)) {
						MTools.retStatus(gson, co.retMsg, SearchActivity.this);
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					} else {
						Toast.makeText(SearchActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					}
				}
			}
			// Logs the raw message of every service, not only classifybyAll.
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			Toast.makeText(SearchActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onDestroy() {
		// remote stays null if the screen was destroyed before its first resume.
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
		super.onDestroy();
	}

	/**
	 * Lists the AreaInfo names for the type popup; getItemId returns the position itself.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater Inflater;
		private Context context;
		private List<ClassifybyAllOut.AreaInfo> list;

		MyAdapter(Context context, List<ClassifybyAllOut.AreaInfo> list) {
			this.context = context;
			this.list = list;
			Inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ClassifybyAllOut.AreaInfo getItem(int item) {
			return list.get(item);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row creates its holder; a recycled row reuses the holder stored in its tag,
			// and the tag is set again after binding.
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout.pop_item, null);
				holder = new ViewHolder();
				holder.text_item = (TextView) convertView.findViewById(R.id.tv1);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text_item.setText(list.get(position).name);
			convertView.setTag(holder);
			return convertView;
		}

		class ViewHolder {
			private TextView text_item;
		}
	}

	private void showPopupWindow(LinearLayout ll_search_type, TextView tv_search_type) {
		try {
			View view = LayoutInflater.from(this).inflate(R.layout.pop_window_list, null);
			// The popup takes the selector's width, so the dropdown lines up under it.
			popupWindow = new PopupWindow(view, ll_search_type.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, false);
			popListView = (ListView) view.findViewById(R.id.list_view);
			popLoadingView = view.findViewById(R.id.include_loading);
			popLoadingView.setVisibility(View.VISIBLE);

			// With a background drawable, outside touch and focus set, a tap outside the popup
			// closes it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(ll_search_type);
			if (popListView != null) {
				popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						// The chosen area's name and id become searchName and searchType, and the
						// history list reloads for the new type.
						searchName =  popItemAdapter.getItem(position).name;
						tv_search_type.setText(searchName);
						searchType = popItemAdapter.getItem(position).id;
						if(list.size() >0){
							list.clear();
						}
						et_search_edittext.setText("");
						list = db.findAllByWhere(SearchModel.class, "searchType = '" + escapeSql(searchType)+"'order by date desc");
						adapter.addList(list);
						adapter.notifyDataSetChanged();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Doubles each single quote for SQL string literals, e.g. it's becomes it''s. A null value
	 * returns the text null, so the clause compares against 'null'.
	 */
	private static String escapeSql(String value) {
		return value == null ? "null" : value.replace("'", "''");
	}

	//跳转方法
	public void Jump_intent(Class<?> cla,Bundle bundle){
		Intent intent = new Intent(mContext, cla);
		if (bundle != null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
