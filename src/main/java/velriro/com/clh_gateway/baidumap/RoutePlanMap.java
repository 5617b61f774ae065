package velriro.com.clh_gateway.baidumap;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.BaseFlingRightActivity;
import velriro.com.clh_gateway.service.LocationService;

/**
 * 到商家的路线：起点为当前定位（LocationService），终点为 extras 里的 "y" 纬度、"x" 经度。
 * 不带地图控件，列出起点、终点和直线距离，可交给手机上的地图应用导航。
 */
public class RoutePlanMap extends BaseFlingRightActivity {

	private TextView tv_route_start;
	private TextView tv_route_end;
	private TextView tv_route_distance;
	private Button bt_route_navigate;
	/** 终点纬度 */
	double y;
	/** 终点经度 */
	double x;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_plan_map);
		setTitle("查看路线");
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// If there are no extras, both coordinates stay 0.0.
			y = b.getDouble("y");
			x = b.getDouble("x");
		}
		tv_route_start = (TextView) findViewById(R.id.tv_route_start);
		tv_route_end = (TextView) findViewById(R.id.tv_route_end);
		tv_route_distance = (TextView) findViewById(R.id.tv_route_distance);
		bt_route_navigate = (Button) findViewById(R.id.bt_route_navigate);

		double startLat = LocationService.Latitude != null ? LocationService.Latitude : 0.0;
		double startLng = LocationService.Longitude != null ? LocationService.Longitude : 0.0;
		// A start of exactly 0,0 counts as "not located", so no distance is computed.
		boolean located = startLat != 0.0 || startLng != 0.0;
		tv_route_start.setText(located ? "我的位置：" + startLat + ", " + startLng : "我的位置：暂未定位");
		tv_route_end.setText("商家位置：" + y + ", " + x);
		if (located) {
			float[] results = new float[1];
			Location.distanceBetween(startLat, startLng, y, x, results);
			// distanceBetween writes meters into results[0]. For example, 12345 m shows as
			// "直线距离：12.3公里".
			tv_route_distance.setText(String.format("直线距离：%.1f公里", results[0] / 1000));
		} else {
			tv_route_distance.setText("直线距离：--");
		}

		bt_route_navigate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The point is both the geo location and the query, so map apps drop a pin there.
				// For example, y=45.75, x=126.63 gives "geo:45.75,126.63?q=45.75,126.63".
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + y + "," + x + "?q=" + y + "," + x));
				// startActivity would throw if no app handles the geo URI, so that case shows a
				// toast instead.
				if (i.resolveActivity(getPackageManager()) != null) {
					startActivity(i);
				} else {
					toastShort("未找到地图应用");
				}
			}
		});
	}
}
