package velriro.com.clh_gateway.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.AndroidForJs;

/**
 * 显示 url 页面，标题为 title，页面可通过 JavaScriptInterface 调用 AndroidForJs
 */
public class WebActivity0 extends BaseFlingRightActivity {

    private WebView webview;
    private ProgressBar pb_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity0);
        setTitle(getIntent().getStringExtra("title"));
        webview = (WebView) findViewById(R.id.webview);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new AndroidForJs(this), "JavaScriptInterface");
        // With a WebViewClient set, followed links load in this WebView instead of an external
        // browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_loading.setProgress(newProgress);
                pb_loading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
