/*
 * Warning data for one operation point: its name, responsible phone, company count and several
 * score sums.
 */
package com.dorbebex.shopex.app.dto.channel.bean;

/**
 * The boxed Long and Integer fields stay null until they are set.
 */
public class IndexScoreWarn {
	//预警运维点主键Id
	public Long id;
    //预警运维点名称
    public String name;
    //预警公司负责人
    public String phone;
    //预警公司运维点负责人数量Integer
    public Integer warnCompanyNum;
    //预警公司不在积分运维点id
    public String scoreWarnCompanyId;
    //预警公司运维点每月送积分之和Long
    public Long shopGiveScoreSum;
    //预警公司运维点的平均每月发积分-运维点绑定终端之和Long
    public Long averageSurplusScore;
    //运维点还没发的积分之和Long
    public Long beforeScoreSum;
}
