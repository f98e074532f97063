/*
 * Reports ad shows to the backend. Every instance shares one static OkHttpClient whose network
 * interceptor logs full request and response bodies at verbose level. saveAd checks its arguments
 * on the caller's thread, then posts a form on a new thread and logs the reply body or any
 * exception.
 */
package com.veltatec.wz.walkinggame.biz;

import android.app.Activity;
import android.util.Log;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.StringUtils;

public class LogBiz {
    Activity mActivity;

    public LogBiz(Activity activity) {
        mActivity = activity;
    }

    /**
     * Static, so the many short-lived LogBiz objects made per ad show all reuse this one client.
     */
    private static OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new HttpLoggingInterceptor((message) -> {
        Log.v("__interface__", message);
    }).setLevel(HttpLoggingInterceptor.Level.BODY)).build();

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * 保存广告展示
     *
     * @param token    用户id
     * @param adId     广告id
     * @param adSource 1穿山甲 2腾讯
     */
    public void saveAd(String token, String adId, Integer adSource) {
        // An empty or null token or ad id, or a null source, logs and returns without any request.
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(adId) || adSource == null) {
            Log.e(LogBiz.class.getName(), "缺少参数");
            return;
        }

        // execute() blocks, and Android forbids network calls on the main thread, so each call
        // runs on its own new thread.
        new Thread(() -> {
            try {
                // Sends the ad id as the position field and the source as a decimal string, for
                // example 2 becomes "2".
                FormBody requestBody = new FormBody.Builder().add("token", token).add("position", adId).add("type", String.valueOf(adSource)).build();
                Request request = new Request.Builder().url("https://backend.example/app/app/saveAd").post(requestBody).build();
                Response response = client.newCall(request).execute();
                Log.d(LogBiz.class.getName(), response.body().string());
            } catch (Exception exception) {
                Log.e(LogBiz.class.getName(), exception.getMessage(), exception);
            }

        }).start();
    }
}
