/*
 * One page of results: totalPage and total as ints, page as a String, and the MovieRecentItem list
 * under content. The keys are lower case to match the field names.
 */
package com.elmetor.apps.android.models.api.movie;

import java.util.List;

/**
 * Represents response
 */

public class MovieRecentResponse {

    /**
     * totalPage
     */
    private int totalPage;
    /**
     * page
     */
    private String page;
    /**
     * total
     */
    private int total;
    /**
     * content
     */
    private List<MovieRecentItem> content;

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * page is a String while totalPage is an int, so comparing the two needs a parse first.
     */
    public void setPage(String page) {
        this.page = page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setContent(List<MovieRecentItem> content) {
        this.content = content;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getPage() {
        return page;
    }

    public int getTotal() {
        return total;
    }

    public List<MovieRecentItem> getContent() {
        return content;
    }
}
