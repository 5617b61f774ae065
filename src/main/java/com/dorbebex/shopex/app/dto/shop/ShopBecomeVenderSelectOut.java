/*
 * Response holding the same vendor fields that ShopBecomeVenderIn accepts, minus userId and
 * without any validation annotations, so every field may be null.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ShopBecomeVenderSelectOut extends BaseOut {
    /**
     * Each photo value is paired with a matching Id field, as in the input types.
     */
    public String cardConPhono;
    public String cardConPhonoId;
    public String cardFrontPhono;
    public String cardFrontPhonoId;
    /**身份证编号*/
    public String cardId;
    /**营业执照编号*/
    public String code;
    /**单位名称*/
    public String companyName;
    /**开户账号*/
    public String kaihuAccount;
    /**开户银行*/
    public String kaihuBank;

    /**开户许可证上传*/
    public String kaihuxukezhengPhonoId;
    public String kaihuxukezhengPhono;
    /**联系人*/
    public String legalName;
    /**营业执照上传*/
    public String yingyezhizhao;
    public String  yingyezhizhaoId;
}
