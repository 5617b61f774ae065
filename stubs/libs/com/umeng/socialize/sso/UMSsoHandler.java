/*
 * Stand-in for the Umeng share SDK's UMSsoHandler (com.umeng.socialize), a service not rebuilt
 * here: an SSO sign-in handler takes the result of its sign-in screen.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
