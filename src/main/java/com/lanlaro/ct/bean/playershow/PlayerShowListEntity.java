/*
 * One page of player-show posts together with its paging details. Both fields start as empty,
 * non-null objects, and the setters can replace them, including with null.
 */
package com.lanlaro.ct.bean.playershow;

import java.util.ArrayList;
import java.util.List;

public class PlayerShowListEntity {
    private PageEntity pages = new PageEntity();
    /**
     * Starts as an empty ArrayList, so callers can iterate it before any setter is called.
     */
    private List<PlayerShowEntity> showList = new ArrayList<>();


    public PageEntity getPages() {
        return pages;
    }

    public List<PlayerShowEntity> getShowList() {
        return showList;
    }

    public void setPages(PageEntity pages) {
        this.pages = pages;
    }

    public void setShowList(List<PlayerShowEntity> showList) {
        this.showList = showList;
    }
}
