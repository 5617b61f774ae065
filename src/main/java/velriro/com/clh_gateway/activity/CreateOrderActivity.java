package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CreateOrderIn;
import com.dorbebex.shopex.app.dto.portal.CreateOrderOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressListOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressOut;
import com.dorbebex.shopex.app.dto.portal.OrderSpecificationsOut;
import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 确认订单（开心汇商品）：收货地址、商品、会员等级对应的单价、数量和留言，提交 createOrder 后打开支付（page "create"）。
 */
public class CreateOrderActivity extends BaseFlingRightActivity {

	/** 打开选择地址界面的请求码 */
	private static final int CHOOSE_ADDRESS = 111;
	RemoteServiceManager remote;
	Gson gson;
	BitmapUtils bitmapUtils;
	LoginOut loginOut;
	/**
	 * Stays empty without a saved login, and the address lookup is then skipped.
	 */
	String accountId = "";
	OrderSpecificationsOut oo;
	String productId;
	/** 收货地址id */
	String addressId = "";
	/** 会员等级对应的单价（积分） */
	int price = 0;
	/**
	 * The minus button keeps this at 1 or more, and the plus button caps it at stock when stock is
	 * above 0.
	 */
	int quantity = 1;
	/** 库存，0 表示不限 */
	int stock = 0;
	/** 从添加地址界面回来时重新取地址 */
	boolean refetchAddress = false;

