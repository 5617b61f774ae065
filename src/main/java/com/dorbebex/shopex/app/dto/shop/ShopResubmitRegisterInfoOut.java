package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * Empty reply for the resubmission; carries only BaseOut fields.
 */
public class ShopResubmitRegisterInfoOut extends BaseOut {
}
