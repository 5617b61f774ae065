/*
 * A recommended advertising entry with company, software code, verification state, price and
 * dates, all kept as Strings.
 */
package com.dorbebex.shopex.app.dto.channel.bean;

public class RecommendAdvertising {

    /**
     * The id is a String here, unlike the Long ids of IndexScoreWarn and ShopInfo.
     */
    public String id;
    //推荐的企业名称
    public String companyName;
    //推荐软件ID号
    public String fullCodeName;
    //软件是否认证
    public String verifyState;
    //企业类型
    public String companyType;
    //设置广告日期
    public String creatDate;
    //百度关键词价格
    public String price;
    //结束时间
    public String closeDate;

}
