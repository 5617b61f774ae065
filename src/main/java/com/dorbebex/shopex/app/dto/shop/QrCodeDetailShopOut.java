package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 通过二维码查看商品详情
 */
public class QrCodeDetailShopOut  extends BaseOut{
}
