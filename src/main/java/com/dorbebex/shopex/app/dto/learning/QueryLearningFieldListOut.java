/*
 * Paged list response whose rows are LearningFieldList entries, one per article, typing PageOut
 * with the nested class.
 */
package com.dorbebex.shopex.app.dto.learning;

import com.dorbebex.shopex.app.dto.PageOut;

public class QueryLearningFieldListOut extends PageOut<QueryLearningFieldListOut.LearningFieldList>{


    /**
     * Row type with the title, the article ID kept as a String, the creation date as text and a
     * URL for the article's content page; no field is validated or given a default.
     */
    public static class LearningFieldList{
        /**文章标题*/
        public String title;
        /**文章ID*/
        public String articleId;
        /**发表时间*/
        public String createDate;
        /**文章内容的H5地址*/
        public String url;
    }


}
