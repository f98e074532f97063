/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which no registry serves: placeholder ads, no network.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.util.AdError;

/**
 * A reward video: loadAD answers later on the main thread; showAD opens RewardVideoADActivity,
 * which plays the placeholder.
 */
public class RewardVideoAD {
    private final Context context;
    final String posId;
    final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.d("GDT", "load reward video " + posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(5004, "no position"));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        RewardVideoADActivity.showing = this;
        context.startActivity(new Intent(context, RewardVideoADActivity.class));
    }
}
