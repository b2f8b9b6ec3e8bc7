/*
 * Read-only home page tab: a numeric category id and a name.
 */
package com.lanlaro.ct.bean;

/**
 * A home page tab: id is the category the toy list asks for, name its title.
 */
public class HomeRoomCategoryEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
