/*
 * Tracks open activities in one static Stack, newest on top, so any screen can finish others, find
 * one by class or exit the app. The stack is created by the first push, so push must run before
 * any other method is used. removeActivity, finishActivitiesOf and finishAll both take activities
 * off the stack and call finish on them; finishOthers only calls finish.
 */
package com.lanlaro.ct.data;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class ActivityStack {

    private static ActivityStack instance;
    private static Stack<Activity> activities;

    private ActivityStack() {
    }

    public static Stack<Activity> getActivities() {
        return activities;
    }

    /**
     * Lazy singleton; the stack is static, so every caller shares it.
     */
    public static ActivityStack getInstance() {

        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    public void recreateAll() {
        int size = activities.size() - 1;
        for (int i = 0; i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).recreate();
            }
        }
        activities.clear();
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    public void exitApp() {
        try {
            finishAll();
            // Ends the process after finishing everything; any exception on the way is swallowed.
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {

        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 关闭指定类类型的activity列表
     *
     * @param cls
     */
    public void finishActivitiesOf(Class<?> cls) {
        // Iterator.remove drops entries while looping without a ConcurrentModificationException.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            final Activity activity = iterator.next();
            // Matches the exact runtime class, so subclasses of cls are left alone.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /***
     * 关闭所有ACTIVITY
     */
    public void finishAll() {
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    /**
     * 结束栈顶的Activity
     */
    public void finishTop() {
        // lastElement throws NoSuchElementException on an empty stack, as in getTop.
        removeActivity(activities.lastElement());
    }

    /** 查找 */
    public Activity findActivity(Class<?> cls) {
        // Scans from the bottom, so the oldest activity of that exact class is returned, or null
        // if there is none.
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public Activity getTop() {
        return activities.lastElement();
    }

    /**
     * 结束其他所有Activity，只保留当前Activity
     *
     * @param cls 当前Activity
     */
    public void finishOthers(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
            } else {
                activity.finish();
            }
        }
    }
}
