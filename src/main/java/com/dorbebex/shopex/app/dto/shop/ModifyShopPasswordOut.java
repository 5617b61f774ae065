package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 修改商家密码
 */
public class ModifyShopPasswordOut extends BaseOut {

}
