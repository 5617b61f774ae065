package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 *修改用户积分兑换密码输出实体类
 */
public class UpdatePointsPasswordOut extends BaseOut {

}
