/*
 * Response with one String field, cutomernum.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CustomerExchangeGamesBeansOut extends BaseOut {
    public String cutomernum;
}
