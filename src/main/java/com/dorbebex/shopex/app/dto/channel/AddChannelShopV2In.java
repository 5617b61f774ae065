/*
 * Second shop registration request. It has no ID card fields, and licence, email and password are
 * optional, while area, scope, contact and chain or master choices stay required.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Email;

public class AddChannelShopV2In extends BaseIn {
	
	/**
	 * Stricter than the other forms: only ASCII letters, digits and underscores are allowed, so a
	 * username with Chinese characters fails here.
	 */
	@NotNull(message = "请填写用户名")
	@Size(min = 4, max = 20, message = "用户名最小长度为4，最大长度为20")
	@Pattern(message = "登录用户名请填写字母和数字组合！", regexp = "^[0-9a-z_A-Z]+$")
	public String username;

	public String password;
	
	

	@NotNull(message = "请填写联系电话")
	@Size(min = 11, max = 11, message = "请正确填写联系电话或是输入的联系电话不足11位")
	public String mobilePhone;

	@NotNull(message = "请填写单位名称")
	public String companyName;

	@NotNull(message = "请填写详细地址")
	public String address;

	@NotNull(message = "请填写经营场所电话")
	public String contactPhone;

	@NotNull(message = "请填写联系人")
	@Size(min = 2, max = 4, message = "联系人长度最少两位，联系人长度最多四位")
	@Pattern(message = "联系人只能为中文", regexp = "^[\\u4e00-\\u9fa5]+$")
	public String contactName;

	@Email(message = "请正确填写邮箱")
	public String email;

	
	@NotNull(message = "请选择是否为连锁店")
	public String enterpriseType;

	@NotNull(message = "请登录用户")
	public Long accountId;

	@NotNull(message = "请选择是否为总店")
	public String isMaster;
	    
	public String businessLicenseCode;


	public String businessLicensePhoto;

	public String businessLicensePhotoId;

	@NotNull(message = "请选择所在区域")
	public Long areaId;
	
	@NotNull(message = "请选择经营品类")
	public Long scopeId;
	
	@NotNull(message = "请输入经营范围")
	public String scopeType;
	
	/**
	 * Kept as a free string with no format or range check.
	 */
	public String pointsRatio;
}
