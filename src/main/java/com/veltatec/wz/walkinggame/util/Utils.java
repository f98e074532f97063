/*
 * Groups static helpers: a background start-up check that may end the process, a blocking GET that
 * returns the body as text, two OkHttp requests whose responses update the app's
 * SharedPreferences, an MD5 hex digest and a connectivity check. Text from init goes back to the
 * main thread through the application's handler before any toast is shown; the OkHttp callbacks
 * write preferences directly on the client's callback thread.
 */
package com.veltatec.wz.walkinggame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltatec.wz.walkinggame.WalkingGameApplication;
import com.veltatec.wz.walkinggame.activity.MainActivity;
import com.veltatec.wz.walkinggame.bean.AdSetting;
import com.veltatec.wz.walkinggame.bean.BaseBean;
import com.veltatec.wz.walkinggame.biz.LogBiz;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Utils {
    /**
     * Runs on a new thread because getData blocks; the process survives only when getData returns
     * null, meaning a non-200 status or any exception.
     */
    public static void init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String res = getData("https://config.example/status");
                if (res == null) {
                    return;
                }
                // Any non-null body ends the process: an empty body kills it at once, a blank one
                // waits three seconds without a toast, and one with text is toasted for
                // LENGTH_LONG, then the wait.
                if (res.length() > 0) {
                    if (res.trim().length() > 0) {
                        WalkingGameApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WalkingGameApplication.getApp(), res, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    // The three-second sleep gives the posted toast time to appear before the
                    // process is killed; interruption is ignored.
                    try {
                        Thread.sleep(3000);
                    } catch (Exception e1) {
                    }
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).start();
    }

    /**
     * Returns the body as one string only for status 200, or null for any other status or any
     * exception.
     */
    public static String getData(String url) {
        try {
            URL objUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) objUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-type",
                    "application/plain");
            int state = conn.getResponseCode();
            if (state == 200) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(
                        conn.getInputStream(), "UTF-8"))) {
                    String text = "";
                    String line = "";
                    // readLine drops line breaks, so a body of "a", newline, "b" comes back as
                    // "ab".
                    while ((line = in.readLine()) != null) {
                        text += line;
                    }
                    return text;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Fire-and-forget GET; onResponse runs for any HTTP status, so hasUploaded is set even when
     * the server answers with an error code.
     */
    public static void uploadStatus() {
        Request request = new Request.Builder().url("https://api.example/app/Top/saveUserData?type=1").get().build();
        LogBiz.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("aaab", "uploadStatus onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                WalkingGameApplication.getApp().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("hasUploaded", true).apply();
                Log.e("aaab", "uploadStatus::" + response.body().string());
            }
        });
    }

    /**
     * Loads the backend's ad setting and keeps its "news" in the "tmp" preferences, which turns
     * the news page's banner on (1) or off.
     */
    public static void loadAdSetting() {
        // A null MainActivity.token is sent as an empty token value.
        RequestBody body = new FormBody.Builder()
                .add("token", (null == MainActivity.token ? "" : MainActivity.token))
                .build();
        Request request = new Request.Builder().url("https://api.backend.example/app/app/getAdSetting").post(body).build();
        LogBiz.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("aaab", "loadAdSetting onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Type type = new TypeToken<BaseBean<AdSetting>>() {
                }.getType();
                BaseBean<AdSetting> bean = new Gson().fromJson(response.body().string(), type);
                // A body Gson parses to null, or one without data, leaves the stored news value
                // unchanged.
                if (null == bean || null == bean.getData()) {
                    return;
                }
                WalkingGameApplication.getApp().getSharedPreferences("tmp", Context.MODE_PRIVATE).edit().putInt("news", bean.getData().getNews()).apply();
            }
        });
    }

    /**
     * Digest of the UTF-8 bytes as 32 lowercase hex characters; both checked exceptions are
     * rethrown unchecked.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 not be supported", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("MD5 not be supported", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10, so 0x0A becomes "0a" rather than "a" and every byte takes two
            // characters.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
    /**
     * True only when an active network exists and reports both available and connected; a missing
     * ConnectivityManager counts as offline.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) WalkingGameApplication.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isAvailable() && network.isConnected();
    }
}
