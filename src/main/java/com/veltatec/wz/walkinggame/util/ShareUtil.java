/*
 * Opens a share board offering the WEIXIN and WEIXIN_CIRCLE targets, for either an image given by
 * url or a web link with title, description and a fixed thumbnail. Both methods first check the
 * storage write permission on Android 6.0 and later; when it is denied they hand a Runnable that
 * repeats the same call to BaseActivity.requestPermission and return without sharing. Only share
 * errors are acted on, by logging their message.
 */
package com.veltatec.wz.walkinggame.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.veltatec.wz.walkinggame.R;
import com.veltatec.wz.walkinggame.activity.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {
    public static void shareImage(final Activity context, final String url) {
        // The cast means any caller on API 23 or later without the permission must pass a
        // BaseActivity, or a ClassCastException is thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PackageManager.PERMISSION_DENIED == context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ((BaseActivity) context).requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                @Override
                public void run() {
                    // Calls back into shareImage with the same activity and url, so the permission
                    // check runs again.
                    shareImage(context, url);
                }
            }, null);
            return;
        }
        UMImage image = new UMImage(context, url);
        new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // String.valueOf turns a null message into the text "null" for the log.
                        Log.e("aaab", String.valueOf(throwable.getMessage()));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }

    /**
     * Shares url as a web link; a null title or info leaves that field unset on the UMWeb.
     */
    public static void shareUrl(final Activity context, final String title, final String info, final String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PackageManager.PERMISSION_DENIED == context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ((BaseActivity) context).requestPermission(1, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                @Override
                public void run() {
                    // Re-enters shareUrl with all four original arguments.
                    shareUrl(context, title, info, url);
                }
            }, null);
            return;
        }
        UMWeb web = new UMWeb(url);
        if (title != null) {
            web.setTitle(title);//标题
        }
        if (info != null) {
            web.setDescription(info);//描述
        }
        // The thumbnail is always the app's R.mipmap.share resource, whatever the link.
        web.setThumb(new UMImage(context, R.mipmap.share));  //缩略图
        new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Log.e("aaab", String.valueOf(throwable.getMessage()));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                }).open();
    }
}
