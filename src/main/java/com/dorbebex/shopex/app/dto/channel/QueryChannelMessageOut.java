/*
 * Paged response whose items are channel messages. Each message holds an ID, title, content,
 * creation date and a read marker, all as strings.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageOut;

public class QueryChannelMessageOut extends PageOut<QueryChannelMessageOut.ChannelMessage > {

    public static class ChannelMessage{
        public String id;
        public String title;
        public String content;
        public String createDate;
        public String isRead;
    }
}
