package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 设置用户名称 输出实体对象
 */
public class UpdateUserNameOut  extends BaseOut {

}
