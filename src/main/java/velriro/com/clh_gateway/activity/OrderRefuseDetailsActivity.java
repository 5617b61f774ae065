/*
 * Shows the return and exchange progress of one order item and offers buttons to check logistics,
 * apply for a return again, or start an exchange. onCreate binds to the shared
 * RemoteServiceManager, reads the DetailsPageOut passed in the Intent and the logged-in account
 * id. Each onResume clears the list, sends a customerApplyForRefundQuery request and sets button
 * visibility and labels from the status flags in dpo. The success callback copies the server's
 * flags back into dpo and fills the list, but button labels are only recomputed on the next
 * onResume.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundQueryOut;
import com.dorbebex.shopex.app.dto.portal.DetailsPageOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.OrderRefuseDetailsAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

public class OrderRefuseDetailsActivity extends BaseFlingRightActivity {
	private ListView lv_list;
	private LinearLayout ll_refuse;
	private Button bt_order_refuse;
	private Button bt_order_again1;
	private Button bt_order_again2;
	/**
	 * Rows from the latest query response; emptied on each resume before the next request is sent.
	 */
	List<CustomerApplyForRefundQueryOut.AreaInfo> list;
	RemoteServiceManager remote;
	CustomerApplyForRefundQueryOut co;
	LoginOut loginOut;
	private Gson gson;
	/**
	 * Stays 0 when no login is found, and is then sent as userId "0".
	 */
	long accountId;
	OrderRefuseDetailsAdapter oAdapter;// 列表适配器
	/**
	 * Order item passed in by the launching Intent; its jujuestart, uditinghuan and uditingTui
	 * flags choose which buttons show, and the query callback overwrites them with server values.
	 */
	DetailsPageOut dpo;
	private View order_loading;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_refuse_details_list_activity);
		setTitle("退换货详情");
		remote = RemoteServiceManager.getInstance();
		// Register and bind before any request is sent; onDestroy undoes both.
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		try {
			// Inside the try block, a failing cast or login lookup is only logged and the views
			// are still bound.
			dpo = (DetailsPageOut) getIntent().getSerializableExtra("dpo");
			loginOut = Tools.GetLoginOut();
			if (loginOut != null) {
				accountId = loginOut.accountId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bindView();
		bindListener();
	}

	private void bindView() {
		order_loading = this.findViewById(R.id.order_loading);
		lv_list = (ListView) this.findViewById(R.id.lv_list);
		ll_refuse = (LinearLayout) this.findViewById(R.id.ll_refuse);
		this.bt_order_refuse = (Button) this.findViewById(R.id.bt_order_refuse);
		this.bt_order_again1 = (Button) this.findViewById(R.id.bt_order_again1);
		this.bt_order_again2 = (Button) this.findViewById(R.id.bt_order_again2);
	}

	private void bindListener() {
		bt_order_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderRefuseDetailsActivity.this,
						CheckLogistics.class);
				// This button is labelled 换货 or 退货 in onResume, but both labels lead to the
				// logistics screen with the same two ids.
				intent.putExtra("id", dpo.orderId);
				intent.putExtra("orderItemId", dpo.orderItemId);
				startActivity(intent);
			}
		});
		bt_order_again1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderRefuseDetailsActivity.this,
						ApplyReturnActivity.class);
				intent.putExtra("id", dpo.orderId);
				// The paid amount is passed on as "credits" for the new return application.
				intent.putExtra("credits", dpo.fukuanMoney);
				startActivity(intent);
			}
		});

		bt_order_again2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderRefuseDetailsActivity.this,
						ExchangeActivity.class);
				intent.putExtra("id", dpo.orderId);
				intent.putExtra("num", dpo.shopNum);
				Log.e("     num      ", "num     " + dpo.shopNum);
				startActivity(intent);
			}
		});
	}

	/**
	 * The map holds one entry, so the loop makes exactly one requestService call, named
	 * customerApplyForRefundQuery; the reply reaches callBackListener under that same name.
	 */
	public void customerApplyForRefundQuery(RemoteServiceManager remote) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Shown here and hidden by either callback once the reply arrives.
		order_loading.setVisibility(View.VISIBLE);
		CustomerApplyForRefundQueryIn ci = new CustomerApplyForRefundQueryIn();
		ci.userId = String.valueOf(accountId);
		ci.orderId = dpo.orderId;
		map.put("customerApplyForRefundQuery", ci);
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

	protected void onResume() {
		super.onResume();
		// Clears the rows from an earlier visit so they are not shown while the new query runs.
		if (list != null) {
			list.clear();
			if (oAdapter != null) {
				oAdapter.notifyDataSetChanged();
			}
		}
		customerApplyForRefundQuery(remote);
		
		// uditinghuan is tested first, so if both flags are "0" the button reads 换货.
		if ("0".equals(dpo.uditinghuan)) {
			ll_refuse.setVisibility(View.VISIBLE);
			bt_order_refuse.setVisibility(View.VISIBLE);
			bt_order_refuse.setText("换货");
		}else if ("0".equals(dpo.uditingTui)) {
			ll_refuse.setVisibility(View.VISIBLE);
			bt_order_refuse.setVisibility(View.VISIBLE);
			bt_order_refuse.setText("退货");
		}
		// For jujuestart "3" both reapply buttons show, and a flag of "1" picks which one reads
		// 重申; uditingTui "1" wins if both are "1". For "4" only the return button shows, and
		// ll_refuse becomes visible only if an earlier branch made it so.
		if ("3".equals(dpo.jujuestart)) {
			ll_refuse.setVisibility(View.VISIBLE);
			bt_order_again1.setVisibility(View.VISIBLE);
			bt_order_again2.setVisibility(View.VISIBLE);
		      if ("1".equals(dpo.uditingTui)) {
		    	  bt_order_again1.setText("退货重申");
		    	  bt_order_again2.setText("换货");
				}else if ("1".equals(dpo.uditinghuan)) {
					bt_order_again1.setText("退货");
					bt_order_again2.setText("换货重申");
				}else {
					bt_order_again1.setText("退货");
					bt_order_again2.setText("换货");
				}
		}else if ("4".equals(dpo.jujuestart)) {
			bt_order_again1.setText("退货");
			bt_order_again1.setVisibility(View.VISIBLE);
			bt_order_again2.setVisibility(View.GONE);
		}
		
	}

	public CallBackListener callBackListener = new CallBackListener() {

		public void onRequestSuccess(String service_name, String token,
				String message) {
			// Replies for other service names are only logged.
			if ("customerApplyForRefundQuery".equals(service_name)) {
				co = gson.fromJson(message, CustomerApplyForRefundQueryOut.class);
				if (co != null) {
					order_loading.setVisibility(View.GONE);
					if ("1".equals(co.retStatus)) {
						// Storing the flags in dpo lets the next onResume label the buttons from
						// server state.
						dpo.jujuestart = co.jujuestart;
						dpo.uditinghuan = co.uditinghuan;
						dpo.uditingTui = co.uditingTui;
						// A value of "8" in either flag hides the whole button bar, overriding
						// what onResume showed.
						if ("8".equals(co.uditingTui) | "8".equals(co.uditinghuan)) {
							ll_refuse.setVisibility(View.GONE);
						}
						list = co.areaInfos;
						if (list != null && list.size() > 0) {
							// A new adapter is built for every non-empty reply.
							oAdapter = new OrderRefuseDetailsAdapter(
									OrderRefuseDetailsActivity.this, list);
							lv_list.setAdapter(oAdapter);
							oAdapter.notifyDataSetChanged();
						}else {
							// An empty or missing row list shows retMsg instead.
							Toast.makeText(OrderRefuseDetailsActivity.this, co.retMsg,
									Toast.LENGTH_SHORT).show();
						}
					} else if ("0".equals(co.retStatus)) {
						Toast.makeText(OrderRefuseDetailsActivity.this, co.retMsg,
								Toast.LENGTH_SHORT).show();
					}
				}

			}
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		@Override
		public void onRequestFailed(String service_name, String token,
				String resultMessage) {
			order_loading.setVisibility(View.GONE);
			Toast.makeText(OrderRefuseDetailsActivity.this, resultMessage,
					Toast.LENGTH_SHORT).show();
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (remote != null) {
			remote.unBindService(this);
			remote.unRegisterRequestReceiver(this);
		}
	}
}
