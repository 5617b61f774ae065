package com.dorbebex.shopex.app.dto.channel.bean;

/**
 * Recommended product row. It shares the audit flag and both commission fields with
 * RecommendChannelInfo; keep the two in step when either changes.
 */
public class RecommendProductInfo {
	//被推荐人姓名
    public String contactName;
    //产品名称
    public String name;
    //主键Id
    public String id;
    //图片
    public String image;
    //被推荐企业名称
    public String companyName;
    //被推荐负责人
    public String personName;
    //是否显示审核状态
    public String displayAuditFlag;
    
  //被推荐渠道商所得提成
    public String channelBrokerage;
    //渠道人员被推荐所得提成
    public String personBrokerage;

}
