package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 判断推送的工作命令
 */
public class PushActivitiesNumIn extends BaseIn {

  /**
   * 用户id
   */
  public String userId;

}
