/*
 * Request holding one area ID as a string, with no validation.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

public class QueryAgentAreaIn extends BaseIn {

    public String areaId;

}
