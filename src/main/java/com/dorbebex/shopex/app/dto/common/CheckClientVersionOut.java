/*
 * Version check reply: version code, file size, download address and a forced-upgrade flag.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * All values are Strings, including the file size and the flag.
 */
public class CheckClientVersionOut extends BaseOut {
    //版本号
    public String verCode;
    //文件大小
    public String fileSize;
    //下载地址
    public String downloadUrl;
    //是否强制升级，1强制，0不强制
    public String forceUpdate;
}
