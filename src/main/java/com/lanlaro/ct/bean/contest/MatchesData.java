/*
 * Models a paged list of contests, each able to serialize itself to and from JSON with Gson and to
 * travel between Android components as a Parcel. A contest entry nests the caller's own ticket and
 * the per-rank bonuses. writeToParcel writes those two nested objects after its fourteen strings,
 * so each nested class must read its own fields in its own write order. The paging data is plain
 * values with accessors and no logic.
 */
package com.lanlaro.ct.bean.contest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatchesData {

    /**
     * Stored and returned as the same list reference; it is null until setContestList is called.
     */
    private List<ContestListBean> contestList;
    private PagesBean pages;

    public List<ContestListBean> getContestList() {
        return contestList;
    }

    public void setContestList(List<ContestListBean> contestList) {
        this.contestList = contestList;
    }

    public PagesBean getPages() {
        return pages;
    }

    public void setPages(PagesBean pages) {
        this.pages = pages;
    }

    /**
     * Paging data for the contest list; its int fields default to 0 and its String fields to null
     * until set.
     */
    public static class PagesBean {

        private int currentPage;
        private String pageParam;
        private int pageSize;
        private String pageSizeParam;
        /**
         * A String, unlike the int page number and size, so callers must parse it before any
         * arithmetic.
         */
        private String totalCount;
        /**
         * Capitalized field name, reached through getPageCount and setPageCount.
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
     * One contest. Its only constructor is the protected Parcel one, so code elsewhere, other than
     * a subclass, gets instances from CREATOR or fromJsonString rather than by calling new.
     */
    public static class ContestListBean implements Parcelable {

        private String id;
        private String name;
        private String ticket_start_at;
        private String ticket_end_at;
        private String game_start_at;
        private String game_end_at;
        private String game_time;
        private String ticket_fee;
        private String game_num;
        private String ticket_max;
        private String ticket_min;
        /**
         * Every value here is text, times, fee and counts included, so any comparison or sum needs
         * a parse first.
         */
        private String ticketCount;
        private String status;
        private String hint;
        /**
         * The caller's own ticket for this contest. It may be null, and the Parcel calls below
         * carry a null through as null.
         */
        private UserTicketBean userTicket;
        private RankBonusBean rankBonus;

        /**
         * Reads the fourteen strings in writeToParcel's order, which differs from the declaration
         * order: ticket_fee, ticket_max and ticket_min come right after name. Only the match
         * between the two methods matters; declaration order has no effect.
         */
        protected ContestListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            ticket_fee = in.readString();
            ticket_max = in.readString();
            ticket_min = in.readString();
            ticket_start_at = in.readString();
            ticket_end_at = in.readString();
            game_start_at = in.readString();
            game_end_at = in.readString();
            game_time = in.readString();
            game_num = in.readString();
            status = in.readString();
            ticketCount = in.readString();
            hint = in.readString();
            // Each nested bean is loaded with its own class's loader, so the read succeeds even
            // when the default loader cannot see app classes.
            userTicket = in.readParcelable(UserTicketBean.class.getClassLoader());
            rankBonus = in.readParcelable(RankBonusBean.class.getClassLoader());
        }

        /**
         * Android looks up this static field by name to rebuild contests from a Parcel; newArray
         * only allocates, leaving every slot null.
         */
        public static final Creator<ContestListBean> CREATOR = new Creator<ContestListBean>() {
            @Override
            public ContestListBean createFromParcel(Parcel in) {
                return new ContestListBean(in);
            }

            @Override
            public ContestListBean[] newArray(int size) {
                return new ContestListBean[size];
            }
        };

        /**
         * Gson writes the instance fields, nested beans included, puts rank bonuses under keys "1"
         * to "5" and skips the static CREATOR, so fromJsonString can read the output back.
         */
        public  String  toJson(){
            Gson gson=new Gson();
            return gson.toJson(this);
        }

        /**
         * The class has no no-argument constructor, so Gson allocates it without running any
         * constructor, and keys missing from the JSON leave fields null. A null string gives null.
         */
        public  static ContestListBean fromJsonString(String jsonString){
            Gson gson=new Gson();
            return gson.fromJson(jsonString, ContestListBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTicket_start_at() {
            return ticket_start_at;
        }

        public void setTicket_start_at(String ticket_start_at) {
            this.ticket_start_at = ticket_start_at;
        }

        public String getTicket_end_at() {
            return ticket_end_at;
        }

        public void setTicket_end_at(String ticket_end_at) {
            this.ticket_end_at = ticket_end_at;
        }

        public String getGame_start_at() {
            return game_start_at;
        }

        public void setGame_start_at(String game_start_at) {
            this.game_start_at = game_start_at;
        }

        public String getGame_end_at() {
            return game_end_at;
        }

        public void setGame_end_at(String game_end_at) {
            this.game_end_at = game_end_at;
        }

        public String getGame_time() {
            return game_time;
        }

        public void setGame_time(String game_time) {
            this.game_time = game_time;
        }

        public String getTicket_fee() {
            return ticket_fee;
        }

        public void setTicket_fee(String ticket_fee) {
            this.ticket_fee = ticket_fee;
        }

        public String getGame_num() {
            return game_num;
        }

        public void setGame_num(String game_num) {
            this.game_num = game_num;
        }

        public String getTicket_max() {
            return ticket_max;
        }

        public void setTicket_max(String ticket_max) {
            this.ticket_max = ticket_max;
        }

        public String getTicket_min() {
            return ticket_min;
        }

        public void setTicket_min(String ticket_min) {
            this.ticket_min = ticket_min;
        }

        public String getTicketCount() {
            return ticketCount;
        }

        public void setTicketCount(String ticketCount) {
            this.ticketCount = ticketCount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        /**
         * Returns the nested object itself, so changes made through it affect this contest and
         * what it later writes to a Parcel or JSON.
         */
        public UserTicketBean getUserTicket() {
            return userTicket;
        }

        public void setUserTicket(UserTicketBean userTicket) {
            this.userTicket = userTicket;
        }

        public RankBonusBean getRankBonus() {
            return rankBonus;
        }

        public void setRankBonus(RankBonusBean rankBonus) {
            this.rankBonus = rankBonus;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fourteen strings and then the two nested beans. writeParcelable also records each
         * bean's class name, which readParcelable needs to pick its CREATOR.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(ticket_fee);
            dest.writeString(ticket_max);
            dest.writeString(ticket_min);
            dest.writeString(ticket_start_at);
            dest.writeString(ticket_end_at);
            dest.writeString(game_start_at);
            dest.writeString(game_end_at);
            dest.writeString(game_time);
            dest.writeString(game_num);
            dest.writeString(status);
            dest.writeString(ticketCount);
            dest.writeString(hint);
            dest.writeParcelable(userTicket, flags);
            dest.writeParcelable(rankBonus, flags);
        }

        /**
         * The caller's ticket entry inside a contest, with three String fields and only a
         * protected Parcel constructor, so Gson fills it without running a constructor.
         */
        public static class UserTicketBean implements Parcelable {

            private String id;
            private String status;
            private String user_id;

            /**
             * Reads id, user_id, status: the write order, not the declaration order, which puts
             * status second.
             */
            protected UserTicketBean(Parcel in) {
                id = in.readString();
                user_id = in.readString();
                status = in.readString();
            }

            /**
             * Lets the enclosing readParcelable rebuild this bean; the array form leaves each slot
             * null.
             */
            public static final Creator<UserTicketBean> CREATOR = new Creator<UserTicketBean>() {
                @Override
                public UserTicketBean createFromParcel(Parcel in) {
                    return new UserTicketBean(in);
                }

                @Override
                public UserTicketBean[] newArray(int size) {
                    return new UserTicketBean[size];
                }
            };

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(user_id);
                dest.writeString(status);
            }
        }

        /**
         * Bonus amounts by rank, kept as text. A JSON object such as {"1":"100","2":"50"} yields
         * first "100", second "50" and null for three, four and five.
         */
        public static class RankBonusBean implements Parcelable {

            // Bonuses for ranks one to five, keyed "1".."5" in the JSON
            @SerializedName("1")
            private String first;
            @SerializedName("2")
            private String second;
            @SerializedName("3")
            private String three;
            @SerializedName("4")
            private String four;
            @SerializedName("5")
            private String five;

            /**
             * Reads the five amounts from first to five, the same order writeToParcel writes them.
             */
            protected RankBonusBean(Parcel in) {
                first = in.readString();
                second = in.readString();
                three = in.readString();
                four = in.readString();
                five = in.readString();
            }

            public static final Creator<RankBonusBean> CREATOR = new Creator<RankBonusBean>() {
                @Override
                public RankBonusBean createFromParcel(Parcel in) {
                    return new RankBonusBean(in);
                }

                @Override
                public RankBonusBean[] newArray(int size) {
                    return new RankBonusBean[size];
                }
            };

            public String getFirst() {
                return first;
            }

            public void setFirst(String first) {
                this.first = first;
            }

            public String getSecond() {
                return second;
            }

            public void setSecond(String second) {
                this.second = second;
            }

            public String getThree() {
                return three;
            }

            public void setThree(String three) {
                this.three = three;
            }

            public String getFour() {
                return four;
            }

            public void setFour(String four) {
                this.four = four;
            }

            public String getFive() {
                return five;
            }

            public void setFive(String five) {
                this.five = five;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Any of the five may be null; writeString accepts null, and the reader gets null back
             * in that slot.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(first);
                dest.writeString(second);
                dest.writeString(three);
                dest.writeString(four);
                dest.writeString(five);
            }
        }
    }
}
