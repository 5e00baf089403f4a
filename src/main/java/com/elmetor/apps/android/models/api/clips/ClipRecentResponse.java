/*
 * Paged wrapper for recent clips: content holds the ClipRecentItem entries of one page, and total
 * and totalPage are ints.
 */
package com.elmetor.apps.android.models.api.clips;

import java.util.List;

public class ClipRecentResponse {

    /**
     * page is text, unlike the int totals, so parse it before comparing it with totalPage;
     * Integer.parseInt throws if it is null or not a number.
     */
    private String page;
    private int total;
    private int totalPage;

    private List<ClipRecentItem> content;

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setContent(List<ClipRecentItem> content) {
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

    public List<ClipRecentItem> getContent() {
        return content;
    }
}
