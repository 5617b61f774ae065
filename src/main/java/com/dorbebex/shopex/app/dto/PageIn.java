/*
 * Abstract request base that adds a page number and page size, both 0 when unset.
 */
package com.dorbebex.shopex.app.dto;

public abstract class PageIn extends BaseIn {

    public int pageNumber;

    public int pageSize;
}
