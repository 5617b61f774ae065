/*
 * Request sending a user's position. Latitude and longitude are strings, so parsing and range
 * checks must happen outside this class.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class MemberCoordinateIn extends BaseIn {

    /**
     * 用户ＩＤ
     */
    public String userId;

    /**
     * 纬度
     */
    public String latitude;

    /**
     * 经度
     */
    public String longitude;
}
