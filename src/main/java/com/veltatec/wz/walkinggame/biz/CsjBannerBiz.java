/*
 * Loads one express banner from the openadsdk SDK and puts it into a container the caller
 * supplies. getInstance always builds a new object, and its constructor gets the SDK manager, asks
 * for permissions and creates the native loader. showAd requests one ad at the current width and
 * height. When it loads, the first ad gets its listeners and is rendered; only on render success
 * is the view placed in the container and the optional callback fired. Shows are reported through
 * LogBiz with source 1, clicks and dislikes are forwarded to BaseActivity when the host is one,
 * and a dislike or a dismiss with no filter words empties the container.
 */
package com.veltatec.wz.walkinggame.biz;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.veltatec.wz.walkinggame.activity.BaseActivity;
import com.veltatec.wz.walkinggame.views.DislikeDialog;

import java.util.List;

public class CsjBannerBiz implements IBannerBiz {
    private Activity mActivity;
    private String mCodeId;
    private String mUserId;
    private ViewGroup mContainer;
    private TTAdManager ttAdManager;
    private TTAdNative mTTAdNative;
    private Callback callback;

    /**
     * Express view size passed to setExpressViewAcceptedSize. It stays 285 by 143 unless setSize
     * changes it.
     */
    private int width = 285, height = 143;

    /**
     * Private, so instances come only from getInstance. init runs here, so the loader exists
     * before any showAd call.
     */
    private CsjBannerBiz(Activity activity, ViewGroup bannerContainer, String userId, String codeId) {
        mActivity = activity;
        mCodeId = codeId;
        mUserId = userId;
        mContainer = bannerContainer;
        init();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public static CsjBannerBiz getInstance(Activity activity, ViewGroup bannerContainer, String userId, String codeId) {
        return new CsjBannerBiz(activity, bannerContainer, userId, codeId);
    }

    private void init() {
        ttAdManager = TTAdSdk.getAdManager();
        ttAdManager.requestPermissionIfNecessary(mActivity);
        mTTAdNative = ttAdManager.createAdNative(mActivity);
    }

    /**
     * The slot is built inside showAd, so a new size applies only to showAd calls made after this.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void showAd() {
        // Builds a fresh slot from the current fields on every call and asks for a single ad, so
        // each call starts another load. The result arrives asynchronously in the listener below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 300)
                .setExpressViewAcceptedSize(width, height)
                .setUserID(mUserId)
                .setAdCount(1)
                .setNativeAdType(1)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged: the container keeps what it already shows and the
                // callback is not fired.
                Log.e(CsjBannerBiz.class.getName(), "load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends here. Otherwise only the first ad is used.
                if (ads == null || ads.size() < 1) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // 30 * 1000 gives a 30000 ms slide interval.
                ad.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render() so that render success or failure reaches
                // them.
                bindAdListener(ad);
                time = System.currentTimeMillis();
                ad.render();
            }
        });
    }

    private long time = 0;

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // The instanceof test also rules out null. For any other activity a click only
                // produces the log line.
                if (mActivity != null && mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).adClick();
                }
                Log.e("aaab", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                // A new LogBiz is made for each show. saveAd posts nothing if the user id or code
                // id is empty.
                new LogBiz(mActivity).saveAd(mUserId, mCodeId, 1);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view replaces any earlier banner, so the container holds only the
                // newest ad. The callback fires after the view is attached.
                mContainer.removeAllViews();
                mContainer.addView(view);
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onAdDismiss() {
                // Dismissal clears the container only when the ad has no filter words. If words
                // are present, the view stays.
                List<FilterWord> words = ad.getFilterWords();
                if (words == null || words.isEmpty()) {
                    mContainer.removeAllViews();
                }
            }
        });

        // Passing false selects the SDK's own dislike callback rather than DislikeDialog.
        bindDislike(ad, false);
        // 4 = download-type ad
        if (ad.getInteractionType() != 4) {
            return;
        }
        // The download listener only logs. The active-download message is guarded by a flag shared
        // by every ad this object loads.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.e("aaab", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.e("aaab", "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("aaab", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("aaab", "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.e("aaab", "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.e("aaab", "点击安装");
            }
        });
    }

    /**
     * Once set true by onDownloadActive, nothing in this class sets it back, so that message is
     * logged at most once per object.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * With customStyle true, builds a DislikeDialog from the ad's filter words and returns early
     * if there are none; a chosen word empties the container. With false, it registers the SDK
     * dislike callback on the activity.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
            dislikeDialog.setOnDislikeItemClick(word -> {
                Log.e("aaab", "点击 " + word.getName());
                mContainer.removeAllViews();
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.e("aaab", "点击 " + value);
                // Tells BaseActivity about the dislike, then empties the container.
                if (mActivity != null && mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).dislike();
                }
                mContainer.removeAllViews();
                // Inside a LinearLayout, the emptied container is reset to wrap_content in both
                // directions so it no longer keeps its earlier size.
                if (mContainer.getParent() instanceof LinearLayout) {
                    mContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onCancel() {
                // Cancelling only logs; the banner stays.
                Log.e("aaab", "点击取消 ");
            }
        });
    }
}
