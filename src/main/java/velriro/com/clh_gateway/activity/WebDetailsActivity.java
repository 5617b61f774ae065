/*
 * Displays the page given in the "url" extra in a progress web view with pull-to-refresh,
 * JavaScript enabled and a JavaScript bridge. For "prize" or "gift" pages it adds a bottom button
 * that calls the page's publicMethod with an id read from the page URL. Links inside the page that
 * belong to the app's wap site open a new instance of this screen with the logged-in user id
 * appended. Other links and http downloads go to the system browser. The action-bar title arrives
 * by a "broadcast.action.title" broadcast, and the static isRefresh flag makes the next resumed
 * instance reload the page.
 */
package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.AndroidForJs;
import velriro.com.clh_gateway.tool.Tools;
import velriro.com.clh_gateway.widget.ProgressWebView;

public class WebDetailsActivity extends BaseFlingRightActivity
{
	public static final String tag = WebActivity.class.getSimpleName();
	private ProgressWebView mWebView;
	private WebSettings webSettings;
	private String url = "";
	private String flag = "";
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Static, so it is shared by every instance; the first instance resumed while it is true
	 * reloads and clears it.
	 */
	public static Boolean isRefresh = false; //为true时在onResume中重新加载页面
	private String title = null;
	Bundle bundle;
	private LinearLayout ll_all;
	private Button button;
	@Override
	protected void onResume() {
		super.onResume();

		// title is null until the title broadcast arrives, so the bar may start empty.
		getSupportActionBar().setTitle(title);
		if (mWebView!=null&&isRefresh) {
			String new_url;
			if (Tools.GetLoginOut()!=null){
				// Appends with "&", so url is expected to carry a query already: "a.com/p?x=1"
				// with account 42 becomes "a.com/p?x=1&userId=42".
				new_url = url + "&userId=" + Tools.GetLoginOut().accountId;
			}
			else{
				new_url=url;
			}
			loadUrl(new_url);
			isRefresh=false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_details_activity);
		getIntent();
		button = (Button)findViewById(R.id.button);
		ll_all = (LinearLayout)findViewById(R.id.ll_all);
		bundle = this.getIntent().getExtras();
		// flag selects the bottom button; screens opened from in-page links carry only "url", so
		// their flag is null and the button bar stays hidden.
		flag = bundle.getString("flag");
		url = bundle.getString("url");
		Log.d(tag, "url-------------------"+url);
		Log.d(tag, "flag-------------------"+flag);
		initWebView();

		IntentFilter filter = new IntentFilter("broadcast.action.title");
		// Unregistered in onDestroy.
		registerReceiver(broadcastReceiver, filter);
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the first non-empty title is kept; later broadcasts just reapply it.
			if (TextUtils.isEmpty(title)) {
				title = intent.getExtras().getString("data");
			}
			  getSupportActionBar().setTitle(title);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	/**
	 * 加载webview设置
	 */
	@SuppressLint({"SetJavaScriptEnabled"})
	private void initWebView() {
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mWebView = (ProgressWebView) findViewById(R.id.webView1);
		webSettings = mWebView.getSettings();
		mWebView.getSettings().setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		// GBK is used only for pages that do not declare their own encoding.
		webSettings.setDefaultTextEncodingName("GBK");

		/**
		 * 加载web  监听请求
		 */
		mWebView.setWebViewClient(new MyWebViewClient());
		// Progress below 100 shows the refresh spinner and 100 hides it, so loads not started by a
		// pull still show the spinner.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url,
									 String message, final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			/**
			 * 监听加载进度
			 * @param view
			 * @param newProgress
			 */
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					swipeLayout.setRefreshing(false);
				} else {
					if (!swipeLayout.isRefreshing()) {
						swipeLayout.setRefreshing(true);
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// 下拉刷新
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads the page currently shown rather than the original url, and hides the
				// button bar until onPageFinished shows it again for prize or gift.
				mWebView.loadUrl(mWebView.getUrl());
				ll_all.setVisibility(View.GONE);
			}
		});

		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);


		// Added before the first load so scripts on the very first page can already call the
		// bridge.
		mWebView.addJavascriptInterface(new AndroidForJs(this),"JavaScriptInterface");

		if (mWebView != null)
		loadUrl(url);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				if (url != null && url.startsWith("http://")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
	}

	/**
	 * Holds the last javascript: URL built in onPageFinished or by the button handler.
	 */
	private String publicMethod;
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 非本应用wap站的链接交给系统浏览器打开，不带用户ID和JS接口
			if (!AndroidForJs.isWapUrl(url)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			String new_url;

			// Same user-id append as in onResume, applied to the clicked link.
			if (Tools.GetLoginOut()!=null){
				new_url = url + "&userId=" + Tools.GetLoginOut().accountId;
			}
			else{
				new_url=url;
			}

			// Opens a new copy of this screen instead of navigating in place; returning true stops
			// this WebView from loading the link itself.
			Intent i=new Intent(WebDetailsActivity.this, WebDetailsActivity.class);
			i.putExtra("url", new_url);
			startActivity(i);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			swipeLayout.setRefreshing(false);
			Log.d(tag, "AndroidForJs.title_value-------------------"+AndroidForJs.title_value);
			Gson gson = new Gson();
			// gson.toJson("android") yields "android" with its quotes, so the call becomes
			// javascript:publicMethod('operatingSystem','"android"').
			publicMethod = "javascript:publicMethod('operatingSystem','" + gson.toJson("android") + "')";
			mWebView.loadUrl(publicMethod);//传“android”给H5页面

			// The listener is replaced on every finished page and reads the URL of that page: for
			// "...?instanceId=7" it sends publicMethod('instanceId','"7"'), and a missing
			// parameter is sent as null.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("prize".equals(flag)){
						Log.d(tag, "AndroidForJs.instanceId-------------------"+AndroidForJs.instanceId);
						Gson gson = new Gson();
						publicMethod = "javascript:publicMethod('instanceId','" + gson.toJson(Uri.parse(url).getQueryParameter("instanceId")) + "')";
						mWebView.loadUrl(publicMethod);
					}else if ("gift".equals(flag)){
						Log.d(tag, "AndroidForJs.productId-------------------"+AndroidForJs.productId);
						Gson gson = new Gson();
						publicMethod = "javascript:publicMethod('productId','" + gson.toJson(Uri.parse(url).getQueryParameter("productId")) + "')";
						mWebView.loadUrl(publicMethod);
					}
				}
			});
			// The button bar is shown only for "prize" or "gift", with the matching label; any
			// other flag hides it.
			if ("prize".equals(flag)){
				ll_all.setVisibility(View.VISIBLE);
				button.setText("立即参与");
			}else if ("gift".equals(flag)){
				ll_all.setVisibility(View.VISIBLE);
				button.setText("立即兑换");
			}else {
				ll_all.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Stops the spinner so a failed load does not leave it running.
			swipeLayout.setRefreshing(false);
		}
	}

	public void loadUrl(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		mWebView.loadUrl(url);
	}
}
