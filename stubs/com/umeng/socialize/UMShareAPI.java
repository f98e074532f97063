/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves. WeChat is absent here:
 * sign-in and sharing answer as when it is not installed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in: answers onError as when WeChat is missing, unless a test has handed in the profile
 * that the platform would give; then onComplete with it.
 */
public class UMShareAPI {
    static final String NOT_INSTALLED = "没有安装微信";
    public static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;
    private final Map<SHARE_MEDIA, Map<String, String>> profiles = new HashMap<>();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * For tests: the profile that signing in with the platform gives (null: none).
     */
    public void setProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        profiles.put(platform, profile);
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> profile = profiles.get(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (profile == null) {
                listener.onError(platform, ACTION_GET_INFO, new Throwable(NOT_INSTALLED));
            } else {
                listener.onComplete(platform, ACTION_GET_INFO, new HashMap<>(profile));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
