/*
 * Response holding a QR code as a single string.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ServiceInfoQRCodeOut extends BaseOut {

    /**
     * 二维码
     */
    public String qrCode;
}
