/*
 * Adds to BaseActivity the actions the game page asks for: a confirm-then-exit dialog, loading a
 * lottery address into the page's WebView, and an interstitial ad. Subclasses supply the WebView
 * through getWebView. The interstitial goes load, then render, then show. The load listener
 * attaches an interaction listener and calls render, and only onRenderSuccess shows the ad. Each
 * show is logged through LogBiz with the slot id and type 1, and a click calls adClick, which
 * subclasses may override.
 */
package com.veltatec.wz.walkinggame.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.veltatec.wz.walkinggame.biz.LogBiz;
import com.veltatec.wz.walkinggame.common.ActivityManager;
import com.veltatec.wz.walkinggame.common.AlertCommon;

import java.util.List;

/**
 * Activity of the game page: leaving the app, and the ads that it opens over the page.
 */
public abstract class BaseAdActivity extends BaseActivity {

    /**
     * May return null, and then tuiaTmitad does nothing.
     */
    public abstract WebView getWebView();

    /**
     * 确认后退出应用
     */
    public void exit() {
        // Confirming exits through ActivityManager.exitApp, while cancelling only dismisses the
        // dialog.
        new AlertCommon(this).alert("提示", "确定退出吗？",
                "确认", (context, dialog, which) -> ActivityManager.getInstance().exitApp(),
                "取消", (context, dialog, which) -> dialog.dismiss());
    }

    /**
     * 推啊抽奖：在游戏页面打开 params 指向的活动页
     */
    public void tuiaTmitad(String params) {
        WebView webView = getWebView();
        // Null or empty params, or no WebView, leave the page as it is.
        if (webView == null || TextUtils.isEmpty(params)) {
            return;
        }
        webView.loadUrl(params);
    }

    /**
     * 穿山甲插屏：加载广告位 ts，渲染成功后展示
     */
    public void csjInserdAd(String ts, String img, String sub, String girl) {
        // Asks for one ad, rendered at 300 by 300 and tagged with the user id that MainActivity
        // holds.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ts)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)
                .setUserID(MainActivity.userIdVal)
                .build();
        // Results arrive through the listener. If loading fails, nothing is shown or logged except
        // the error line.
        TTAdSdk.getAdManager().createAdNative(this).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("aaab", "插屏加载失败：" + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Gives up when no ad came back or the activity is already finishing.
                if (ads == null || ads.isEmpty() || isFinishing()) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        adClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Type 1 marks this ad source in the log. AdsTest expects "u1 csjI 1" for
                        // an interstitial shown for user u1.
                        new LogBiz(BaseAdActivity.this).saveAd(MainActivity.userIdVal, ts, 1);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("aaab", "插屏渲染失败：" + code + ", " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Showing waits for a successful render, so an ad whose render fails is
                        // only logged and never shown.
                        ad.showInteractionExpressAd(BaseAdActivity.this);
                    }

                    @Override
                    public void onAdDismiss() {
                    }
                });
                // Called after the listener is attached, so the render success or failure
                // callbacks reach it.
                ad.render();
            }
        });
    }
}
