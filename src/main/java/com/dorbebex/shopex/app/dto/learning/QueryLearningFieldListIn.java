/*
 * Paged request for the article list of one learning-field category, adding a category ID to what
 * PageIn carries.
 */
package com.dorbebex.shopex.app.dto.learning;

import com.dorbebex.shopex.app.dto.PageIn;

/**
 * articleCategoryId is a primitive long, so an omitted value arrives as 0 rather than null and
 * cannot fail a null check.
 */
public class QueryLearningFieldListIn extends PageIn {


    /** 学习园地栏目ID */
    public long articleCategoryId;

}
