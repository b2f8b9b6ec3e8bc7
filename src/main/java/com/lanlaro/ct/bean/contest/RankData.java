/*
 * Parcelable record of one user's contest entry, holding identifiers, fee, game counts, status,
 * total time, creation time, an int rank and a bonus. Most values are kept as strings exactly as
 * received and are not parsed here. The Parcel constructor and writeToParcel must handle the
 * fields in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.lanlaro.ct.bean.contest;

import android.os.Parcel;
import android.os.Parcelable;

public class RankData implements Parcelable {
    /**
     * Numeric-looking values such as ticket_fee and time_total are stored as text. contest_rank is
     * the only int.
     */
    private String id;
    private String user_id;
    private String contest_id;
    private String ticket_fee;
    private String game_num;
    private String game_use;
    private String prize_yes;
    private String time_total;
    private String status;
    private String created_at;
    private int contest_rank;
    private String rank_bonus;

    /**
     * The only constructor, and it reads from a Parcel. Fields are read in exactly the order
     * writeToParcel writes them, so a new field must go at the same position in both methods.
     */
    protected RankData(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        contest_id = in.readString();
        ticket_fee = in.readString();
        game_num = in.readString();
        game_use = in.readString();
        prize_yes = in.readString();
        time_total = in.readString();
        status = in.readString();
        created_at = in.readString();
        // The int is read between created_at and rank_bonus, matching the writeInt call in
        // writeToParcel.
        contest_rank = in.readInt();
        rank_bonus = in.readString();
    }

    /**
     * The CREATOR field Parcelable needs for unparceling. newArray returns an array of the given
     * size with every slot null.
     */
    public static final Creator<RankData> CREATOR = new Creator<RankData>() {
        @Override
        public RankData createFromParcel(Parcel in) {
            return new RankData(in);
        }

        @Override
        public RankData[] newArray(int size) {
            return new RankData[size];
        }
    };

    public String getContest_id() {
        return contest_id;
    }

    public int getContest_rank() {
        return contest_rank;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getGame_num() {
        return game_num;
    }

    public String getGame_use() {
        return game_use;
    }

    public String getId() {
        return id;
    }

    public String getPrize_yes() {
        return prize_yes;
    }

    public String getRank_bonus() {
        return rank_bonus;
    }

    public String getStatus() {
        return status;
    }

    public String getTicket_fee() {
        return ticket_fee;
    }

    public String getTime_total() {
        return time_total;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setContest_id(String contest_id) {
        this.contest_id = contest_id;
    }

    public void setContest_rank(int contest_rank) {
        this.contest_rank = contest_rank;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setGame_num(String game_num) {
        this.game_num = game_num;
    }

    public void setGame_use(String game_use) {
        this.game_use = game_use;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrize_yes(String prize_yes) {
        this.prize_yes = prize_yes;
    }

    public void setRank_bonus(String rank_bonus) {
        this.rank_bonus = rank_bonus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicket_fee(String ticket_fee) {
        this.ticket_fee = ticket_fee;
    }

    public void setTime_total(String time_total) {
        this.time_total = time_total;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor. Swapping any two strings would put
        // their values into the wrong fields when read back.
        parcel.writeString(id);
        parcel.writeString(user_id);
        parcel.writeString(contest_id);
        parcel.writeString(ticket_fee);
        parcel.writeString(game_num);
        parcel.writeString(game_use);
        parcel.writeString(prize_yes);
        parcel.writeString(time_total);
        parcel.writeString(status);
        parcel.writeString(created_at);
        parcel.writeInt(contest_rank);
        parcel.writeString(rank_bonus);
    }
}
