/*
 * Response for a single learning-field article: its ID, its title, its creation date as text and
 * its full content.
 */
package com.dorbebex.shopex.app.dto.learning;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryLearningFieldContentOut extends BaseOut {

    /**
     * Primitive int, so it reads 0 if never set; the list rows carry the same ID as a String.
     */
    public int articleId;

    public String title;

    public String createDate;

    public String content;

}
