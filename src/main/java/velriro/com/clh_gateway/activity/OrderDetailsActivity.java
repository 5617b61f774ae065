/*
 * Shows one order's details, fetched from a remote service, and offers the follow-up actions the
 * server allows. onCreate reads the order id from the intent extra "id" and the account id from
 * the stored login, then binds the views and click listeners. Each onResume sends a "detailsPage"
 * request. The shared callBackListener parses the JSON reply with Gson into dpo, which decides
 * which buttons show and what their intents carry. Exchange code "5" makes the combined button
 * send a "refundDelivery" request, and a successful reply to it re-requests the details. onDestroy
 * undoes the service binding and receiver registration made in onCreate.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.DetailsPageIn;
import com.dorbebex.shopex.app.dto.portal.DetailsPageOut;
import com.dorbebex.shopex.app.dto.portal.RefundDeliveryIn;
import com.dorbebex.shopex.app.dto.portal.RefundDeliveryOut;
import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Tools;

/*
 * 订单详情
 */
public class OrderDetailsActivity extends BaseFlingRightActivity {

	// 订单状态
	private TextView tv_status;
	// 领奖人信息
	private TextView tv_lucky_pop_receive_people, tv_lucky_pop_receive_phone,
			tv_lucky_receive_address;
	// 兑换内容
	private TextView tv_my_exchange_order, tv_my_exchange_content,
			tv_order_credit_number, tv_order_goods_number, tv_image;
	// 实际支付
	private TextView tv_actual_pay, tv_success_time, tv_order_actual_pay;
	// 我要退货
	private Button bt_refuse;
	// 我要换货
	private Button bt_exchange;
	// 退货/换货
	private Button bt_refuse_exchange;
	// 订单评价
	private Button bt_order_assess;
	private Button bt_look;
	// 查看物流
	private Button bt_order_look_for;
	/**
	 * Login read once in onCreate; when it is null, accountId keeps its default of 0.
	 */
	LoginOut loginOut;
	/**
	 * Sent as the string userId in both requests, so a missing login sends "0".
	 */
	long accountId;
	/**
	 * From the intent extra "id"; forwarded unchanged to the return, exchange, review and
	 * logistics screens.
	 */
	String orderId;
	/**
	 * Replaced by every "detailsPage" reply; the click handlers and refundDelivery read whatever
	 * reply arrived last.
	 */
	DetailsPageOut dpo;
	RemoteServiceManager remote;
	BitmapUtils bitmapUtils;
	private Button bt_order_red, bt_order_red_pay;
	private Gson gson;

