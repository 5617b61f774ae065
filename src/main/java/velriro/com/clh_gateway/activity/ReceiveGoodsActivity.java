/*
 * Displays the receive_goods_activity layout and keeps a reference to its tv_big_prise text view;
 * it sends no requests and registers no listeners.
 */
package velriro.com.clh_gateway.activity;

import android.os.Bundle;
import android.widget.TextView;

import velriro.com.clh_gateway.R;

public class ReceiveGoodsActivity extends BaseFlingRightActivity {


    private TextView tv_big_prise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_goods_activity);
        bindView();
    }

    private void bindView() {
        tv_big_prise = (TextView) findViewById(R.id.tv_big_prise);


    }
}
