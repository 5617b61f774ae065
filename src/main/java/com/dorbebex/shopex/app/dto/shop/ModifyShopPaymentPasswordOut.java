package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 修改支付密码
 */
public class ModifyShopPaymentPasswordOut extends BaseOut {
}
