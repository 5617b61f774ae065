package velriro.com.clh_gateway.activity;

/**
 * 活动专题 H5 页面（JS mallSubject），地址为 extra "url"
 */
public class WebMallSubjectActivity extends WebActivity {

	@Override
	protected String defaultTitle() {
		return "活动专题";
	}
}