	private View ll_address;
	private TextView tv_create_contacts;
	private TextView tv_create_phone;
	private TextView tv_create_place;
	private Button bt_add_address;
	private ImageView iv_create_image;
	private TextView tv_create_name;
	private TextView tv_create_price;
	private Button bt_create_minus;
	private TextView tv_create_quantity;
	private Button bt_create_plus;
	private EditText et_create_memo;
	private TextView tv_create_total;
	private Button bt_create_order;
	private View create_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order_activity);
		setTitle("确认订单");
		remote = RemoteServiceManager.getInstance();
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		// Views must be bound before showProduct and the address request write to them.
		bindView();
		// If anything here throws, the rest is skipped and only logged.
		try {
			oo = (OrderSpecificationsOut) getIntent().getSerializableExtra("OrderSpecificationsOut");
			productId = getIntent().getStringExtra("productId");
			loginOut = Tools.GetLoginOut();
			if (loginOut != null) {
				accountId = loginOut.accountId.toString();
			}
			showProduct();
			if (loginOut != null) {
				customerAddress(remote, accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Listeners are set even when reading the extras failed.
		bindListener();
	}

	private void bindView() {
		ll_address = findViewById(R.id.ll_address);
		tv_create_contacts = (TextView) findViewById(R.id.tv_create_contacts);
		tv_create_phone = (TextView) findViewById(R.id.tv_create_phone);
		tv_create_place = (TextView) findViewById(R.id.tv_create_place);
		bt_add_address = (Button) findViewById(R.id.bt_add_address);
		iv_create_image = (ImageView) findViewById(R.id.iv_create_image);
		tv_create_name = (TextView) findViewById(R.id.tv_create_name);
		tv_create_price = (TextView) findViewById(R.id.tv_create_price);
		bt_create_minus = (Button) findViewById(R.id.bt_create_minus);
		tv_create_quantity = (TextView) findViewById(R.id.tv_create_quantity);
		bt_create_plus = (Button) findViewById(R.id.bt_create_plus);
		et_create_memo = (EditText) findViewById(R.id.et_create_memo);
		tv_create_total = (TextView) findViewById(R.id.tv_create_total);
		bt_create_order = (Button) findViewById(R.id.bt_create_order);
		create_loading = findViewById(R.id.create_loading);
		// 取到地址前先显示添加地址
		ll_address.setVisibility(View.GONE);
		bt_add_address.setVisibility(View.VISIBLE);
		bitmapUtils = MyApplication.bitmapUtils;
		if (bitmapUtils == null) {
			bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
		}
	}

	/**
	 * 商品名称、图片，以及会员等级（memberLevelId 对应 dengji）的单价
	 */
	private void showProduct() {
		if (oo == null) {
			return;
		}
		tv_create_name.setText(oo.shopName);
		if (!TextUtils.isEmpty(oo.shopImgUrl)) {
			bitmapUtils.display(iv_create_image, oo.shopImgUrl);
		} else {
			bitmapUtils.display(iv_create_image, "");
		}
		// Starts from the base jifen. A jifenlists entry whose dengji equals the member level
		// overrides it, and with several matches the last one wins.
		String fenshu = oo.jifen;
		if (loginOut != null && oo.jifenlists != null) {
			for (OrderSpecificationsOut.jifenlist j : oo.jifenlists) {
				if (j.dengji != null && j.dengji.equals(loginOut.memberLevelId)) {
					fenshu = j.fenshu;
				}
			}
		}
		try {
			// A missing or non-numeric value gives 0: "abc" gives a price of 0 and a total of 0.
			price = Integer.parseInt(fenshu);
		} catch (NumberFormatException e) {
			price = 0;
		}
		try {
			// A missing or non-numeric stock becomes 0, which means no limit.
			stock = Integer.parseInt(oo.kuchun);
		} catch (NumberFormatException e) {
			stock = 0;
		}
		tv_create_price.setText(price + "积分");
		showQuantity();
	}

	private void showQuantity() {
		tv_create_quantity.setText(String.valueOf(quantity));
		// The multiply happens before the string concatenation: price 150 with quantity 3 shows
		// 合计：450积分.
		tv_create_total.setText("合计：" + price * quantity + "积分");
	}

	private void bindListener() {
		ll_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent cIntent = new Intent(CreateOrderActivity.this, ChooseAddressListActivity.class);
				cIntent.putExtra("id", addressId);
				// The chosen address comes back in onActivityResult under CHOOSE_ADDRESS.
				startActivityForResult(cIntent, CHOOSE_ADDRESS);
			}
		});
		bt_add_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CreateOrderActivity.this, PersonalAddressAddActivity.class);
				i.putExtra("create_entry", "1");
				startActivity(i);
				// Read by onResume on return, which then fetches the default address again.
				refetchAddress = true;
			}
		});
		bt_create_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (quantity > 1) {
					quantity--;
					showQuantity();
				}
			}
		});
		bt_create_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stock 0 means no limit; with stock 5, plus stops at a quantity of 5.
				if (stock > 0 && quantity >= stock) {
					toastShort("库存不足！");
				} else {
					quantity++;
					showQuantity();
				}
			}
		});
		bt_create_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MTools.closeKeyboard(CreateOrderActivity.this, et_create_memo.getWindowToken());
				// addressId is set only by showAddress and cleared when the lookup returns no
				// consignee.
				if (MTools.isEmptyOrNull(addressId)) {
					toastShort("请添加收货地址");
				} else {
					createOrder(remote);
					// Stays disabled until createOrder replies or fails, so a second order is not
					// sent.
					bt_create_order.setBackgroundResource(R.drawable.grey);
					bt_create_order.setEnabled(false);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从添加地址界面回来，重新取默认地址
		if (refetchAddress) {
			refetchAddress = false;
			if (loginOut != null) {
				customerAddress(remote, accountId);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && resultCode == Activity.RESULT_OK && requestCode == CHOOSE_ADDRESS) {
			// The chooser returns the address as JSON under "address". The place shown is fullName
			// directly followed by address.
			CustomerAddressListOut.AreaInfo address = gson.fromJson(data.getStringExtra("address"), CustomerAddressListOut.AreaInfo.class);
			if (address != null) {
				showAddress(address.id, address.name, address.moblie, address.fullName + address.address);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the address block and hides the add button; the id stored here is the one createOrder
	 * sends.
	 */
	private void showAddress(String id, String name, String phone, String place) {
		addressId = id;
		ll_address.setVisibility(View.VISIBLE);
		bt_add_address.setVisibility(View.GONE);
		tv_create_contacts.setText(name);
		tv_create_phone.setText(phone);
		tv_create_place.setText(place);
	}

	private void customerAddress(RemoteServiceManager remote, String accountId) {
		create_loading.setVisibility(View.VISIBLE);
		Map<String, Object> map = new HashMap<String, Object>();
		CustomerAddressIn customerAddressIn = new CustomerAddressIn();
		customerAddressIn.userId = accountId;
		map.put("customerAddress", customerAddressIn);
		Log.e(tag, "   customerAddress    -------   " + gson.toJson(customerAddressIn));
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
	 * 下单：pointsPrice 为单价，数量另传
	 */
	private void createOrder(RemoteServiceManager remote) {
		create_loading.setVisibility(View.VISIBLE);
		Map<String, Object> map = new HashMap<String, Object>();
		CreateOrderIn ci = new CreateOrderIn();
		ci.userId = accountId;
		ci.productId = productId;
		ci.quantity = String.valueOf(quantity);
		// Unit price only, with quantity sent on its own: price 150 and quantity 3 send
		// pointsPrice "150" and quantity "3".
		ci.pointsPrice = String.valueOf(price);
		ci.memo = et_create_memo.getText().toString().trim();
		ci.addressId = addressId;
		map.put("createOrder", ci);
		Log.e(tag, "   createOrder    -------   " + gson.toJson(ci));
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

	public CallBackListener callBackListener = new CallBackListener() {
		@Override
		public void onRequestSuccess(String service_name, String token, String message) {
			if ("customerAddress".equals(service_name)) {
				create_loading.setVisibility(View.GONE);
				CustomerAddressOut ao = gson.fromJson(message, CustomerAddressOut.class);
				if (ao != null) {
					if ("1".equals(ao.retStatus)) {
						// 收货人为空表示还没有地址
						if (!MTools.isEmptyOrNull(ao.consignee)) {
							showAddress(ao.id, ao.consignee, ao.phone, ao.areaName + ao.address);
						} else {
							addressId = "";
							ll_address.setVisibility(View.GONE);
							bt_add_address.setVisibility(View.VISIBLE);
						}
					} else if ("2".equals(ao.retStatus)) {
						MTools.retStatus(gson, ao.retMsg, CreateOrderActivity.this);
					} else {
						Toast.makeText(CreateOrderActivity.this, ao.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			if ("createOrder".equals(service_name)) {
				create_loading.setVisibility(View.GONE);
				CreateOrderOut co = gson.fromJson(message, CreateOrderOut.class);
				if (co != null) {
					// Re-enabled on any reply that parses, so a rejected order can be sent again.
					bt_create_order.setBackgroundResource(R.drawable.selector_bt_red_e30045);
					bt_create_order.setEnabled(true);
					if ("1".equals(co.retStatus)) {
						// 订单已生成，打开支付；合计积分作为 prise
						Intent pIntent = new Intent(CreateOrderActivity.this, PayActivity.class);
						pIntent.putExtra("page", "create");
						// Passed as an extra, so CreateOrderOut and OrderSpecificationsOut must
						// stay Serializable.
						pIntent.putExtra("createOrderOut", co);
						pIntent.putExtra("prise", String.valueOf(price * quantity));
						pIntent.putExtra("OrderSpecificationsOut", oo);
						pIntent.putExtra("productId", productId);
						startActivity(pIntent);
						// Closed so that going back from payment does not return to an order form
						// that was already submitted.
						finish();
					} else if ("2".equals(co.retStatus)) {
						MTools.retStatus(gson, co.retMsg, CreateOrderActivity.this);
					} else {
						Toast.makeText(CreateOrderActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage) {
			// Any failure hides the loading view; only a createOrder failure re-enables the
			// button.
			create_loading.setVisibility(View.GONE);
			if ("createOrder".equals(service_name)) {
				bt_create_order.setBackgroundResource(R.drawable.selector_bt_red_e30045);
				bt_create_order.setEnabled(true);
			}
			Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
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
