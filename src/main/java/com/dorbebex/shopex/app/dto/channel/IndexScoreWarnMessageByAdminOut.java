/*
 * Empty response for the warning message request, so results come from BaseOut.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

public class IndexScoreWarnMessageByAdminOut extends BaseOut {
}
