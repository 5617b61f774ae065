/*
 * Payment-success screen whose one action, tapping tv_big_prise, opens MainTabHostActivity with an
 * "arg0" extra of "1"; the order id is read from the "id" extra.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import velriro.com.clh_gateway.R;

public class PaySuccessActivity extends BaseFlingRightActivity {
	private TextView tv_big_prise;
	/**
	 * Reused across taps; each tap rewrites the same arg0 key, so the extras are identical every
	 * time.
	 */
	Bundle bundle = new Bundle();
	String orderId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receive_goods_activity);
		setTitle("支付成功");
		bindView();
		bindListener();
		try {
			orderId = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindView() {
		tv_big_prise = (TextView) this.findViewById(R.id.tv_big_prise);
	}

	private void bindListener() {
		tv_big_prise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaySuccessActivity.this,
						MainTabHostActivity.class);
				bundle.putString("arg0","1");
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}
}
