package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 添加商家员工
 */
public class AddShopPersonOut extends BaseOut {

}
