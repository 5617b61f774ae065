/*
 * Reset response with nothing beyond the inherited message and status.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseOut;

public class RetrievePasswordOut extends BaseOut {
}
