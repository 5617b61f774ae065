/*
 * Request to edit an existing employee, identified by id. Its checks mirror AddShopPersonIn but
 * use Hibernate's @Length in place of @Size. Password has no @NotNull, so leaving it out passes;
 * when present it must be 6 to 16 characters with no whitespace, &, quote, < or >. There is no
 * username field. Email is optional, and phone is checked only for an 11-character length.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.Length;

/**
 * 修改商家管理者员工信息
 */
public class ModifyShopPersonIn extends BaseIn {

    /**
     * Checks presence only; an empty string passes.
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;

    /**
     * 员工id
     */
    @NotNull(message = "输入员工id")
    public String id;

    /**
     * 员工姓名
     */
    @Pattern(regexp = "^[\\u4e00-\\u9fa5]{2,4}$", message = "请输入长度2-4的中文")
    @NotNull(message = "请填写姓名")
    @Length(min = 2, max = 4, message = "请输入长度2-4的中文")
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
     * 密码
     */
    @Pattern(regexp = "^[^\\s&\\\"<>]+$", message = "非法字符")
    @Length(min = 6, max = 16, message = "密码最小长度为6,最大长度为16")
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
    @NotNull(message = "请上传照片")
    public String photoId;

    /**
     * Shares its message with photoId, so a failure does not name which one was missing.
     */
    @NotNull(message = "请上传照片")
    public String photo;

    /**
     * 手机号
     */
    @NotNull(message = "请填写手机号")
    @Length(min = 11, max = 11, message = "请正确填写手机号11位")
    public String phone;

    /**
     * Email
     */
    @Email(message = "请正确填写邮箱")
    public String email;
}
