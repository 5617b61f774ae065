/*
 * Request to update one salesperson's own profile: identity, photos, contact and bank details.
 * Bean Validation rejects null required fields and malformed email, ID, phone and name values
 * before the request is handled.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.Length;

public class ModifyChannelSinglePersionInfoIn extends BaseIn {
    @NotNull(message = "请登录用户")
    public String accountId;
    @NotNull(message = "区域不可空")
    public String areaId;
    @NotNull(message = "请选择出生年月日")
    public String birthday;
    @NotNull(message = "请登录用户")
    public String channelId;
    public String driverLicenseNumber;
    @NotNull(message = "请填写email")
    @Email(message = "请正确填写邮箱")
    public String email;
    @NotNull(message = "请填写性别(0男,1女)")
    public Integer gender;
    public String hobby;
    @NotNull(message = "请填写身份证号")
    @Pattern(message = "请填写正确身份证号",regexp = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$")
    @Length(min = 18,message = "身份证不足18位")
    public String idCard;
    @NotNull(message = "身份证照片正面")
    public String idCardFront;
    @NotNull(message = "身份证照片正面id")
    public String idCardFrontId;
    @NotNull(message = "身份证照片背面")
    public String idCardBack;
    @NotNull(message = "身份证照片背面id")
    public String idCardBackId;
    @NotNull(message = "请输入所在地")
    public String location;
    @NotNull(message = "请填写手机号码")
    @Length(max = 11,min = 11,message = "请正确填写手机号或是输入的手机号码不足11位")
    public String mobilePhone;
    @NotNull(message = "请填写姓名")
    @Pattern(message = "姓名只能为中文",regexp = "^[\\u4e00-\\u9fa5]+$")
    @Length(max = 4,min = 2,message = "姓名长度最少两位，姓名长度最多四位")
    public String name;
    @NotNull(message = "一寸照片")
    public String photo;
    @NotNull(message = "一寸照片id")
    public String photoId;
    /**
     * The social security number, urgent contact and bank name carry no constraints and may be
     * null.
     */
    public String socialSecurityNumber;
    public String urgentContact;
    public String urgentContactPhone;
    @NotNull(message = "请输入银行卡号")
    public String bankNo;
    public String bankName;
    /**
     * Defaults to "0" when the client omits it.
     */
    public String bankId="0";
}
