/*
 * Feedback submission request: type, source name, title, content, and the submitting user's name
 * and id.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * sourceType holds its codes 1 to 4 as a String, not a number.
 */
public class AddFeedbackIn extends BaseIn {
    //反馈类型:1企业运维，2终端运维，3个人推荐企业，4个人推荐终端
    public String sourceType;
    //反馈来源名称：公司名称或终端识别码
    public String source;
    //反馈标题
    public String title;
    //反馈内容
    public String content;
    //反馈人
    public String username;
    //反馈人id
    public String userId;
}
