/*
 * Request naming the user and the activity whose details are wanted; neither field is validated.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 活动详情
 */
public class PushActivitiesDetailsIn  extends BaseIn {

 public String userId;
 public String activitiesId;
}
