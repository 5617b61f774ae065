package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.common.QueryAreaIn;
import com.dorbebex.shopex.app.dto.common.QueryAreaOut;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MSharePrefsTools;
import velriro.com.clh_gateway.tool.MTools;

/**
 * 选择城市：先列出省份（parentId 0），点省份后列出该省的城市，点城市保存为 "city" 并回到主界面。
 */
public class CityListActivity extends BaseFlingRightActivity {

	RemoteServiceManager remote;
	Gson gson;
	private TextView tv_current_city;
	private TextView tv_city_tip;
	private ListView lv_city;
	private View city_loading;
	/** 当前列出的地区 */
	private List<QueryAreaOut.AreaInfo> areas = new ArrayList<QueryAreaOut.AreaInfo>();
	/**
	 * Backing list of the adapter: change it in place and call notifyDataSetChanged, never replace
	 * it.
	 */
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/** 已选的省份，为 null 时列出的是省份 */
	private QueryAreaOut.AreaInfo province;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_activity);
		setTitle("选择城市");
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		bindView();
		bindListener();
		// parentId 0 lists the provinces.
		queryArea(remote, 0);
	}

	private void bindView() {
		tv_current_city = (TextView) findViewById(R.id.tv_current_city);
		tv_city_tip = (TextView) findViewById(R.id.tv_city_tip);
		lv_city = (ListView) findViewById(R.id.lv_city);
		city_loading = findViewById(R.id.city_loading);
		String city = MSharePrefsTools.getStringPrefs("city", this);
		tv_current_city.setText("当前城市：" + (city != null ? city : "未选择"));
		tv_city_tip.setText("请选择省份");
		adapter = new ArrayAdapter<String>(this, R.layout.city_list_item, names);
		lv_city.setAdapter(adapter);
	}

	private void bindListener() {
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QueryAreaOut.AreaInfo area = areas.get(position);
				// The first tap picks a province and loads its cities by its id; the next tap
				// picks a city.
				if (province == null) {
					province = area;
					tv_city_tip.setText(area.name + " - 请选择城市");
					queryArea(remote, area.id);
				} else {
					chooseCity(area.name);
				}
			}
		});
	}

	/**
	 * 保存城市并回到主界面，主界面重建后首页显示新城市
	 */
	private void chooseCity(String name) {
		MSharePrefsTools.storePrefs("city", name, this);
		Intent i = new Intent(this, MainTabHostActivity.class).setPackage("velriro.com.clh_gateway");
		// CLEAR_TOP closes the screens above an existing main screen instead of stacking a new
		// one.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		// RESULT_OK lets FirstGuideActivity close itself after a city is chosen.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 在城市列表时返回省份列表，否则关闭
	 */
	private boolean backToProvinces() {
		if (province == null) {
			return false;
		}
		province = null;
		tv_city_tip.setText("请选择省份");
		queryArea(remote, 0);
		return true;
	}

	@Override
	public void onClick(View v) {
		// From the city list, the title back button returns to provinces; only on the province
		// list does it close the screen.
		if (v.getId() == R.id.ll_home && backToProvinces()) {
			return;
		}
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		// System back follows the same two-level rule as the title button.
		if (!backToProvinces()) {
			super.onBackPressed();
		}
	}

	private void queryArea(RemoteServiceManager remote, long parentId) {
		city_loading.setVisibility(View.VISIBLE);
		Map<String, Object> map = new HashMap<String, Object>();
		QueryAreaIn queryAreaIn = new QueryAreaIn();
		queryAreaIn.parentId = parentId;
		map.put("queryArea", queryAreaIn);
		Log.e(tag, "queryArea   " + gson.toJson(queryAreaIn));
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

	public CallBackListener callBackListener = new CallBackListener() {
		@Override
		public void onRequestSuccess(String service_name, String token, String message) {
			if ("queryArea".equals(service_name)) {
				// Loading is hidden for queryArea replies whatever their status.
				city_loading.setVisibility(View.GONE);
				QueryAreaOut qo = gson.fromJson(message, QueryAreaOut.class);
				if (qo != null) {
					if ("1".equals(qo.retStatus)) {
						// Cleared only on status "1", so a rejected reload keeps the old items. A
						// null areaInfos leaves an empty list.
						areas.clear();
						names.clear();
						if (qo.areaInfos != null) {
							for (QueryAreaOut.AreaInfo area : qo.areaInfos) {
								areas.add(area);
								names.add(area.name);
							}
						}
						adapter.notifyDataSetChanged();
					} else if ("2".equals(qo.retStatus)) {
						MTools.retStatus(gson, qo.retMsg, CityListActivity.this);
					} else {
						Toast.makeText(CityListActivity.this, qo.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			// Any failed request hides the loading view; the list is left as it was.
			city_loading.setVisibility(View.GONE);
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}
	};

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy, in the reverse order of onCreate.
		if (remote != null) {
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
		super.onDestroy();
	}
}
