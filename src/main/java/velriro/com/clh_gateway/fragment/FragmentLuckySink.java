package velriro.com.clh_gateway.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import velriro.com.clh_gateway.tool.AndroidForJs;
import velriro.com.clh_gateway.tool.Constant;

/**
 * 首页 幸运汇。H5通过getLuckyUrl把要显示的地址传过来，在本页打开
 */
public class FragmentLuckySink extends BaseWebFragment {

    @Override
    protected String getStartUrl() {
        return Constant.HOMELUCKYSINK_URL;
    }

    /**
     * This takes the URL that the H5 page sends through AndroidForJs.getluckyurl_action.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            // 已经在显示的地址不再重新加载
            if (!TextUtils.isEmpty(data) && (mWebView == null || !data.equals(mWebView.getUrl()))) {
                loadUrl(data);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered for the whole fragment life and removed in onDestroy. It can
        // fire while the view is gone, and loadUrl then only stores the URL.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter(AndroidForJs.getluckyurl_action));
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
