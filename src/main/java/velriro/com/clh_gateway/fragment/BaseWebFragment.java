package velriro.com.clh_gateway.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.WebDetailsActivity;
import velriro.com.clh_gateway.tool.AndroidForJs;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.Tools;
import velriro.com.clh_gateway.widget.ProgressWebView;

/**
 * 首页、分类里的H5页面：一个带下拉刷新的WebView，页面内本站的链接在WebDetailsActivity里打开
 */
public abstract class BaseWebFragment extends Fragment {
    public static final String tag = BaseWebFragment.class.getSimpleName();
    protected ProgressWebView mWebView;
    protected SwipeRefreshLayout swipeLayout;
    /** 当前显示的地址 */
    protected String url;

    /**
     * 页面的初始地址，每次创建和下拉刷新时重新取
     */
    protected abstract String getStartUrl();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web, container, false);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mWebView = (ProgressWebView) rootView.findViewById(R.id.webView);

        WebSettings webSettings = mWebView.getSettings();
        // Page scripts reach AndroidForJs through the name "JavaScriptInterface", which needs
        // JavaScript on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Pages that declare no charset are decoded as GBK.
        webSettings.setDefaultTextEncodingName("GBK");
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.addJavascriptInterface(new AndroidForJs(getActivity()), "JavaScriptInterface");

        // 下拉刷新
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to the start URL, not the page currently shown.
                loadUrl(getStartUrl());
            }
        });

        loadUrl(getStartUrl());
        return rootView;
    }

    public void loadUrl(String newUrl) {
        url = newUrl;
        // Before the view exists, only url is set. onCreateView then loads getStartUrl, not this
        // value.
        if (mWebView != null && url != null) {
            Log.d(tag, "loadUrl " + url);
            mWebView.loadUrl(url);
        }
    }

    public class MyWebViewClient extends WebViewClient {

        /**
         * 点击的链接打开详情页：开心汇详情带"立即兑换"，幸运汇详情带"立即参与"
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String linkUrl) {
            // 非本应用wap站的链接交给系统浏览器打开，不带用户ID和JS接口
            if (!AndroidForJs.isWapUrl(linkUrl)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
                // Returning true stops the WebView from also loading the link itself.
                return true;
            }
            String new_url = linkUrl;
            if (Tools.GetLoginOut() != null) {
                // The id is appended with "&", so wap links are expected to already have a query
                // string.
                new_url = linkUrl + "&userId=" + Tools.GetLoginOut().accountId;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", new_url);
            if (linkUrl.startsWith(Constant.HAPPY_DETAIL_URL)) {
                // flag tells WebDetailsActivity which kind of detail page this is. Any other wap
                // link gets an empty flag.
                bundle.putString("flag", "gift");
            } else if (linkUrl.startsWith(Constant.LUCKY_DETAIL_URL)) {
                bundle.putString("flag", "prize");
            } else {
                bundle.putString("flag", "");
            }
            Intent i = new Intent(getActivity(), WebDetailsActivity.class);
            i.putExtras(bundle);
            startActivity(i);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String finishedUrl) {
            super.onPageFinished(view, finishedUrl);
            // This ends the spinner whether the load came from a pull or from loadUrl.
            swipeLayout.setRefreshing(false);
            Gson gson = new Gson();
            // 传“android”给H5页面
            view.loadUrl("javascript:publicMethod('operatingSystem','" + gson.toJson("android") + "')");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Without this, a failed load would leave the refresh spinner running.
            swipeLayout.setRefreshing(false);
        }
    }
}
