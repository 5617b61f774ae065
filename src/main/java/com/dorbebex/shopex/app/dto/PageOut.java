/*
 * Abstract paged response whose content list is created empty and, being final, is never
 * reassigned, so it is never null; total and totalPage start at 0.
 */
package com.dorbebex.shopex.app.dto;

import java.util.ArrayList;
import java.util.List;

public abstract class PageOut<T> extends BaseOut {

    public long total;
    public long totalPage;
    public final List<T> content;

    public PageOut() {
        this.content = new ArrayList<>();
    }
}
