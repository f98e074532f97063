/*
 * Tells the backend that a reward was earned. reward checks that token, app id and code id are
 * non-empty, then posts them as the form fields token, appid and ad from a new thread and logs the
 * reply or any exception. It uses its own static OkHttpClient, which has no logging interceptor,
 * unlike LogBiz's.
 */
package com.veltatec.wz.walkinggame.biz;

import android.app.Activity;
import android.util.Log;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class RewardBiz {
    Activity mActivity;

    public RewardBiz(Activity activity) {
        mActivity = activity;
    }

    private static OkHttpClient client = new OkHttpClient.Builder().build();

    /**
     * 奖励
     *
     * @param token  用户id
     * @param appId  应用id
     * @param codeId 广告位id
     */
    public void reward(String token, String appId, String codeId) {
        // Any null or empty argument logs and returns before a thread is started.
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(appId) || StringUtils.isEmpty(codeId)) {
            Log.e(LogBiz.class.getName(), "缺少参数");
            return;
        }

        new Thread(() -> {
            try {
                FormBody requestBody = new FormBody.Builder().add("token", token).add("appid", appId).add("ad", codeId).build();
                Request request = new Request.Builder().url("https://backend.example/app/app/saveTencent").post(requestBody).build();
                // Runs blocking inside the thread. A non-success reply is not treated as an error;
                // its body is simply logged.
                Response response = client.newCall(request).execute();
                Log.d(LogBiz.class.getName(), response.body().string());
            } catch (Exception exception) {
                Log.e(LogBiz.class.getName(), exception.getMessage(), exception);
            }

        }).start();
    }
}
