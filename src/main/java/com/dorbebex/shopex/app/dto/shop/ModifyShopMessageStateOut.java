package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 修改店铺消息状态
 */
public class ModifyShopMessageStateOut extends BaseOut {

}
