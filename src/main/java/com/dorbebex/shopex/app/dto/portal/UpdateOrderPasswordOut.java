package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 修改用户订单支付密码输出实体类
 */
public class UpdateOrderPasswordOut extends BaseOut {

}
