/*
 * Resubmits registration details for an account named by accountId, checked much like
 * ShopRegisterIn but without username, password, isMaster or enterpriseType. Here contactPhone and
 * email are both @NotNull, so neither may be omitted, and email must also pass @Email.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.Length;

public class ShopResubmitRegisterInfoIn extends BaseIn {
    /**用户ID*/
    @NotNull(message = "缺少用户ID")
    public String accountId;
    /**手机号*/
    @NotNull(message = "请填写手机号")
    @Length(min=11,max=11,message="请正确填写手机号")
    public String mobilePhone;
    /**联系人姓名*/
    @NotNull(message = "请填写联系人")
    public String contactName;
    /**联系人电话*/
    @NotNull(message = "请填写联系人电话")
    @Length(min=11,max=11,message="请正确填写手机号")
    public String contactPhone;
    /**企业法人*/
    @NotNull(message = "请填写企业法人")
    public String legalPersonName;
    /**地址*/
    @NotNull(message = "请填写地址")
    public String address;
    /**单位名称*/
    @NotNull(message = "请填写单位名称")
    public String companyName;
    /**营业执照编码*/
    @NotNull(message = "请填写营业执照编号")
    @Pattern(regexp="^[0-9]*$",message="非法字符")
    public String businessLicenseCode;
    /**营业执照照片*/
    @NotNull(message = "请上传营业执照")
    public String businessLicensePhoto;
    @NotNull(message = "请上传营业执照")
    public String businessLicensePhotoId;
    /**经营范围*/
    @NotNull(message = "请选择经营范围")
    public String scopeId;
    @NotNull(message = "请输入经营范围")
    public String scopeType;

    /**身份证照片 正面*/
    @NotNull(message = "请上传身份证正面")
    public String idCardFrontId;
    @NotNull(message = "请上传身份证正面")
    public String idCardFront;
    /**身份证照片 背面*/
    @NotNull(message = "请上传身份证背面")
    public String idCardBackId;
    @NotNull(message = "请上传身份证背面")
    public String idCardBack;
    /**身份证编号*/
    @NotNull(message = "请填写身份证")
    @Pattern(regexp="^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$",message = "请填写正确身份证号")
    public String idCard;
    /**邮箱*/
    @NotNull(message = "请填写email")
    @Email(message ="请正确填写邮箱" )
    public String email;
    /**实体店区域*/
    @NotNull(message = "请选择实体店区域")
    public String companyAreaId;
}
