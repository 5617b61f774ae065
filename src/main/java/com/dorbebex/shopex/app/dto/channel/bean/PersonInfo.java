package com.dorbebex.shopex.app.dto.channel.bean;

/**
 * Person row for a channel member. isEnabled, hasShops and commissionRatio are strings, not
 * booleans or numbers, so callers compare or parse the text themselves.
 */
public class PersonInfo {

    //渠道商主键id
    public Long id;
    //渠道人员名称
    public String name;
    //渠道人员是否可用
    public String isEnabled;
    //渠道人员照片
    public String photo;
    //主要负责人员是否负责运维点
    public String hasShops;
    //提成比例
    public String commissionRatio;
    //手机号码
    public String phone;
}
