/*
 * Response type that adds no fields to its base class.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ModifyChannelPersonOut extends BaseOut {
}
