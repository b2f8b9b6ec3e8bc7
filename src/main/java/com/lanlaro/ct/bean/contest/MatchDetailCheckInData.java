/*
 * Holds one page of contest check-in tickets together with its paging data, as plain fields
 * reached only through setters and getters. No method checks or converts anything, so each field
 * is null or zero until it is set. Values such as fees, counts and times stay text that callers
 * must parse themselves.
 */
package com.lanlaro.ct.bean.contest;

import java.util.List;

public class MatchDetailCheckInData {

    /**
     * The setter stores the given list and the getter returns that same reference, so changes a
     * caller makes through getTicketList show up here.
     */
    private List<TicketListBean> ticketList;
    private PagesBean pages;

    public void setTicketList(List<TicketListBean> ticketList) {
        this.ticketList = ticketList;
    }

    public void setPages(PagesBean pages) {
        this.pages = pages;
    }

    public List<TicketListBean> getTicketList() {
        return ticketList;
    }

    public PagesBean getPages() {
        return pages;
    }

    /**
     * One ticket row; every field is a String, including the ids, the fee, the status and the game
     * counts.
     */
    public static class TicketListBean {

        private String id;
        private String created_at;
        private String user_id;
        private String contest_id;
        private String ticket_fee;
        private String status;
        private String game_use;
        private String time_total;
        private String avatar;
        private String nickname;
        private String game_num;

        public void setId(String id) {
            this.id = id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setContest_id(String contest_id) {
            this.contest_id = contest_id;
        }

        public void setTicket_fee(String ticket_fee) {
            this.ticket_fee = ticket_fee;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setGame_use(String game_use) {
            this.game_use = game_use;
        }

        public void setTime_total(String time_total) {
            this.time_total = time_total;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setGame_num(String game_num) {
            this.game_num = game_num;
        }

        public String getId() {
            return id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getContest_id() {
            return contest_id;
        }

        public String getTicket_fee() {
            return ticket_fee;
        }

        public String getStatus() {
            return status;
        }

        public String getGame_use() {
            return game_use;
        }

        public String getTime_total() {
            return time_total;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGame_num() {
            return game_num;
        }


        /**
         * Declared after the accessors, but field position has no effect; it is reached through
         * its own getter and setter like the rest.
         */
        private String prize_yes;

        public String getPrize_yes() {
            return prize_yes;
        }

        public void setPrize_yes(String prize_yes) {
            this.prize_yes = prize_yes;
        }
    }

    /**
     * Paging data for the ticket list. This nested class is distinct from the PagesBean types in
     * the other contest classes, so the types cannot be swapped even though their fields match.
     */
    public static class PagesBean {

        private int currentPage;
        private String pageParam;
        private int pageSize;
        private String pageSizeParam;
        /**
         * currentPage and pageSize are ints while totalCount is a String, so comparing the total
         * with page values needs a parse first.
         */
        private String totalCount;
        /**
         * Unlike its siblings, this field name starts with a capital letter; the accessors are
         * still getPageCount and setPageCount.
         */
        private int PageCount;

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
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

        public void setPageCount(int PageCount) {
            this.PageCount = PageCount;
        }

        public int getCurrentPage() {
            return currentPage;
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

        public int getPageCount() {
            return PageCount;
        }
    }
}
