package velriro.com.clh_gateway.activity;

import android.os.Bundle;
import android.widget.TextView;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.MTools;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseFlingRightActivity {

	private TextView tv_about_name;
	private TextView tv_about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.about_activity);
		setTitle("关于");
		tv_about_name = (TextView) findViewById(R.id.tv_about_name);
		tv_about_version = (TextView) findViewById(R.id.tv_about_version);
		tv_about_name.setText(getString(R.string.clh_app_name));
		tv_about_version.setText("版本号：" + MTools.getVersionName(this));
	}
}
