/*
 * Lets the signed-in user pick a province, city and district from three linked popup lists and
 * then sends the chosen district id in a user update request. Each row click sends a queryArea
 * request with a parent id: 0 for provinces, the chosen province for cities, and the chosen city
 * for districts. It then opens a popup that shows a loader until callBackListener gets the reply
 * and fills the list. Picking an item sets the id for that level and clears every level below it,
 * so the three ids always belong together. Remote binding is set up in onCreate and released in
 * onDestroy.
 */
package velriro.com.clh_gateway.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.account.PortalUpdateUserIn;
import com.dorbebex.shopex.app.dto.account.PortalUpdateUserOut;
import com.dorbebex.shopex.app.dto.common.QueryAreaIn;
import com.dorbebex.shopex.app.dto.common.QueryAreaOut;
import com.dorbebex.shopex.app.dto.common.QueryAreaOut.AreaInfo;
import com.dorbebex.shopex.app.dto.portal.ProtalAccountInfoOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class PersonalDataChangeAddressActivity extends BaseFlingRightActivity {

	/**
	 * Filled from the cached login info in onCreate and sent as userId; it stays empty when there
	 * is no login info.
	 */
	String accountId="";

	ProtalAccountInfoOut protalAccountInfoOut;
	LoginOut loginOut ;

	private TextView tv_province;
	private TextView tv_city;
	private TextView tv_area;

	private View rl_province;
	private View rl_city;
	private View rl_area;

	private Button bt_save;

	private PopupWindow popupWindow;

	private ListView popListView;
	private View popLoadingView;
	private View login_loading_view;

	private List<AreaInfo> list;
	private MyAdapter popItemAdapter;

	/**
	 * A null id means that level is not chosen yet; the click handlers check them from the top
	 * down.
	 */
	private Long provinceId = null;
	private Long cityId = null;
	private Long areaId = null;

	Gson gson;
	RemoteServiceManager remote;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personal_data_change_address_activity);
		setTitle("修改区域");


		// The activity registers and binds before any request can be sent; onDestroy undoes both.
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson=new Gson();

		bindView();

		// Any exception while reading the login info closes the screen instead of leaving a form
		// with no account.
		try {
			if (Tools.GetLoginOut()!=null){
				loginOut=Tools.GetLoginOut();
				accountId=loginOut.accountId.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			PersonalDataChangeAddressActivity.this.finish();
		}

		bindListener();
	}


	private void bindView() {
		login_loading_view = findViewById(R.id.login_loading_view);
		rl_province = findViewById(R.id.rl_province);
     	rl_city = findViewById(R.id.rl_city);
		rl_area = findViewById(R.id.rl_area);
		tv_province = (TextView) this.findViewById(R.id.tv_province);
		tv_city = (TextView) this.findViewById(R.id.tv_city);
		tv_area = (TextView) this.findViewById(R.id.tv_area);

		// When extras are present, the form opens with the current names and ids from the passed
		// account info, so the city and district rows work without choosing a province again.
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null){
		   protalAccountInfoOut = (ProtalAccountInfoOut) bundle.getSerializable("ProtalAccountInfoOut");
			tv_province.setText(protalAccountInfoOut.provinceName);
			tv_city.setText(protalAccountInfoOut.cityName);
			tv_area.setText(protalAccountInfoOut.quName);
			provinceId = Long.valueOf(protalAccountInfoOut.areaProvince);
			cityId = Long.valueOf(protalAccountInfoOut.areaCity);
			areaId = Long.valueOf(protalAccountInfoOut.areaId);
		}
		bt_save = (Button) this.findViewById(R.id.bt_save);

		// areaId is set only from the extras, so on entry nothing has changed yet and save starts
		// greyed out.
		if(areaId!=null){
			bt_save.setBackgroundResource(R.drawable.grey);
			bt_save.setEnabled(false);
		}
	}


	private void bindListener() {

		rl_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Parent id 0 asks for the top-level list; the reply fills the popup that the next
				// line creates.
				basicAreaServices(remote,0L);
				showPopupWindow(rl_province);
			}
		});
		
		rl_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (provinceId!=null) { 
					basicAreaServices(remote, provinceId);
					showPopupWindow(rl_city);
				}else{
					Toast.makeText(PersonalDataChangeAddressActivity.this, "请先选择省", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		rl_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// District choices need a chosen city, which in turn needs a province, so the
				// message names the highest level that is missing.
				if (provinceId!=null) { 
				    if (cityId!=null) { 
				    	basicAreaServices(remote,cityId);
				    	showPopupWindow(rl_area);
				    }else{
				    	Toast.makeText(PersonalDataChangeAddressActivity.this, "请先选择市", Toast.LENGTH_SHORT).show();
				    }
				}else{
					Toast.makeText(PersonalDataChangeAddressActivity.this, "请先选择省", Toast.LENGTH_SHORT).show();
				}
			}
		});

		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All three levels must be chosen, though only areaId is sent in the update.
				if (provinceId!=null) { 
					if (cityId!=null) { 
						if (areaId!=null) { 
							portalUpdateUser(remote);
						}else{
							Toast.makeText(PersonalDataChangeAddressActivity.this, "请先选择区", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(PersonalDataChangeAddressActivity.this, "请先选择市", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(PersonalDataChangeAddressActivity.this, "请先选择省", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Handles replies by service name. For queryArea, status "1" fills the current popup list,
	 * status "2" goes to MTools.retStatus, and any other status shows retMsg; in both of those
	 * cases the popup closes. For portalUpdateUser, status "1" closes the screen, and any other
	 * status only shows the message.
	 */
	public CallBackListener callBackListener = new CallBackListener() {
		@Override
		public void onRequestSuccess(String service_name, String token, String message) {
			if ("queryArea".equals(service_name)) {
				//区域查询

				QueryAreaOut queryAreaOut = gson.fromJson(message, QueryAreaOut.class);
				if( queryAreaOut != null ) {
					if ("1".equals(queryAreaOut.retStatus)) {

						list = queryAreaOut.areaInfos;
						// With a null or empty list the new popup gets no adapter, so it shows an
						// empty list once the loader is hidden.
						if (list != null && list.size() > 0) {
							popItemAdapter = new MyAdapter(PersonalDataChangeAddressActivity.this,
									list);
							popListView.setAdapter(popItemAdapter);
						}

						popLoadingView.setVisibility(View.GONE);
					} else if ("2".equals(queryAreaOut.retStatus)) {
						MTools.retStatus(gson, queryAreaOut.retMsg, PersonalDataChangeAddressActivity.this);

						popupWindow.dismiss();
					} else {
						Toast.makeText(PersonalDataChangeAddressActivity.this, queryAreaOut.retMsg, Toast.LENGTH_SHORT).show();
						popupWindow.dismiss();
					}
				}
			}

			if ("portalUpdateUser".equals(service_name)) {
				//基本信息修改

				PortalUpdateUserOut portalUpdateUserOut=gson.fromJson(message, PortalUpdateUserOut.class);
				if ("1".equals(portalUpdateUserOut.retStatus)){
					Toast.makeText(PersonalDataChangeAddressActivity.this, portalUpdateUserOut.retMsg, Toast.LENGTH_SHORT).show();
					PersonalDataChangeAddressActivity.this.finish();
				}else{
					Toast.makeText(PersonalDataChangeAddressActivity.this, portalUpdateUserOut.retMsg, Toast.LENGTH_SHORT).show();
				}


				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}

		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {

			// Failures are only logged, so an open popup keeps showing its loader until the user
			// dismisses it.
			Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);

		}

	};

	/**
	 * Puts a single request in a map keyed by service name and sends each entry through the remote
	 * manager. The reply comes back through callBackListener under the same key.
	 */
	public void basicAreaServices(RemoteServiceManager remote, Long parentId) {

		Map<String, Object > map = new HashMap<String, Object>();
		QueryAreaIn queryAreaIn = new QueryAreaIn();
		queryAreaIn.parentId = parentId ;
		Log.e(tag, "queryAreaIn.parentId   " + queryAreaIn.parentId);
		map.put("queryArea", queryAreaIn);


		Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String ,Object> entry = iterator.next() ;

			String key = entry.getKey() ;
			Object obj = entry.getValue() ;

			try {
				remote.requestService(this, key, "1", obj, callBackListener) ;

			} catch( UnsupportedEncodingException e ) {
				// On an encoding error nothing is sent, and the popup keeps its loader.
				Log.d(tag, "UnsupportedEncodingException:" + key) ;
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends only userId and the chosen district id; province and city are implied by the district.
	 */
	private void portalUpdateUser(RemoteServiceManager remote) {

		Map<String, Object > map = new HashMap<String, Object>();
		PortalUpdateUserIn portalUpdateUserIn = new PortalUpdateUserIn();

		portalUpdateUserIn.userId=accountId;


		portalUpdateUserIn.areaId = String.valueOf(areaId);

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



	/**
	 * Builds a new popup each time, as wide as the clicked row, with a loader visible until the
	 * area reply arrives. Setting a background together with outside touch lets a tap outside
	 * close it. The item handler uses the anchor's id to tell which level was picked.
	 */
	private void showPopupWindow(final View anchorView) {

		try {
			View view = LayoutInflater.from(this).inflate(
					R.layout.pop_window_list, null);
			popupWindow = new PopupWindow(view, anchorView.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT, false);

			 popListView = (ListView) view
					.findViewById(R.id.list_view);
			 popLoadingView = view.findViewById(R.id.include_loading);
			 popLoadingView.setVisibility(View.VISIBLE);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);

			popupWindow.showAsDropDown(anchorView); 

             if (popListView!=null) {
                 popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                      if (popupWindow != null) {
                          popupWindow.dismiss();
                      }
					 // Any pick enables save first; only a district pick may grey it out again
					 // below.
					 bt_save.setBackgroundResource(R.drawable.selector_bt_red_e30045);
					 bt_save.setEnabled(true);
                      switch (anchorView.getId()){
                          case R.id.rl_province:
                              tv_province.setText(popItemAdapter.getItem(position).name);
                              // Choosing a province clears the city and district, so a city from
                              // the old province cannot be saved with the new one.
                              provinceId = popItemAdapter.getItem(position).id;
						      cityId = null;
							  areaId = null;
                              tv_city.setText("请选择所在市");
                              tv_area.setText("请选择所在区域");
                              break;
                          case R.id.rl_city:
                              tv_city.setText(popItemAdapter.getItem(position).name);
                              cityId = popItemAdapter.getItem(position).id;
							  // Choosing a city clears only the district, and the chosen province
							  // stays.
							  areaId = null;
                              tv_area.setText("请选择所在区域");
                              break;
                          case R.id.rl_area:

                              tv_area.setText(popItemAdapter.getItem(position).name);
                              areaId = popItemAdapter.getItem(position).id;

							  // Re-picking the starting district greys out save again: if the
							  // account info had areaId "5" and item id 5 is chosen, the two Long
							  // values are equal and nothing is changed.
							  if(protalAccountInfoOut!=null){
								  if(Long.valueOf(protalAccountInfoOut.areaId).equals(areaId)){
									  bt_save.setBackgroundResource(R.drawable.grey);
									  bt_save.setEnabled(false);
								  }
							  }
                              break;

                      }
                  }

             });
             }

		} catch (Exception e) {

			// Errors while building the popup are only printed, so no list appears.
			e.printStackTrace();
		}

	}


	/**
	 * Adapter over the area list, showing each entry's name. getItemId returns the row position,
	 * and getItem returns the AreaInfo that the pick handler reads its id from.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<AreaInfo> list;
		private LayoutInflater Inflater;

		MyAdapter(Context context, List<AreaInfo> list) {
			this.context = context;
			this.list = list;
			Inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public AreaInfo getItem(int item) {
			return list.get(item);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Recycled rows reuse the holder stored in the tag; the tag is set again each time,
			// which is harmless.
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


	@Override
	public void onDestroy() {
		// Unbinds and unregisters only if onCreate got as far as getting the manager.
		if (remote != null) {
			remote.unBindService(this);
			remote.unRegisterRequestReceiver(this);
		}
		super.onDestroy();
	}

}
