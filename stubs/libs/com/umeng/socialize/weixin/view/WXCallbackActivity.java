/*
 * Stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.socialize), a service not
 * rebuilt here: WeChat's answer screen; with no WeChat answer to handle it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
