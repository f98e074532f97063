/*
 * Banner loader contract: optionally set a render-success callback, then call showAd.
 */
package com.veltatec.wz.walkinggame.biz;

/**
 * 横幅广告
 */
public interface IBannerBiz {
    interface Callback {
        void call();
    }

    /**
     * 设置广告渲染成功后的回调
     */
    void setCallback(Callback callback);

    /**
     * 展示广告
     */
    void showAd();
}
