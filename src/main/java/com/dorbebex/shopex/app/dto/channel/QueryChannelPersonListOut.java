/*
 * Paged response whose items are PersonInfo entries.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageOut;
import com.dorbebex.shopex.app.dto.channel.bean.PersonInfo;

public class QueryChannelPersonListOut extends PageOut<PersonInfo>  {

}