	/**
	 * Copied from dpo on each successful details reply.
	 */
	String orderItemId;
	private LinearLayout order_details_gift;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_activity);
		setTitle(R.string.order_details);
		// The receiver registration and service binding here are paired with the unbind and
		// unregister calls in onDestroy.
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		// Any exception while reading the intent or the stored login is printed and ignored, so
		// the screen still binds with orderId null or accountId 0.
		try {
			orderId = getIntent().getStringExtra("id");
			loginOut = Tools.GetLoginOut();
			if (loginOut != null) {
				accountId = loginOut.accountId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// bindView must run first, because the listeners attach to the fields it fills.
		bindView();
		bindListener();

	}

	private void bindView() {
		tv_order_actual_pay = (TextView) findViewById(R.id.tv_order_actual_pay);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_lucky_pop_receive_people = (TextView) findViewById(R.id.tv_lucky_pop_receive_people);
		tv_lucky_pop_receive_phone = (TextView) findViewById(R.id.tv_lucky_pop_receive_phone);
		tv_lucky_receive_address = (TextView) findViewById(R.id.tv_lucky_receive_address);
		tv_my_exchange_order = (TextView) findViewById(R.id.tv_my_exchange_order);
		tv_image = (TextView) findViewById(R.id.tv_image);
		tv_my_exchange_content = (TextView) findViewById(R.id.tv_my_exchange_content);
		tv_order_credit_number = (TextView) findViewById(R.id.tv_order_credit_number);
		tv_order_goods_number = (TextView) findViewById(R.id.tv_order_goods_number);
		tv_actual_pay = (TextView) findViewById(R.id.tv_actual_pay);
		tv_success_time = (TextView) findViewById(R.id.tv_success_time);
		order_details_gift = (LinearLayout) findViewById(R.id.order_details_gift);
		bt_refuse = (Button) findViewById(R.id.bt_refuse);
		bt_exchange = (Button) findViewById(R.id.bt_exchange);
		bt_order_assess = (Button) findViewById(R.id.bt_order_assess);
		bt_look = (Button) findViewById(R.id.bt_look);
		bt_order_look_for = (Button) findViewById(R.id.bt_order_look_for);
		bt_order_red = (Button) findViewById(R.id.bt_order_red);
		bt_order_red_pay = (Button) findViewById(R.id.bt_order_red_pay);
		bt_refuse_exchange = (Button) findViewById(R.id.bt_refuse_exchange);
		// 图片

		bitmapUtils = MyApplication.bitmapUtils;
		// Builds an instance from the application context when the shared static one is not set
		// yet.
		if (bitmapUtils == null) {
			bitmapUtils = MyApplication
					.getBitmapUtils(getApplicationContext());
		}
	}

	private void bindListener() {

		// 我要退货
		bt_refuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent aIntent = new Intent(OrderDetailsActivity.this,
						ApplyReturnActivity.class);
				aIntent.putExtra("id", orderId);
				// dpo is set only by the detailsPage reply. This button, like the others here that
				// read dpo, is shown only once that reply has arrived.
				aIntent.putExtra("credits", dpo.fukuanMoney);
				startActivity(aIntent);
			}
		});

		// 我要换货
		bt_exchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent eIntent = new Intent(OrderDetailsActivity.this,
						ExchangeActivity.class);
				eIntent.putExtra("id", orderId);
				// The item quantity from the details reply goes out as "num".
				eIntent.putExtra("num", dpo.shopNum);
				startActivity(eIntent);
			}
		});
		// 退货/换货
		bt_refuse_exchange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The return code and the exchange code are checked in two independent ladders.
				// Return codes "0", "1" and "8" open OrderRefuseDetailsActivity with the whole
				// dpo. The exchange ladder still runs afterwards, so uditingTui "1" with
				// uditinghuan "0" starts that screen twice.
				if (dpo.uditingTui != null | dpo.uditinghuan != null) {
					// 退货
					if ("0".equals(dpo.uditingTui)) {
						Intent aIntent = new Intent(OrderDetailsActivity.this,
								OrderRefuseDetailsActivity.class);
						aIntent.putExtra("dpo", dpo);
						startActivity(aIntent);
					} else if ("1".equals(dpo.uditingTui)) {
						Intent cIntent = new Intent(OrderDetailsActivity.this,
								OrderRefuseDetailsActivity.class);
						cIntent.putExtra("dpo", dpo);
						startActivity(cIntent);
					} else if ("2".equals(dpo.uditingTui)) {
					} else if ("3".equals(dpo.uditingTui)) {
					} else if ("4".equals(dpo.uditingTui)) {
					} else if ("5".equals(dpo.uditingTui)) {
					} else if ("6".equals(dpo.uditingTui)) {
					} else if ("7".equals(dpo.uditingTui)) {
					} else if ("8".equals(dpo.uditingTui)) {
						Intent aIntent = new Intent(OrderDetailsActivity.this,
								OrderRefuseDetailsActivity.class);
						aIntent.putExtra("dpo", dpo);
						startActivity(aIntent);
					}

					// 换货
					if ("0".equals(dpo.uditinghuan)) {
						Intent eIntent = new Intent(OrderDetailsActivity.this,
								OrderRefuseDetailsActivity.class);
						eIntent.putExtra("dpo", dpo);
						startActivity(eIntent);
					} else if ("1".equals(dpo.uditinghuan)) {
						Intent cIntent = new Intent(OrderDetailsActivity.this,
								OrderRefuseDetailsActivity.class);
						cIntent.putExtra("dpo", dpo);
						startActivity(cIntent);
					} else if ("2".equals(dpo.uditinghuan)) {
					} else if ("3".equals(dpo.uditinghuan)) {
					} else if ("4".equals(dpo.uditinghuan)) {
					} else if ("5".equals(dpo.uditinghuan)) {
						// Exchange code "5", shown as 请收货, sends a request instead of opening a
						// screen; callBackListener handles the reply.
						refundDelivery(remote);
					} else if ("6".equals(dpo.uditinghuan)) {
					} else if ("7".equals(dpo.uditinghuan)) {
					} else if ("8".equals(dpo.uditinghuan)) {
						Intent cIntent = new Intent(OrderDetailsActivity.this,
								OrderRefuseDetailsActivity.class);
						cIntent.putExtra("dpo", dpo);
						startActivity(cIntent);
					}

				}
			}
		});
		// 评价
		bt_order_assess.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent aintent = new Intent(OrderDetailsActivity.this,
						AssessActivity.class);
				aintent.putExtra("id", orderId);
				startActivity(aintent);
			}
		});
		bt_look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent aIntent = new Intent(OrderDetailsActivity.this,
						LogisticsReturnActivity.class);
				// Passes the order item id rather than the order id that the logistics button
				// below uses.
				aIntent.putExtra("orderItemId", dpo.orderItemId);
				startActivity(aIntent);
			}
		});
		// 查看物流
		bt_order_look_for.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent aIntent = new Intent(OrderDetailsActivity.this,
						LogisticActivity.class);
				aIntent.putExtra("id", orderId);
				startActivity(aIntent);
			}
		});
		// 确认收货
		bt_order_red.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent bIntent = new Intent(OrderDetailsActivity.this,
						PayActivity.class);
				// This button and the pay button open the same PayActivity and differ only in the
				// "page" value, "dreceive" or "dpay".
				bIntent.putExtra("page", "dreceive");
				bIntent.putExtra("dpo", dpo);
				startActivity(bIntent);
			}
		});
		// 立即付款
		bt_order_red_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent bIntent = new Intent(OrderDetailsActivity.this,
						PayActivity.class);
				bIntent.putExtra("dpo", dpo);
				bIntent.putExtra("page", "dpay");
				startActivity(bIntent);
			}
		});
		// 跳转到商品详情网页
		order_details_gift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Only "0" opens the page and only "1" shows unSkipDesc; any other value, a
				// details response without it, or a tap before the details arrive does nothing.
				if (dpo != null && "0".equals(dpo.productStauts)) {
					if (!TextUtils.isEmpty(dpo.productId)) {
						// Stays empty when no login is stored, so WebDetailsActivity still opens,
						// with an empty "url".
						String new_url = "";

						if (Tools.GetLoginOut() != null) {
							// The product page address is filled in with productId and the current
							// member level id.
							new_url = String
									.format("http://wap.shop.example/shop/happy/happy_detail.jhtml?productId=%s&memberLevel=%s",
											dpo.productId,
											Tools.GetLoginOut().memberLevelId);
						}

						Intent intent = new Intent(OrderDetailsActivity.this,
								WebDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("flag", "gift");
						bundle.putString("url", new_url);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else if (dpo != null && "1".equals(dpo.productStauts)) {
					Toast.makeText(OrderDetailsActivity.this, dpo.unSkipDesc,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so the buttons and status are re-derived after
		// the pay, return or review screens close. Android calls onResume after onCreate, so the
		// first request is also sent from here.
		detailsPage(remote, orderId);
	}

	/**
	 * 我的订单_详情
	 * 
	 * @param remote
	 */
	public void detailsPage(RemoteServiceManager remote, String orderId) {
		// The map holds one entry, so the loop sends exactly one request; its key is the service
		// name that callBackListener matches on.
		Map<String, Object> map = new HashMap<String, Object>();
		DetailsPageIn di = new DetailsPageIn();
		di.userId = String.valueOf(accountId);
		di.orerId = orderId;
		Log.e(tag, "di.userId    " + di.userId + "     di.orerId    "
				+ di.orerId);
		map.put("detailsPage", di);
		for (Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey(); // 获取key
			Object obj = entry.getValue(); // 获取value
			try {
				// An encoding failure is only logged: no request goes out and the screen shows
				// nothing.
				remote.requestService(this, key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 退货发货
	 * 
	 * @param remote
	 */
	private void refundDelivery(RemoteServiceManager remote) {
		Map<String, Object> map = new HashMap<String, Object>();
		RefundDeliveryIn ri = new RefundDeliveryIn();
		ri.userId = String.valueOf(accountId);
		// Reads dpo, so this needs a details reply first; the only caller is the exchange-code-"5"
		// click.
		ri.orderItemId = dpo.orderItemId;
		Log.e(tag, "qi.userId  " + ri.userId + "      qi.orderItemId  "
				+ ri.orderItemId);
		map.put("refundDelivery", ri);
		for (Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey(); // 获取key
			Object obj = entry.getValue(); // 获取value
			try {
				remote.requestService(this, key, "1", obj, callBackListener);
			} catch (UnsupportedEncodingException e) {
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the replies to both requests and routes them by service_name. Every success is
	 * logged at the end, whichever service it came from.
	 */
	public CallBackListener callBackListener = new CallBackListener() {

		public void onRequestSuccess(String service_name, String token,
				String message) {

			if ("detailsPage".equals(service_name)) {
				dpo = gson.fromJson(message, DetailsPageOut.class);

				if (dpo != null) {
					// retStatus "1" fills the screen and "0" shows retMsg as a toast. Any other
					// value, or a reply Gson parses to null, leaves the views as they were.
					if ("1".equals(dpo.retStatus)) {

						// Each of the four flags hides its button only for "0"; any other value,
						// null included, shows it. For example, shouhuo null leaves bt_order_red
						// visible.
						if ("0".equals(dpo.shouhuo)) {
							bt_order_red.setVisibility(View.GONE);
						} else {
							bt_order_red.setVisibility(View.VISIBLE);
						}

						if ("0".equals(dpo.fukuan)) {
							bt_order_red_pay.setVisibility(View.GONE);
						} else {
							bt_order_red_pay.setVisibility(View.VISIBLE);
						}

						if ("0".equals(dpo.pingjia)) {
							bt_order_assess.setVisibility(View.GONE);
						} else {
							bt_order_assess.setVisibility(View.VISIBLE);
						}
						if ("0".equals(dpo.chakan)) {
							bt_order_look_for.setVisibility(View.GONE);
						} else {
							bt_order_look_for.setVisibility(View.VISIBLE);
						}

						// Codes "1" to "4" get their own label; any other value, null included,
						// shows 未支付.
						if ("1".equals(dpo.orderStatus)) {
							tv_status.setText("未发货");
						} else if ("2".equals(dpo.orderStatus)) {
							tv_status.setText("已发货");
						} else if ("3".equals(dpo.orderStatus)) {
							tv_status.setText("交易完成");
						} else if ("4".equals(dpo.orderStatus)) {
							tv_status.setText("交易关闭");
						} else {
							tv_status.setText("未支付");
						}

						boolean isExchange = dpo.uditinghuan != null ? true
								: false;
						boolean isRefund = dpo.uditingTui != null ? true
								: false;
						// 退货或换货任一不为空，则显示退货/换货控件，否则不显示
						if (isExchange | isRefund) {
							bt_refuse_exchange.setVisibility(View.VISIBLE);

							// b退货审核
							if ("0".equals(dpo.uditingTui)) {
								bt_refuse_exchange.setText("退货");
							} else if ("1".equals(dpo.uditingTui)) {
								bt_refuse_exchange.setText("拒绝");
							} else if ("2".equals(dpo.uditingTui)) {

							} else if ("3".equals(dpo.uditingTui)) {
								bt_refuse_exchange.setText("退货完成");
							} else if ("4".equals(dpo.uditingTui)) {
								bt_refuse_exchange.setText("退货超时");
							} else if ("5".equals(dpo.uditingTui)) {

							} else if ("6".equals(dpo.uditingTui)) {

							} else if ("7".equals(dpo.uditingTui)) {
							} else if ("8".equals(dpo.uditingTui)) {

							}

							// c换货审核
							if ("0".equals(dpo.uditinghuan)) {
								bt_refuse_exchange.setText("请换货");
							} else if ("1".equals(dpo.uditinghuan)) {
								bt_refuse_exchange.setText("拒绝");
							} else if ("2".equals(dpo.uditinghuan)) {

							} else if ("3".equals(dpo.uditinghuan)) {
								// Hides the button even though it was made visible just above.
								bt_refuse_exchange.setVisibility(View.GONE);

							} else if ("4".equals(dpo.uditinghuan)) {
								bt_refuse_exchange.setText("换货超时");
							} else if ("5".equals(dpo.uditinghuan)) {
								bt_refuse_exchange.setText("请收货");
								// bt_look is made visible only here; a successful refundDelivery
								// reply hides it again.
								bt_look.setVisibility(View.VISIBLE);
							} else if ("6".equals(dpo.uditinghuan)) {
							} else if ("7".equals(dpo.uditinghuan)) {
								// Exchange "7" matters only together with return "5", which shows
								// the separate return button alone.
								if ("5".equals(dpo.uditingTui)) {
									bt_refuse.setVisibility(View.VISIBLE);
									bt_exchange.setVisibility(View.GONE);
									bt_refuse_exchange
											.setVisibility(View.GONE);
								}
							} else if ("8".equals(dpo.uditinghuan)) {

							}

							// These combined checks run last and override the labels and
							// visibility set above. Both codes "6" show the separate return and
							// exchange buttons. The pairs "6" with "8" and "8" with "6" show a
							// processing label instead. Outside these cases and the "7"/"5" case,
							// bt_refuse and bt_exchange keep their previous visibility.
							if ("6".equals(dpo.uditinghuan)
									&& "6".equals(dpo.uditingTui)) {
								bt_refuse.setVisibility(View.VISIBLE);
								bt_exchange.setVisibility(View.VISIBLE);
								bt_refuse_exchange.setVisibility(View.GONE);
							} else if ("6".equals(dpo.uditinghuan)
									&& "8".equals(dpo.uditingTui)) {
								bt_refuse_exchange.setText("退货处理中");
								bt_refuse_exchange.setVisibility(View.VISIBLE);
								bt_refuse.setVisibility(View.GONE);
								bt_exchange.setVisibility(View.GONE);
							} else if ("8".equals(dpo.uditinghuan)
									&& "6".equals(dpo.uditingTui)) {
								bt_refuse_exchange.setText("换货处理中");
								bt_refuse_exchange.setVisibility(View.VISIBLE);
								bt_refuse.setVisibility(View.GONE);
								bt_exchange.setVisibility(View.GONE);
							}
						} else {
							bt_refuse_exchange.setVisibility(View.GONE);
						}
						orderItemId = dpo.orderItemId;

						// 实付款
						tv_order_actual_pay.setText(dpo.fukuanMoney + "积分");
						tv_lucky_pop_receive_people.setText(dpo.name);
						tv_lucky_pop_receive_phone.setText(dpo.mobile);
						// No area name shows the placeholder. An area without a street address
						// shows the area alone; otherwise the two are joined with no separator.
						if (TextUtils.isEmpty(dpo.fullAreaName)) {
							tv_lucky_receive_address.setText("暂无配送地址");
						} else {
							if (TextUtils.isEmpty(dpo.address)) {
								tv_lucky_receive_address
										.setText(dpo.fullAreaName);
							} else {
								tv_lucky_receive_address.setText(dpo.fullAreaName
										+ dpo.address);
							}
						}

						tv_my_exchange_order.setText(dpo.dingNumber);
						tv_my_exchange_content.setText(dpo.shopname);
						tv_order_credit_number.setText("积分：" + dpo.shopMonye);
						tv_order_goods_number.setText("数量：" + dpo.shopNum);
						tv_actual_pay.setText(dpo.fukuanMoney + "积分");
						tv_success_time.setText(dpo.orderDate);

						// An empty image URL is still passed to display, as "".
						if (!TextUtils.isEmpty(dpo.imgUrl)) {
							bitmapUtils.display(tv_image, dpo.imgUrl);
						} else {
							bitmapUtils.display(tv_image, "");
						}

					} else if ("0".equals(dpo.retStatus)) {
						Toast.makeText(OrderDetailsActivity.this, dpo.retMsg,
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			// A separate if rather than else-if, so the final log line runs for every service
			// name.
			if ("refundDelivery".equals(service_name)) {
				RefundDeliveryOut ro = gson.fromJson(message,
						RefundDeliveryOut.class);
				if (ro != null) {
					// On success the reply message is shown, bt_look is hidden, and the details
					// are fetched again so every button is re-derived from fresh codes.
					if ("1".equals(ro.retStatus)) {
						Toast.makeText(OrderDetailsActivity.this, ro.retMsg,
								Toast.LENGTH_SHORT).show();
						bt_look.setVisibility(View.GONE);
						// 刷新详情界面
						detailsPage(remote, orderId);
					} else if ("0".equals(ro.retStatus)) {
						Toast.makeText(OrderDetailsActivity.this, ro.retMsg,
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		// Failures are only logged; the views and dpo keep their earlier state.
		public void onRequestFailed(String service_name, String token,
				String resultMessage) {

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
