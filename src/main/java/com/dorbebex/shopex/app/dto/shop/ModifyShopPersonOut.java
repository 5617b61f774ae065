package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 修改商家管理者员工信息
 */
public class ModifyShopPersonOut extends BaseOut {

}
