/*
 * Holds the one read-only index from the queue reply; callers branch on whether it equals 0.
 */
package com.lanlaro.ct.bean;

/**
 * The reply to joining a room's queue: 0 means it is the user's turn now.
 */
public class QueueInfo {
    private int myQueuingIndex;

    public int getMyQueuingIndex() {
        return myQueuingIndex;
    }
}
