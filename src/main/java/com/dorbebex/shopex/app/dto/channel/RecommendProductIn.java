/*
 * Request to recommend a gift product together with its supplier; every field must be non-null,
 * and the supplier fields also carry format rules.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.Length;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 推荐礼品
 */
public class RecommendProductIn extends BaseIn {

    @NotNull(message = "请登录用户")
    public String accountId;            // 用户ID
    @NotNull(message = "请输入商品编码")
    public String sn;                   // 商品编码
    @NotNull(message = "请输入商品名称")
    public String name;                 // 商品名称
    /**
     * Price is a string checked only for null; no numeric format is enforced here.
     */
    @NotNull(message = "请输入商品价格")
    public String price;                // 商品价格
    /**
     * Image path and image ID are both required and share the same message, so the error does not
     * say which of the two is missing.
     */
    @NotNull(message = "请上传图片")
    public String image;                // 图片编码对应路径
    @NotNull(message = "请上传图片")
    public String imageId;              // 图片ID
    @NotNull(message = "请输入商品介绍")
    public String introduction;         // 商品介绍
    @NotNull(message = "请输入供应商名称")
    @Length(min = 2, max = 30, message = "供应商名称长度在2到30")
    public String companyName;          // 公司名称
    /**
     * Pattern matches the whole value, so it needs exactly 15 digits; a value of 14 or 16 digits
     * fails.
     */
    @NotNull(message = "请输入供应商营业执照")
    @Pattern(regexp = "\\d{15}", message = "请输入15位数字的执照编号")
    public String businessLicenseCode;  // 营业执照编码
    @NotNull(message = "请输入联系人")
    @Pattern(regexp = "^[\\u4e00-\\u9fa5]{2,4}$", message = "请输入两到四个汉字的姓名")
    @Length(min = 2, max = 4, message = "姓名过短或者过长")
    public String contactName;          // 联系人名字
    @NotNull(message = "请填写手机号")
    @Pattern(regexp = "^1[3-9][0-9]\\d{8}$", message = "请输入11位数字手机号")
    @Length(min = 11, max = 11, message = "请填写正确手机号,手机号码为11位")
    public String contactPhone;         // 联系电话

}
