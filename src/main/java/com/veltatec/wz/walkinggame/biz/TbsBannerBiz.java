/*
 * Shows a banner from the com.qq.e native express SDK in a given container, with this object as
 * its own listener. The constructor creates the loader with width 280 and automatic height. showAd
 * requests one ad. onADLoaded puts the first view into the container, renders it and reports the
 * show through LogBiz with source 2. onRenderSuccess fires the optional callback. When no ad is
 * returned, the container is cleared.
 */
package com.veltatec.wz.walkinggame.biz;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class TbsBannerBiz implements NativeExpressAD.NativeExpressADListener, IBannerBiz {
    private Activity mActivity;
    private String mCodeId;
    private String mUserId;
    private ViewGroup mContainer;
    private Callback callback;

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static TbsBannerBiz getInstance(Activity activity, ViewGroup bannerContainer, String userId, String codeId) {
        return new TbsBannerBiz(activity, bannerContainer, userId, codeId);
    }

    private TbsBannerBiz(Activity activity, ViewGroup bannerContainer, String userId, String codeId) {
        mActivity = activity;
        mCodeId = codeId;
        mUserId = userId;
        mContainer = bannerContainer;
        init();
    }

    private void init() {
        // Passing this as the listener routes every result to the methods below. AUTO_HEIGHT lets
        // the height follow the ad's content.
        mNativeExpressAD = new NativeExpressAD(mActivity, new ADSize(280, ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID", mCodeId, this);
    }

    private NativeExpressAD mNativeExpressAD;

    /**
     * 展示广告
     */
    public void showAd() {
        // Asks for one ad, matching onADLoaded reading only index 0.
        mNativeExpressAD.loadAD(1);
    }

    @Override
    public void onNoAD(AdError adError) {
        // Clears any earlier banner so a failed load leaves the container empty.
        mContainer.removeAllViews();
        Log.e("aaab", "TX-onNoAD:" + adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        NativeExpressADView adView = list.get(0);
        mContainer.removeAllViews();
        mContainer.addView(adView);
        adView.render();
        // The show is reported at load time, before rendering finishes; CsjBannerBiz reports from
        // onAdShow instead.
        new LogBiz(mActivity).saveAd(mUserId, mCodeId, 2);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        mContainer.removeAllViews();
        // The view is still attached on failure, but the callback is not fired.
        mContainer.addView(adView);
        Log.e("aaab", "TX-render fail:" + mCodeId);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.e("aaab", "TX-render success:" + mCodeId);
        if (callback != null) {
            callback.call();
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }
}
