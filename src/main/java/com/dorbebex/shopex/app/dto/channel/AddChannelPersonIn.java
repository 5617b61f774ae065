/*
 * Request for creating a channel salesperson with account, identity, contact, address and photo
 * details. The javax.validation annotations reject missing or malformed values, and the fields
 * with no annotation are optional.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Email;

public class AddChannelPersonIn extends BaseIn {
    /**
     * Username must be 4 to 20 ASCII letters, digits, underscores or CJK ideographs from U+4E00 to
     * U+9FA5, so "ab_1" passes and "ab-1" fails on the hyphen.
     */
    @NotNull(message = "请填写用户名")
    @Size(min = 4, max = 20, message = "用户名最小长度为4，最大长度为20")
    @Pattern(message = "非法字符", regexp = "^[0-9a-z_A-Z\\u4e00-\\u9fa5]+$")
    public String username;

    public String password;

    /**
     * Only the length is checked, exactly 11 characters, so the content need not be digits.
     */
    @NotNull(message = "请填写手机号码")
    @Size(min = 11, max = 11, message = "请正确填写手机号或是输入的手机号码不足11位")
    public String mobilePhone;

    /**
     * The name must be 2 to 4 characters, and every one must be a CJK ideograph.
     */
    @NotNull(message = "请填写姓名")
    @Size(min = 2, max = 4, message = "姓名长度最少两位，姓名长度最多四位")
    @Pattern(message = "姓名只能为中文", regexp = "^[\\u4e00-\\u9fa5]+$")
    public String name;

   
    @NotNull(message = "请填写email")
    @Email(message = "请正确填写邮箱")
    public String email;

   
    @NotNull(message = "请登录用户")
    public Long accountId;


    /**
     * Only non-null is checked here, so values other than 0 and 1 are not rejected.
     */
    @NotNull(message = "请填写状态(0开启,1冻结)")
	public Integer state;
    
    /**
     * Accepts 15 digits, 18 digits, or 17 digits followed by X or x, so a 16-digit value fails.
     */
    @NotNull(message = "请填写身份证号")
	@Pattern(message = "请填写正确身份证号", regexp = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$")
	public String idCard;
	
	public String urgentContact;
	
	public String socialSecurityNumber;
	
	public String driverLicenseNumber;
	
	public String hobby;
	
	@NotNull(message = "请输入所在地")
	public String location;
	
	@NotNull(message = "1寸照片不能为空")
	public String inchPicture;
	@NotNull(message = "1寸照片不能为空id")
	public String inchPictureId;

	@NotNull(message = "身份证照片正面")
	public String idCardFront;
	
	@NotNull(message = "身份证照片正面id")
	public String idCardFrontId;

	@NotNull(message = "身份证照片背面")
	public String idCardBack;
	
	@NotNull(message = "身份证照片背面id")
	public String idCardBackId;
	
	@NotNull(message = "请选择出生年月日")
	public String birthday;
	
	@NotNull(message = "请填写性别(0男,1女)")
	public Integer gender;
	
	public String urgentContactPhone;
}
