/*
 * Version check request naming the source and the platform, android or ios.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CheckClientVersionIn extends BaseIn {
    //来源1：自有，2：第三方
    public String source;
    //当前版本平台：android,ios
    public String platform;
}
