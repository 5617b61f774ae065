/*
 * Scan reply made of two String fields, cmd and data.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ScanQRCodeOut extends BaseOut {

    public String cmd;
    public String data;
}
