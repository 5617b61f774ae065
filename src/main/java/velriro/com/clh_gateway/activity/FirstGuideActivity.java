package velriro.com.clh_gateway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;

/**
 * 首次使用的引导页：还没有选过城市时由启动页打开，先选城市再进入主界面。
 */
public class FirstGuideActivity extends Activity {
	public static final String tag = FirstGuideActivity.class.getSimpleName();
	/** 打开选择城市界面的请求码 */
	private static final int CHOOSE_CITY = 1;
	private Button bt_choose_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tracked in setActivities so that closing all open screens includes this one.
		MyApplication.setActivities.add(this);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_guide_activity);
		bt_choose_city = (Button) findViewById(R.id.bt_choose_city);
		bt_choose_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(FirstGuideActivity.this, CityListActivity.class).setPackage("velriro.com.clh_gateway");
				// Waits for a result so that it can close once a city has been chosen.
				startActivityForResult(i, CHOOSE_CITY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 城市已保存，选择城市界面已打开主界面，引导页不再需要
		if (requestCode == CHOOSE_CITY && resultCode == RESULT_OK) {
			finish();
		}
	}
}
