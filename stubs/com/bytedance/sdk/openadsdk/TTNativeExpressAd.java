/*
 * Stand-in for the CSJ (bytedance) ad SDK, which no registry serves: placeholder ads, no network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * An express ad: render() builds its placeholder view, "广告" on a solid colour with a "×" that
 * asks for a dislike. It counts as shown when the view is attached to a window.
 */
public class TTNativeExpressAd {
    /**
     * Any interaction type other than 4, which marks a download ad.
     */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    private final Context context;
    private final AdSlot slot;
    private final List<FilterWord> filterWords = Collections.singletonList(new FilterWord("不感兴趣"));
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dislikeDialog;
    private Dialog interstitial;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /**
     * The interval is only logged: no carousel rotates here, unlike the real SDK.
     */
    public void setSlideIntervalTime(int intervalMs) {
        Log.d("TTAdSdk", "slide interval " + intervalMs);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public int getInteractionType() {
        // The same value is returned for every ad here, where the real SDK reports each ad's own
        // type, so no ad is treated as a download ad.
        return INTERACTION_TYPE_BROWSER;
    }

    /**
     * The listener is dropped here, where the real SDK reports download progress to it, so none of
     * its methods is ever called.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.rgb(255, 152, 0));
        TextView label = new TextView(context);
        label.setText("广告 " + slot.codeId);
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        label.setOnClickListener(v -> listener.onAdClicked(view, INTERACTION_TYPE_BROWSER));
        layout.addView(label, new LinearLayout.LayoutParams(0, (int) slot.expressHeight, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setPadding(24, 0, 24, 0);
        close.setOnClickListener(v -> dislike());
        layout.addView(close);
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Log.d("TTAdSdk", "show " + slot.codeId);
                listener.onAdShow(v, INTERACTION_TYPE_BROWSER);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view = layout;
        TTAdNative.MAIN.post(() -> listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight));
    }

    /**
     * Shows the rendered ad over the activity; closing it dismisses the ad.
     */
    public void showInteractionExpressAd(Activity activity) {
        interstitial = new Dialog(activity);
        interstitial.setContentView(view);
        interstitial.setOnDismissListener(d -> listener.onAdDismiss());
        interstitial.show();
    }

    private void dislike() {
        if (interstitial != null) {
            interstitial.dismiss();
        } else if (dislikeCallback != null) {
            dislikeCallback.onSelected(0, filterWords.get(0).getName());
        } else if (dislikeDialog != null) {
            dislikeDialog.show();
        }
    }
}
