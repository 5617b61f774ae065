package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 修改商家账户头像
 */
public class ModifyAvatarOut extends BaseOut {
}
