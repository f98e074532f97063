/*
 * Stand-in for EventUtils (com.ss.android.common.lib), the ad network's conversion reporting, which
 * no registry serves: it only logs the events.
 */
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    public static void setPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        Log.d("EventUtils", "purchase " + type + " " + name + " " + id + " x" + num + " " + channel + " " + currency + " " + success + " " + amount);
    }

    public static void setRegister(String method, boolean success) {
        Log.d("EventUtils", "register " + method + " " + success);
    }
}
