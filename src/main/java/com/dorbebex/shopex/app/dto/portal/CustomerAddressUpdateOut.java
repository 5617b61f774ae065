/*
 * Response with no fields beyond those of BaseOut.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CustomerAddressUpdateOut extends BaseOut {
}
