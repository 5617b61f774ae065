/*
 * A recommended channel partner: company, contact and responsible person names, licence number,
 * audit flag and the two commissions.
 */
package com.dorbebex.shopex.app.dto.channel.bean;

/**
 * Both commissions are Strings, so any arithmetic on them needs parsing first.
 */
public class RecommendChannelInfo {
    //被推荐渠道商名称
    public String companyName;
    //被推荐联系人
    public String contactName;
    //是否显示审核状态
    public String displayAuditFlag;
    //被推荐渠道商主键id
    public String id;
    //被推荐的企业负责人
    public String personName;
    //被推荐渠道商的营业执照号码
    public String businessLicenseCode;
    //被推荐渠道商所得提成
    public String channelBrokerage;
    //渠道人员被推荐所得提成
    public String personBrokerage;
    
}
