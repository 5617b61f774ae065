package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.AndroidForJs;

/**
 * 显示 extra "url" 的 H5 页面，标题为 extra "title"（没有时用 defaultTitle()），页面可通过 JavaScriptInterface 调用 AndroidForJs。
 */
public class WebActivity extends BaseFlingRightActivity {

	protected WebView webview;
	private ProgressBar pb_loading;
	protected String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		String title = getIntent().getStringExtra("title");
		// A missing or empty title falls back to defaultTitle(), which subclasses override.
		setTitle(TextUtils.isEmpty(title) ? defaultTitle() : title);
		url = getIntent().getStringExtra("url");
		Log.d(tag, "url-------------------" + url);
		webview = (WebView) findViewById(R.id.webview);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// H5 pages call native code through window.JavaScriptInterface, so the name must match
		// what the pages use.
		webview.addJavascriptInterface(new AndroidForJs(this), "JavaScriptInterface");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished load, including goBack. Gson quotes the value, so the
				// page receives "android" with its double quotes.
				super.onPageFinished(view, url);
				// 告诉 H5 页面是 android
				view.loadUrl("javascript:publicMethod('operatingSystem','" + new Gson().toJson("android") + "')");
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb_loading.setProgress(newProgress);
				// The bar is hidden once progress reaches 100 and shown again for the next load.
				pb_loading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		// With no url the WebView stays blank.
		if (!TextUtils.isEmpty(url)) {
			webview.loadUrl(url);
		}
	}

	/**
	 * 没有 title extra 时的标题
	 */
	protected String defaultTitle() {
		return getString(R.string.clh_app_name);
	}

	@Override
	public void onBackPressed() {
		// Back steps through the WebView history first and closes the page only when there is
		// none.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
