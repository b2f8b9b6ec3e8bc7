/*
 * Paging details for a player-show list. Page count, page size and current page are stored as
 * ints, and total count is stored as a string. The two remaining strings, pageParam and
 * pageSizeParam, are stored and returned as set, and nothing here computes or checks them.
 */
package com.lanlaro.ct.bean.playershow;

public class PageEntity {
    /**
     * The field is PageCount with a capital P, while its accessors are getPageCount and
     * setPageCount.
     */
    private int PageCount;

    private int pageSize;

    private int currentPage;

    /**
     * Kept as a string and not parsed, unlike the int fields.
     */
    private String totalCount;

    private String pageParam;

    private String pageSizeParam;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return PageCount;
    }

    public String getPageParam() {
        return pageParam;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPageSizeParam() {
        return pageSizeParam;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Assigns the capitalised PageCount field.
     */
    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public void setPageParam(String pageParam) {
        this.pageParam = pageParam;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageSizeParam(String pageSizeParam) {
        this.pageSizeParam = pageSizeParam;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
