/*
 * Response describing one person's business card: channel, member and area details, name, phone,
 * photo, serial and position.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryChannelPersonBusinessCardOut extends BaseOut {

    public String channelId;
    public String memberPersonId;
    public String channelName;
    public String channelAreaName;
    public String name;
    public String phone;
    public String photo;
    public String sn;
    public String position;
}
