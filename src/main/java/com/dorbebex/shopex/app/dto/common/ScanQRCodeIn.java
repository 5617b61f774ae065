/*
 * QR code scan request; when validated, @NotNull rejects a null qrCode with the given message.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class ScanQRCodeIn  extends BaseIn {
    //二维码
    @NotNull(message="二维码不能为空")
    public String qrCode;
}
