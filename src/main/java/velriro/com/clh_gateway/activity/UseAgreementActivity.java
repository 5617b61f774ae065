package velriro.com.clh_gateway.activity;

import android.os.Bundle;

import velriro.com.clh_gateway.R;

/**
 * 使用协议
 */
public class UseAgreementActivity extends BaseFlingRightActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_agreement_activity);
        setTitle("使用协议");
    }
}
