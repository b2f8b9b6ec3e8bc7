/*
 * Holds one page of contest ranking rows and the paging data that goes with it, with no logic
 * beyond setting and reading fields. Each row mirrors a check-in ticket row plus a rank bonus, and
 * every row value is kept as text. Anything not set stays null, or zero for the int paging fields.
 */
package com.lanlaro.ct.bean.contest;

import java.util.List;

public class MatchDetailRankData {

    /**
     * Both fields start null, so a caller must check getPages and getRankList for null before use
     * if the holder was never filled.
     */
    private PagesBean pages;
    private List<RankListBean> rankList;

    public PagesBean getPages() {
        return pages;
    }

    public void setPages(PagesBean pages) {
        this.pages = pages;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * holder.
     */
    public List<RankListBean> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankListBean> rankList) {
        this.rankList = rankList;
    }

    /**
     * Paging data private to this class. Its fields match the other contest PagesBean classes, but
     * as a separate nested type it is not assignable to them.
     */
    public static class PagesBean {

        private int currentPage;
        private String pageParam;
        private int pageSize;
        private String pageSizeParam;
        /**
         * Kept as a String while currentPage and pageSize are ints, so any arithmetic with it
         * needs parsing first.
         */
        private String totalCount;
        /**
         * Capitalized field name; its accessors are getPageCount and setPageCount.
         */
        private int PageCount;

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public String getPageParam() {
            return pageParam;
        }

        public void setPageParam(String pageParam) {
            this.pageParam = pageParam;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getPageSizeParam() {
            return pageSizeParam;
        }

        public void setPageSizeParam(String pageSizeParam) {
            this.pageSizeParam = pageSizeParam;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageCount() {
            return PageCount;
        }

        public void setPageCount(int PageCount) {
            this.PageCount = PageCount;
        }
    }

    /**
     * One ranking row with only String fields, including the ids, the fee, the status, the game
     * counts and the time total.
     */
    public static class RankListBean {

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
        /**
         * The only field this row has that the check-in ticket row lacks; like the rest, it is
         * text with no format checks.
         */
        private String rank_bonus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getContest_id() {
            return contest_id;
        }

        public void setContest_id(String contest_id) {
            this.contest_id = contest_id;
        }

        public String getTicket_fee() {
            return ticket_fee;
        }

        public void setTicket_fee(String ticket_fee) {
            this.ticket_fee = ticket_fee;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getGame_use() {
            return game_use;
        }

        public void setGame_use(String game_use) {
            this.game_use = game_use;
        }

        public String getTime_total() {
            return time_total;
        }

        public void setTime_total(String time_total) {
            this.time_total = time_total;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGame_num() {
            return game_num;
        }

        public void setGame_num(String game_num) {
            this.game_num = game_num;
        }

        public String getRank_bonus() {
            return rank_bonus;
        }

        public void setRank_bonus(String rank_bonus) {
            this.rank_bonus = rank_bonus;
        }


        /**
         * Placed after the accessors of the other fields; field order in the class changes nothing
         * about how it is set or read.
         */
        private String prize_yes;

        public String getPrize_yes() {
            return prize_yes;
        }

        public void setPrize_yes(String prize_yes) {
            this.prize_yes = prize_yes;
        }
    }
}
