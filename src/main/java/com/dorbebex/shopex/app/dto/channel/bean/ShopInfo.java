package com.dorbebex.shopex.app.dto.channel.bean;

/**
 * Maintenance point row. The id is a boxed Long and may be null; createDate and checkStatus are
 * free text.
 */
public class ShopInfo {
	//运维点主键id
    public Long id;
    //运维点名称
    public String shopName;
    //联系人
    public String contactName;
    //联系电话
    public String contactPhone;
    //注册时间
    public String createDate;
    //审核状态
    public String checkStatus;
}
