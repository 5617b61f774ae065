/*
 * Request to add a shop employee, checked by the Bean Validation annotations when the caller
 * validates it. Every field except email carries @NotNull; @Pattern and @Size accept null, so
 * @NotNull is what makes those fields required. For example, a 17-digit idCard ending in X matches
 * the third branch of its pattern, and a five-character Chinese name fails both @Pattern and
 * @Size. Phone is checked only for a length of 11, not for digits. Email is optional, since a null
 * email passes @Email.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Email;

/**
 * 添加商家员工
 */
public class AddShopPersonIn extends BaseIn {

    /**
     * Checks presence only; an empty string passes.
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;

    /**
     * 员工姓名
     */
    @Pattern(regexp = "^[\\u4e00-\\u9fa5]{2,4}$", message = "请输入长度2-4的中文员工姓名")
    @NotNull(message = "请填写员工姓名")
    @Size(min = 2, max = 4, message = "请输入长度2-4的中文员工姓名")
    public String name;

    /**
     * 员工身份证号
     */
    @Pattern(regexp = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$", message = "请填写正确身份证号")
    @NotNull(message = "请填写身份证号")
    public String idCard;

    /**
     * 工作岗位
     */
    @NotNull(message = "请填写岗位")
    public String jobs;

    /**
     * 性别
     * 0:女
     * 1:男
     */
    @NotNull(message = "请填写性别")
    public String gender;

    /**
     * 地址
     */
    @NotNull(message = "请填写地址")
    public String address;

    /**
     * 员工用户名
     */
    @NotNull(message = "请填写用户名")
    @Pattern(regexp = "^[0-9a-z_A-Z\\u4e00-\\u9fa5]+$", message = "用户名非法字符")
    @Size(min = 4, max = 20, message = "用户名最小长度为4,最大长度为20")
    public String username;

    /**
     * 密码
     */
    @NotNull(message = "请填写密码")
    @Pattern(regexp = "^[^\\s&\\\"<>]+$", message = "密码非法字符")
    @Size(min = 6, max = 16, message = "密码最小长度为6,最大长度为16")
    public String password;

    /**
     * 生日
     * 格式: yyyy-MM-dd
     */
    @NotNull(message = "请填写生日")
    public String birthday;

    /**
     * 身份证照片头像
     */
    @NotNull(message = "请上传头像照片")
    public String photoId;

    /**
     * Uses the same message as photoId, so the message alone does not say which of the two is
     * missing.
     */
    @NotNull(message = "请上传头像照片")
    public String photo;

    /**
     * 电话
     */
    @NotNull(message = "请填写联系电话")
    @Size(min = 11, max = 11, message = "请正确填写联系电话11位")
    public String phone;

    /**
     * Email
     */
    @Email(message = "请正确填写邮箱")
    public String email;


}
