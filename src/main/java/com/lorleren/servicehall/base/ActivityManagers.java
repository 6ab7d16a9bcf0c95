/*
 * Holds activities in static lists and a map so that one call can finish a whole group. Screens
 * register themselves with the add methods. The clear methods finish each activity of a group that
 * is not already finishing and then empty the group, and removeActivityFromMap finishes a single
 * named one. Entries stay referenced until their group is cleared.
 */
package com.lorleren.servicehall.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps groups of open screens so that a finished flow can close them together: the purchase
 * screens (list), the address pickers (address list) and the duobao/voucher screens by name (map).
 */
public class ActivityManagers {
    private static final List<Activity> activityList = new ArrayList<Activity>();
    /**
     * Only mainList drops entries by itself: each add first removes activities that are finishing
     * or destroyed. No method here clears it.
     */
    private static final List<Activity> mainList = new ArrayList<Activity>();
    private static final List<Activity> addressList = new ArrayList<Activity>();
    private static final Map<String, Activity> activityMap = new HashMap<String, Activity>();

    public static void addActivityToList(Activity activity) {
        activityList.add(activity);
    }

    public static void addMainToList(Activity activity) {
        for (java.util.Iterator<Activity> it = mainList.iterator(); it.hasNext(); ) {
            Activity old = it.next();
            // Activity.isDestroyed needs API level 17 or later.
            if (old == null || old.isFinishing() || old.isDestroyed()) {
                it.remove();
            }
        }
        mainList.add(activity);
    }

    public static void addActivityToAddressList(Activity activity) {
        addressList.add(activity);
    }

    public static void addActivityToMap(String name, Activity activity) {
        // A second activity under the same name replaces the first in the map without finishing
        // it.
        activityMap.put(name, activity);
    }

    // 关闭并清空购买流程的页面
    public static void clearList() {
        finishAll(activityList);
    }

    public static void clearAddressList() {
        finishAll(addressList);
    }

    public static void clearMap() {
        finishAll(activityMap.values());
    }

    public static void removeActivityFromMap(String name) {
        Activity activity = activityMap.remove(name);
        // Activities that are already finishing are skipped, so finish is not called on them
        // twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private static void finishAll(java.util.Collection<Activity> activities) {
        // Loops over a copy, so a finish that calls back into these methods cannot change the
        // collection during the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // For the map, clearing values() also removes every entry from the map.
        activities.clear();
    }
}
