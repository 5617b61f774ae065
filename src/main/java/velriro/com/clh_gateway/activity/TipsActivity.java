/*
 * Lets the user report an activity by picking one reason from a server-supplied list. On creation
 * it requests the reasons for the logged-in account, shows them in a list and records the tapped
 * one. It then sends that reason with the activity id taken from the launching intent. Both
 * requests go through RemoteServiceManager.requestService and are answered by the single
 * callBackListener, which branches on the service name. A successful report opens the confirmation
 * screen with the "warn" flag and closes this one.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.ReportActivityIn;
import com.dorbebex.shopex.app.dto.portal.ReportActivityOut;
import com.dorbebex.shopex.app.dto.portal.ReportContentIn;
import com.dorbebex.shopex.app.dto.portal.ReportContentOut;
import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.TipsAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

public class TipsActivity extends BaseFlingRightActivity {
	public static final String tag = TipsActivity.class.getSimpleName();
	private ListView lv_list;
	TipsAdapter tAdapter;
	Gson gson;
	LoginOut loginOut;
	BitmapUtils bitmapUtils;
	RemoteServiceManager remote;
	private List<ReportContentOut.AreaInfo> list;
	private Button bt_yes;
	/**
	 * Index of the selected row; -1 until the user taps one.
	 */
	public int positions = -1;
	String accountId;
	private View loading;
	/**
	 * checkId and content stay null until a row is tapped; the confirm button requires both.
	 */
	private String checkId;
	private String content;
	private String activityId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips_activity);
		setTitle("举报页面");
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		// accountId stays null when no login is stored or reading it throws; the reason request is
		// still sent, with a null user id.
		try {
			loginOut = Tools.GetLoginOut();
			// Id of the activity being reported; it is only read here and sent with the report.
			activityId = getIntent().getStringExtra("id");
			if (loginOut != null) {
				accountId = loginOut.accountId.toString();
				Log.e(tag, "accountId     -----------------    " + accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		bindView();
		bindListener();
		// Sent after bindView so the loading view exists and can be shown while the request runs.
		reportContent(remote, accountId);
	}




	private void bindView() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		bt_yes = (Button) findViewById(R.id.bt_yes);
		loading = findViewById(R.id.loading);
	}

	private  void bindListener(){
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list is the same list the adapter was built from in the success callback, so a
				// tapped position is always a valid index into it.
				content = list.get(position).name;
				checkId = list.get(position).id;
				positions = position;
				Log.e("positions","positions"+positions);
				// The adapter marks the tapped row, and the notify call redraws the list so the
				// mark shows.
				tAdapter.checked(position);
				tAdapter.notifyDataSetChanged();

			}
		});

		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkId != null && content != null)
				reportActivity(remote);
				else
					toastShort("请选择举报原因");
			}
		});

	}
	/**
	 * 举报内容列表及举报活动的请求回调
	 * 
	 */
	public CallBackListener callBackListener = new CallBackListener() {
		// The two service names are checked in separate ifs; each name equals the map key used
		// when its request was sent.
		@Override
		public void onRequestSuccess(String service_name, String token,
				String message) {
			if ("reportContent".equals(service_name)) {
				if(loading !=null){
					loading.setVisibility(View.GONE);
				}
				ReportContentOut rco = gson.fromJson(message, ReportContentOut.class);
				if (rco != null) {
					// retStatus "1" fills the list and "0" shows the server message; a null parse
					// result or any other status only hides the spinner.
					if ("1".equals(rco.retStatus)) {
						list = rco.areaInfos;
						// With no reasons there is nothing to choose, so the screen closes with an
						// error toast.
						if(list != null&&list.size()>0){
						tAdapter = new TipsAdapter(TipsActivity.this,list);
						tAdapter.notifyDataSetChanged();
						lv_list.setAdapter(tAdapter);
						// The confirm button appears only once reasons are shown.
						bt_yes.setVisibility(View.VISIBLE);
						}else{
							finish();
							toastShort("举报异常");
						}
					}else if ("0".equals(rco.retStatus)) {
						Log.e(tag, rco.retMsg);
						Toast.makeText(TipsActivity.this, rco.retMsg,
								Toast.LENGTH_SHORT).show();
					}

				}
				Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
			}
		   if ("reportActivity".equals(service_name)) {
			ReportActivityOut rao = gson.fromJson(message, ReportActivityOut.class);
			if (rao != null) {
			// On "1" opens the confirmation screen with mFlag "warn" and finishes; on "0" the user
			// stays here to retry.
			if ("1".equals(rao.retStatus)) {
				Intent tIntent = new Intent(TipsActivity.this,ConcentrateAndTipActivity.class);
				tIntent.putExtra("mFlag","warn");
				startActivity(tIntent);
				finish();
				Toast.makeText(TipsActivity.this,rao.retMsg,Toast.LENGTH_SHORT).show();
			}else if("0".equals(rao.retStatus))
			{
				Log.e(tag, rao.retMsg);
				Toast.makeText(TipsActivity.this, rao.retMsg,
						Toast.LENGTH_SHORT).show();
			}
				
			}
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		   }
		}

		@Override
		public void onRequestFailed(String service_name, String token,
				String resultMessage) {
			// Either request failing hides the spinner and shows the server's message; the
			// selection and button state are left unchanged.
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			Toast.makeText(TipsActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Shows the spinner, wraps the account id in ReportContentIn and sends it under the
	 * "reportContent" service name. The map holds exactly one entry, so the loop makes one
	 * request, and its key doubles as the service name the callback matches.
	 */
	private void reportContent(RemoteServiceManager remote, String account_id) {
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		ReportContentIn rci = new ReportContentIn();
		rci.userId = account_id;
		map.put("reportContent", rci);
		Log.e(tag, "reportContent           " + gson.toJson(rci));
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			try {
				remote.requestService(this, key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e) {
				// On an encoding failure nothing is sent and the spinner stays visible.
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}
	//举报活动
	private void reportActivity(RemoteServiceManager remote) {
		// Same single-entry request pattern as reportContent, carrying user, activity id and
		// reason text; no spinner is shown for this call.
		Map<String, Object> map = new HashMap<String, Object>();
		ReportActivityIn rai = new ReportActivityIn();
		rai.userId = accountId;
		rai.activityId = activityId;
		rai.content = content;
		map.put("reportActivity", rai);
		Log.e(tag, "reportActivity           " + gson.toJson(rai));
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
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding and the receiver registration made in onCreate.
		if (remote != null) {
			remote.unBindService(this);
			remote.unRegisterRequestReceiver(this);
		}
	}
}
