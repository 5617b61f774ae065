/*
 * Request to recommend a new channel partner, with each field checked by Bean Validation
 * annotations; email is the only field that may be left out.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Email;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 推荐渠道
 */
public class RecommendChannelIn extends BaseIn {

    @NotNull(message = "请登录用户")
    public String accountId;
    @NotNull(message = "请填写单位名称")
    @Size(min = 2, message = "单位名称至少2位")
    public String companyName;

    /**
     * Pattern matches the whole value, so only digits are accepted; no length is fixed here.
     */
    @NotNull(message = "请填写营业执照编号")
    @Pattern(regexp = "^[0-9]*$", message = "营业执照编号只能为数字")
    public String businessLicenseCode;
    @NotNull(message = "请填写被推荐联盟渠道商真实姓名")
    @Pattern(regexp = "^[\\u4e00-\\u9fa5]+$", message = "渠道商姓名只能为汉字")
    @Size(min = 2, message = "渠道商姓名至少2个汉字")
    public String legalPersonName;

    @NotNull(message = "请填写联系人姓名")
    @Pattern(regexp = "^[\\u4e00-\\u9fa5]+$", message = "联系人姓名只能为汉字")
    @Size(min = 2, message = "联系人姓名至少2个汉字")
    public String contactName;

    /**
     * Size and pattern together require exactly eleven digits; a ten-digit value passes the
     * pattern but fails the size check.
     */
    @NotNull(message = "请填写联系电话")
    @Size(min = 11, max = 11, message = "请填写11位联系电话")
    @Pattern(regexp = "^[0-9]*$", message = "请填写11位联系电话")
    public String contactPhone;

    /**
     * Eighteen characters: six digits starting 1-9, a four-digit year starting 1-9, a two-digit
     * month group, a two-digit day group, three digits, and finally a digit, X or x.
     */
    @NotNull(message = "请填写被推荐联盟渠道商身份证号，18位数字或17位数字+X组成")
    @Pattern(regexp = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])\\d{3}[0-9Xx]$"
            , message = "请填写正确的身份证号码")
    @Size(min = 18, max = 18, message = "请填写18位身份证号码")
    public String idCard;

    @Email(message = "请正确填写邮箱")
    public String email;                            // 邮箱号
    @NotNull(message = "请选择按照促利汇平台授权区域填写被推荐渠道商代理区域")
    public String areaId;                           // 市级区域ID

}
