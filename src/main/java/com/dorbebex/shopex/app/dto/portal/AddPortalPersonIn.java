/*
 * Registration request carrying a phone number, a name, an invite code and a phone verification
 * code with its ID. Only the phone number and the code are checked by bean validation.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

public class AddPortalPersonIn extends BaseIn {


    /**
     * 手机
     * */
    @NotNull(message = "请填写手机号码")
    @Size(min=11 , max=11, message= "请正确填写手机号或是输入的手机号码不足11位")
    public String mobilePhone;


    /**
     * 名字
     * */
    public String name;


    /**
     * 邀请码
     * */
    public String yaoqingCode;

    /**
     * 验证码
     * */
   @NotNull(message = "请填写手机验证码")
    public String phoneCaptcha;

    /**
     * 验证码ID
     * */
    public String yanzhenmaId;


}
