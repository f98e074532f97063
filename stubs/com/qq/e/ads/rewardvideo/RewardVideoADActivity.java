/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which no registry serves: placeholder ads, no network.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Plays a reward video: the placeholder shows for VIDEO_MS, then the video completes, the reward
 * is given and the page closes.
 */
public class RewardVideoADActivity extends Activity {
    public static final long VIDEO_MS = 5000;
    static RewardVideoAD showing;
    private RewardVideoAD ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showing;
        showing = null;
        TextView video = new TextView(this);
        video.setText("激励视频 " + ad.posId);
        video.setGravity(Gravity.CENTER);
        video.setBackgroundColor(Color.rgb(0, 150, 136));
        video.setTextColor(Color.WHITE);
        setContentView(video);
        ad.listener.onADShow();
        ad.listener.onADExpose();
        video.postDelayed(() -> {
            ad.listener.onVideoComplete();
            ad.listener.onReward();
            finish();
        }, VIDEO_MS);
    }

    @Override
    protected void onDestroy() {
        ad.listener.onADClose();
        super.onDestroy();
    }
}
