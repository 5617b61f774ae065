package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 *修改用户登录密码输出实体类
 */
public class UpdateLoginPasswordOut extends BaseOut {

}
