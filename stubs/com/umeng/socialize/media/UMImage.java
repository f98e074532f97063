/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves. WeChat is absent here:
 * sign-in and sharing answer as when it is not installed.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share: an address or a drawable resource.
 */
public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return url != null ? url : "res:" + resId;
    }
}
