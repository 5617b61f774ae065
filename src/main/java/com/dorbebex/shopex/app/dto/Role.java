/*
 * Serializable holder of a single role id, which stays null until set.
 */
package com.dorbebex.shopex.app.dto;

import java.io.Serializable;

public class Role implements Serializable {

    public Long id;

}
