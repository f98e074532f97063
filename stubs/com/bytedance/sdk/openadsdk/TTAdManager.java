/*
 * Stand-in for the CSJ (bytedance) ad SDK, which no registry serves: placeholder ads, no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {

    /**
     * The placeholder ads need no permission: nothing is asked.
     */
    public void requestPermissionIfNecessary(Context context) {
        Log.d("TTAdSdk", "requestPermissionIfNecessary: nothing to ask");
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
