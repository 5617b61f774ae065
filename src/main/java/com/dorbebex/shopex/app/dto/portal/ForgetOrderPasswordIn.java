/*
 * Request with a user ID, a phone number, a code ID, a code and a new order password. No field
 * carries validation annotations, unlike AddPortalPersonIn.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ForgetOrderPasswordIn extends BaseIn {


     public String userId;

    /**
     * 手机
     * */
    public String mobilePhone;

    /**
     * 验证码Id
     * */
    public String yanzhenmaId;

    /**
     * 手机验证码
     * */
    public String yanzhengma;

    /**
    * 订单密码
     * */
    public String orderPassword;


}
