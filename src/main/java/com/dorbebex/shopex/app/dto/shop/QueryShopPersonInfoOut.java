/*
 * Response holding one salesperson's profile together with two score limits, a single-gift maximum
 * and a daily maximum. These limits match the two limit fields of SetShopPersonScoreThresholdIn.
 * Like the birthday and every other field, they are Strings, so any comparison against them needs
 * parsing and has to handle null or non-numeric text.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryShopPersonInfoOut extends BaseOut {

    /**
     * 業務員ID
     */
    public String id;

    /**
     * 賬戶名
     */
    public String username;

    /**
     * 姓名
     */
    public String name;

    /**
     * 照片
     */
    public String photo;

    /**
     * 照片圖片ID
     */
    public String photoId;

    /**
     * 職務
     */
    public String jobs;

    /**
     * 性別
     */
    public String gender;

    /**
     * 生日
     */
    public String birthday;

    /**
     * 郵箱
     */
    public String email;

    /**
     * 電話號碼
     */
    public String phone;

    /**
     * 居住地址
     */
    public String address;

    /**
     * 身份證號
     */
    public String idCard;

    /**
     * 單筆最大贈分數
     */
    public String maxSingleScores;

    /**
     * 每日贈分最大數量
     */
    public String maxDayScores;
}
