/*
 * Holds the fixed key strings "action", "data", "index", "goods", "userList", "userWait" and
 * "broadcast" as public constants; the class has no state or behavior.
 */
package com.lanlaro.ct.network.websocket;

public class MessageKeys {
    public static final String ACTION_KEY = "action";
    public static final String DATA_KEY = "data";
    public static final String INDEX_KEY = "index";
    public static final String GOODS_KEY = "goods";
    public static final String USER_LIST_KEY = "userList";
    public static final String USER_WAIT_KEY = "userWait";
    public static final String BROADCAST_KEY = "broadcast";

}
