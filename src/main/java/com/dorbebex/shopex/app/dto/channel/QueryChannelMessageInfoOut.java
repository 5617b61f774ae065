/*
 * Response with one message's phone, title, content and send date as strings.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryChannelMessageInfoOut extends BaseOut  {
    public String phone;
    public String title;
    public String content;
    public String sendDate;
}
