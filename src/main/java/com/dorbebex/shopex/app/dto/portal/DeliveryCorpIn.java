/*
 * Request with no fields beyond those of BaseIn.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class DeliveryCorpIn extends BaseIn {

}
