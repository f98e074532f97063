/*
 * Loads a rewarded video from the com.qq.e SDK and plays it as soon as it loads, with this object
 * as its own listener. The constructor creates the RewardVideoAD once. Each showAd reloads it,
 * onADLoad calls showAD, and onADShow reports the show through LogBiz with source 2. onReward asks
 * RewardBiz to record the reward, using the same app id string given to the SDK. All other events
 * are only logged.
 */
package com.veltatec.wz.walkinggame.biz;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class TbsRewardVideoBiz implements RewardVideoADListener, IRewardVideoBiz {
    private Activity mActivity;
    private String mCodeId;
    private String mUserId;
    private RewardVideoAD rewardVideoAD;

    private TbsRewardVideoBiz(Activity activity, String userId, String codeId) {
        mActivity = activity;
        mCodeId = codeId;
        mUserId = userId;
        init();
    }

    public static TbsRewardVideoBiz getInstance(Activity activity, String userId, String codeId) {
        return new TbsRewardVideoBiz(activity, userId, codeId);
    }

    /**
     * 腾讯
     */
    private void init() {
        rewardVideoAD = new RewardVideoAD(mActivity, "YOUR_GDT_APP_ID", mCodeId, this);
    }

    /**
     * 加载并展示广告
     */
    public void showAd() {
        // The load is asynchronous; playback starts only from onADLoad.
        this.rewardVideoAD.loadAD();
    }

    @Override
    public void onADLoad() {
        // Plays straight from the load callback, without waiting for onVideoCached.
        rewardVideoAD.showAD();
        Log.d(TbsRewardVideoBiz.class.getName(), "AD Load");
    }

    @Override
    public void onVideoCached() {
        Log.d(TbsRewardVideoBiz.class.getName(), "AD Video Cached");
    }

    @Override
    public void onADShow() {
        Log.d(TbsRewardVideoBiz.class.getName(), "AD Show");
        new LogBiz(mActivity).saveAd(mUserId, mCodeId, 2);
    }

    @Override
    public void onADExpose() {
        Log.d(TbsRewardVideoBiz.class.getName(), "AD Expose");
    }

    @Override
    public void onReward() {
        // RewardBiz posts nothing if the user id or code id is empty.
        new RewardBiz(mActivity).reward(mUserId, "YOUR_GDT_APP_ID", mCodeId);
        Log.d(TbsRewardVideoBiz.class.getName(), "AD Reward");
    }

    @Override
    public void onADClick() {
        Log.d(TbsRewardVideoBiz.class.getName(), "AD Video Complete");
    }

    @Override
    public void onVideoComplete() {
        Log.d(TbsRewardVideoBiz.class.getName(), "AD Video Complete");
    }

    @Override
    public void onADClose() {
        Log.d(TbsRewardVideoBiz.class.getName(), "AD close");
    }

    @Override
    public void onError(AdError error) {
        // Errors are only logged; nothing is retried or shown.
        Log.e(TbsRewardVideoBiz.class.getName(), error.getErrorMsg());
    }
}
