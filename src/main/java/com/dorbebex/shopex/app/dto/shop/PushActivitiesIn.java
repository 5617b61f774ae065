/*
 * Paged activity-list request; paging comes from PageIn and the user from userId.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageIn;

/**
 * 活动列表
 */
public class PushActivitiesIn extends PageIn {

  /**
   * Not validated, so a null user reaches the handler.
   */
  public String userId;

}
