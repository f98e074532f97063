/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves. WeChat is absent here:
 * sign-in and sharing answer as when it is not installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share panel: a dialog titled with what is shared, one item a platform. Picking one starts
 * the share, which fails as WeChat is not installed.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle(String.valueOf(media))
                .setItems(names, (dialog, which) -> {
                    if (callback != null) {
                        callback.onStart(platforms[which]);
                        callback.onError(platforms[which], new Throwable(UMShareAPI.NOT_INSTALLED));
                    }
                })
                .show();
    }
}
