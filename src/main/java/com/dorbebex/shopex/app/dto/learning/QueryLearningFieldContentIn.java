/*
 * Request that asks for one learning-field article by its ID. Bean validation rejects the request
 * when the ID is absent.
 */
package com.dorbebex.shopex.app.dto.learning;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryLearningFieldContentIn extends BaseIn {

    @NotNull(message = "缺少学习园地文章ID")
    public Integer articleId;

}
