/*
 * Base for each output class here, carrying a return message and status alongside the subclass's
 * own fields.
 */
package com.dorbebex.shopex.app.dto;

import java.io.Serializable;

public class BaseOut implements Serializable  {

    public String retMsg;
    public String retStatus;
}
