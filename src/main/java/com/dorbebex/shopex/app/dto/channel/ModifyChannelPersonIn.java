/*
 * Request to edit a salesperson record, annotated so Bean Validation rejects bad input before it
 * is handled. Most fields are required; the driver licence, hobby and social security numbers are
 * optional.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.Length;

public class ModifyChannelPersonIn extends BaseIn {
    @NotNull(message = "请指定业务员")
    public Long id;
    @NotNull(message = "请登录用户")
    public Long accountId;
    @NotNull(message = "该佣金分配不能为空")
    @Pattern(message = "输入佣金分配为 0-100",regexp = "^(100|[1-9]?[0-9])$")
    public String commissionRatio;
    @NotNull(message = "请选择出生年月日")
    public String birthday;
    public String driverLicenseNumber;
    @NotNull(message = "请填写email")
    @Email(message = "请正确填写邮箱")
    public String email;
    @NotNull(message = "请填写性别(0男,1女)")
    public Integer gender;
    public String hobby;
    @NotNull(message = "请填写身份证号")
    @Pattern(message = "请填写正确身份证号",regexp = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$")
    @Length(max = 18,min = 18,message = "身份证不足18位")
    public String idCard;
    @NotNull(message = "身份证照片正面")
    public String idCardFront;
    @NotNull(message = "身份证照片正面id")
    public String idCardFrontId;
    @NotNull(message = "身份证照片背面")
    public String idCardBack;
    @NotNull(message = "身份证照片背面id")
    public String idCardBackId;
    @NotNull(message = "1寸照片不能为空")
    public String inchPicture;
    @NotNull(message = "1寸照片不能为空id")
    public String inchPictureId;
    @NotNull(message = "请输入所在地")
    public String location;
    @NotNull(message = "请填写姓名")
    @Pattern(message = "姓名只能为中文",regexp = "^[\\u4e00-\\u9fa5]+$")
    @Length(max = 4,min = 2,message = "姓名长度最少两位，姓名长度最多四位")
    public String name;
    public String socialSecurityNumber;
    @NotNull(message = "填写状态(0开启,1冻结)")
    public Integer state;
}
