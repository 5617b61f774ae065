package velriro.com.clh_gateway.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带细进度条的WebView，进度条跟随页面加载进度，加载完隐藏
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
    private ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A horizontal bar 3 dp high, placed at (0, 0) with AbsoluteLayout params because WebView
        // lays out its children that way.
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        progressbar.setMax(100);
        // Hidden until the first progress below 100 arrives.
        progressbar.setVisibility(View.GONE);
        addView(progressbar);
        // progressbar is set before this call because the wrapper's callbacks use it. The wrapper
        // is installed even if the caller never sets a client.
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * 调用方设置的WebChromeClient被包一层，这样换了客户端进度条照样走
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Any client, null included, is wrapped. Only progress, title and the three JS dialogs
        // reach the caller's client; other callbacks get the WebChromeClient defaults.
        super.setWebChromeClient(new ProgressChromeClient(client));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条始终贴在可见区域顶部
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        // Child positions are in content coordinates, so moving the bar to the scroll offset keeps
        // it at the visible top.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private class ProgressChromeClient extends WebChromeClient {
        private WebChromeClient client;

        ProgressChromeClient(WebChromeClient client) {
            this.client = client == null ? new WebChromeClient() : client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 or more hides the bar. Lower values show it and set its progress.
            if (newProgress >= 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            // The caller's client is told after the bar has been updated.
            client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            client.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return client.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return client.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            return client.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
