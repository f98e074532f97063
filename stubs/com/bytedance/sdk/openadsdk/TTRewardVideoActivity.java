/*
 * Stand-in for the CSJ (bytedance) ad SDK, which no registry serves: placeholder ads, no network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Plays a reward video: the placeholder shows for VIDEO_MS, then the video completes, the reward
 * is verified and the page closes. Leaving earlier skips the video.
 */
public class TTRewardVideoActivity extends Activity {
    public static final long VIDEO_MS = 5000;
    static TTRewardVideoAd showing;
    private TTRewardVideoAd ad;
    private boolean complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        showing = null;
        TextView video = new TextView(this);
        video.setText("激励视频 " + ad.slot.codeId);
        video.setGravity(Gravity.CENTER);
        video.setBackgroundColor(Color.rgb(33, 150, 243));
        video.setTextColor(Color.WHITE);
        setContentView(video);
        ad.listener.onAdShow();
        video.postDelayed(() -> {
            complete = true;
            ad.listener.onVideoComplete();
            ad.listener.onRewardVerify(true, 1, "奖励");
            finish();
        }, VIDEO_MS);
    }

    @Override
    protected void onDestroy() {
        if (!complete) {
            ad.listener.onSkippedVideo();
        }
        ad.listener.onAdClose();
        super.onDestroy();
    }
}
