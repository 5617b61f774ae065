/*
 * Carries the fields of a request to become a vendor, checked by Bean Validation annotations
 * before use; the class has no logic of its own beyond what BaseIn supplies. Every field except
 * userId is marked @NotNull, so validation rejects a request that leaves any of them null.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class ShopBecomeVenderIn extends BaseIn{
    /**用户ID*/
    public String userId;
    /**营业执照编号*/
    @NotNull(message = "请填写营业执照注册号")
    public String code;
    /**单位名称*/
    @NotNull(message = "请填写单位名称")
    public String companyName;
    /**联系人*/
    @NotNull(message = "请填写联系人")
    @Pattern(regexp="^[\\u4e00-\\u9fa5]+$",message="联系人只能为中文")
    @Size(min=2,max=4,message="联系人长度最少两位，联系人长度最多四位")
    public String legalName;
    /**开户账号*/
    @NotNull(message = "请填写开户账号")
    public String kaihuAccount;
    /**开户银行*/
    @NotNull(message = "请填写开户银行")
    public String kaihuBank;

    /**营业执照上传*/
    @NotNull(message = "请上传营业执照照片")
    public String yingyezhizhaoId;
    @NotNull(message = "请上传营业执照照片")
    public String yingyezhizhao;
    /**开户许可证上传*/
    @NotNull(message = "请填写开户许可证照片")
    public String kaihuxukezhengPhonoId;
    @NotNull(message = "请填写开户许可证照片")
    public String kaihuxukezhengPhono;

    /**身份证编号*/
    @NotNull(message = "请填写身份证号")
    @Pattern(regexp="^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$",message = "请填写正确身份证号")
    public String cardId;
    /**上传身份证*/
    @NotNull(message = "身份证照片正面id")
    public String cardFrontPhonoId;
    @NotNull(message = "身份证照片正面")
    public String cardFrontPhono;
    /*上传身份证反面*/
    @NotNull(message = "身份证照片背面id")
    public String cardConPhonoId;
    @NotNull(message = "身份证照片背面")
    public String cardConPhono;


}
