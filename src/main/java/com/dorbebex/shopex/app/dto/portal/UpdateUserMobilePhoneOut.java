package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 用户修改手机号码  输出实体类
 */
public class UpdateUserMobilePhoneOut extends BaseOut {

}
