package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.Length;

public class ShopRegisterV2In extends BaseIn {
    /**用户名*/
    @NotNull(message = "请填写用户名")
    @Pattern(regexp="^[0-9a-z_A-Z\\u4e00-\\u9fa5]+$",message="非法字符")
    @Length(min=4,max=20,message="用户名最小长度为4，最大长度为20")
    public String username;
    /**密码*/
    @NotNull(message = "请填写密码")
    @Pattern(regexp="^[^\\s&\\\"<>]+$",message="非法字符")
    public String password;
    /**手机号*/
    @NotNull(message = "请填写手机号")
    @Length(min=11,max=11,message="请正确填写手机号")
    public String mobilePhone;
    /**联系人姓名*/
    @NotNull(message = "请填写联系人")
    @Pattern(regexp="^[\\u4e00-\\u9fa5]+$",message="联系人只能为中文")
    @Size(min=2,max=4,message="联系人长度最少两位，联系人长度最多四位")
    public String contactName;
    /**联系人电话*/
    public String contactPhone;
    /**是否为总店*/
    @NotNull(message = "请选择是否为总店")
    public String isMaster;
    /**地址*/
    @NotNull(message = "请填写地址")
    public String address;
    /**单位名称*/
    @NotNull(message = "请填写单位名称")
    public String companyName;
    /**营业执照编码*/
    public String businessLicenseCode;
    /**营业执照照片*/
    public String businessLicensePhoto;
    /**
     * Like businessLicenseCode and businessLicensePhoto, this field is unvalidated and may be
     * null.
     */
    public String businessLicensePhotoId;
    /**经营范围*/
    @NotNull(message = "请选择经营范围")
    public String scopeId;
    @NotNull(message = "请输入经营范围")
    public String scopeType;
    /**邮箱*/
    @Email(message ="请正确填写邮箱" )
    public String email;
    /**企业类型*/
    @NotNull(message = "请选择是否为连锁店")
    public String enterpriseType;
    /**实体店区域*/
    @NotNull(message = "请选择实体店区域")
    public String companyAreaId;
}
