/*
 * Loads a rewarded video from the openadsdk SDK and shows it as soon as it loads. getInstance
 * always returns a new object, whose constructor fetches the SDK manager, asks for permissions and
 * creates a loader. Each showAd call builds a slot and starts an asynchronous load. The load
 * callback attaches an interaction listener and a download listener, then plays the video on the
 * activity. Shows are reported through LogBiz with source 1; every other event, reward
 * verification included, is only logged.
 */
package com.veltatec.wz.walkinggame.biz;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CsjRewardVideoBiz implements IRewardVideoBiz {
    private Activity mActivity;
    private String mCodeId;
    private String mUserId;
    private TTAdManager ttAdManager;
    private TTAdNative mTTAdNative;

    private CsjRewardVideoBiz(Activity activity, String userId, String codeId) {
        mActivity = activity;
        mCodeId = codeId;
        mUserId = userId;
        init();
    }

    public static CsjRewardVideoBiz getInstance(Activity activity, String userId, String codeId) {
        return new CsjRewardVideoBiz(activity, userId, codeId);
    }

    private void init() {
        ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(mActivity);
        // The loader is built on the application context, while the permission request and the
        // later showRewardVideoAd use the activity itself.
        mTTAdNative = ttAdManager.createAdNative(mActivity.getApplicationContext());
    }

    /**
     * 穿山甲
     */
    public void showAd() {
        // A new slot is made on every call, asking for 1080 by 1920 images with orientation value
        // 1. It also sends the user id and the fixed media_extra string.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(mUserId)
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();

        // The load is asynchronous and the video is only shown from onRewardVideoAdLoad below.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error nothing is shown and nothing is reported.
                Log.e("aaab", code + ";video error;" + message);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("aaab", "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("aaab", "rewardVideoAd loaded");
                // Both listeners are attached before showRewardVideoAd runs at the end of this
                // callback, so the first onAdShow and download events reach them.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.e("aaab", "rewardVideoAd show");
                        // This is the only event here that reaches the backend. saveAd skips the
                        // post if the user id or code id is empty.
                        new LogBiz(mActivity).saveAd(mUserId, mCodeId, 1);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("aaab", "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("aaab", "rewardVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e("aaab", "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("aaab", "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name) {
                        // The reward result is only logged. Unlike TbsRewardVideoBiz.onReward, no
                        // RewardBiz call is made.
                        Log.e("aaab", "verify:" + verify + " amount:" + amount + " name:" + name);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("aaab", "rewardVideoAd has onSkippedVideo");
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Returning to idle clears the flag, so a later active download logs its
                        // message again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Logs once per active period rather than on every progress update.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Log.e("aaab", "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("aaab", "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("aaab", "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.e("aaab", "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.e("aaab", "安装完成，点击下载区域打开");
                    }
                });
                //获取到广告后直接展示
                ad.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }
        });
    }

    /**
     * One flag for the whole object, shared by every ad that showAd loads.
     */
    private boolean mHasShowDownloadActive = false;
}
