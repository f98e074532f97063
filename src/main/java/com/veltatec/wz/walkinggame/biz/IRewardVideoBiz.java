/*
 * Rewarded-video contract: showAd loads an ad, then plays it.
 */
package com.veltatec.wz.walkinggame.biz;

/**
 * 激励广告
 */
public interface IRewardVideoBiz {
    public void showAd();
}
