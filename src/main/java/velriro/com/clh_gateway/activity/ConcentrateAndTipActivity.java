/*
 * Shows a confirmation screen whose title and text depend on the "mFlag" extra: "warn" for a
 * report, "concentrate" for a follow, and any other value for a generic success. Its button closes
 * the screen.
 */
package velriro.com.clh_gateway.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import velriro.com.clh_gateway.R;

/**
 * 关注、和提醒的成功页面
 */
public class ConcentrateAndTipActivity extends BaseFlingRightActivity {
    // 按钮
    private TextView tv_button;
    // 内容
    private TextView tv_content;
    // 标记
    private String mFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.concentrate_success_activity);
        mFlag = getIntent().getStringExtra("mFlag");
        tv_button = (TextView) findViewById(R.id.tv_button);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // The branches are tested in order, so only an exact "warn" or "concentrate" gets its own
        // wording.
        if (mFlag.equals("warn")) {//预警
            setTitle("举报成功");
            tv_content.setText("您已成功举报该活动");
        } else if (mFlag.equals("concentrate")) {//关注
            setTitle("关注成功");
            tv_content.setText("您已成功关注该商家");
        } else {
            tv_content.setText("成功");
            setTitle("成功页面");
        }

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish, so the closing uses the translate_right exit
                // animation and no enter animation.
                ConcentrateAndTipActivity.this.overridePendingTransition(0, R.anim.translate_right);
            }
        });
    }
}
