package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 发布活动
 */
public class PushActivitiesCreatOut extends BaseOut {

}
