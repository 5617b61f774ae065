package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 判断推送的工作命令
 */
public class PushActivitiesNumOut extends BaseOut {

    /**
     * 1：当前有1条数据
     * 2：超过
     * 3：没有活动数据
     */
    public String  flag;

}
