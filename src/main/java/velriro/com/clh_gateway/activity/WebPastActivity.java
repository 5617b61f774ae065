package velriro.com.clh_gateway.activity;

/**
 * H5 页面的往期揭晓（JS past），地址为 extra "url"
 */
public class WebPastActivity extends WebActivity {

	@Override
	protected String defaultTitle() {
		return "往期揭晓";
	}
}
