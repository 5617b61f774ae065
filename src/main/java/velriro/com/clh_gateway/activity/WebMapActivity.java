package velriro.com.clh_gateway.activity;

/**
 * H5 地图页面（JS switchMap），地址为 extra "url"
 */
public class WebMapActivity extends WebActivity {

	@Override
	protected String defaultTitle() {
		return "地图";
	}
}
