/*
 * Extends the room list data with one contest entry, which stays null until setContestArr is
 * called.
 */
package com.lanlaro.ct.bean.contest;

import com.lanlaro.ct.bean.RoomListInfo;

public class MatchRoomListInfo extends RoomListInfo {

    private MatchesData.ContestListBean contestArr;

    public MatchesData.ContestListBean getContestArr() {
        return contestArr;
    }

    public void setContestArr(MatchesData.ContestListBean contestArr) {
        this.contestArr = contestArr;
    }
}
