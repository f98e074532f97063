/*
 * Shows a web page in a WebView next to a circular progress bar, which fills over a period set by
 * the server and then offers a coin reward to tap, plus an optional banner ad that shows and hides
 * on a timer. onCreate loads the page and, when the network is up, calls getData. getData sends
 * one background request for the reward settings, which start `runnable`, and, only when the "tmp"
 * preference "news" equals 1, a second request for ad settings, which start `adRunnable`. Both
 * runnables reschedule themselves until onDestroy removes them. A tap on the bar in its ready
 * state picks an amount in getRedPacket and reports it through postRedPocket.
 */
package com.veltatec.wz.walkinggame.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.veltatec.wz.walkinggame.R;
import com.veltatec.wz.walkinggame.bean.BaseBean;
import com.veltatec.wz.walkinggame.bean.InfoAdBean;
import com.veltatec.wz.walkinggame.bean.RedPacket;
import com.veltatec.wz.walkinggame.biz.CsjBannerBiz;
import com.veltatec.wz.walkinggame.biz.IBannerBiz;
import com.veltatec.wz.walkinggame.biz.LogBiz;
import com.veltatec.wz.walkinggame.biz.TbsBannerBiz;
import com.veltatec.wz.walkinggame.common.ToastCommon;
import com.veltatec.wz.walkinggame.util.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import qiu.niorgai.StatusBarCompat;

public class InfoActivity extends BaseActivity {
    private ImageView wallet;
    private TextView walletInfo;

    /**
     * Null until the reward response arrives; the click listener returns early while it is null.
     */
    private RedPacket redPacket;
    private String userId;
    private Handler handler = new Handler();
    /**
     * Fill percentage from 0 to 100, shared by `runnable` and the click listener; a tap counts
     * only while it is 0.
     */
    private float progress = 0;
    /**
     * Full fill time in milliseconds (refresh seconds × 1000); set only when refresh > 0, which is
     * also the only case that starts `runnable`.
     */
    private int allTime = 0;
    /* 表示loop的间隔*/
    private int delayed = 500;
    /**
     * Milliseconds the ready state is held before the next fill starts (wait seconds × 1000).
     */
    private int walletWaitTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(this);

        // Passed on to the ad setup in initAd.
        userId = getIntent().getStringExtra("userId");

        bannerContainer = findViewById(R.id.banner_container);
        progressBarWrap = findViewById(R.id.progressBarWrap);
        bannerClose = findViewById(R.id.banner_close);

        // Closing the banner hides the close button and the container, and makes the progress bar
        // tappable again.
        bannerClose.setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            hideSearchPageNativeBannerAd();
        });

        webView = findViewById(R.id.webView);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    // loading is assigned further down in onCreate, so this callback checks it
                    // before hiding the overlay.
                    if (null != loading){
                        loading.setVisibility(View.GONE);
                    }
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // Appends an app marker to the default user agent string that the page receives.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " app/android/WalkingGame");
        String url = "http://app.ai-cc.cn/app_id-YOUR_APP_ID--app_secret-YOUR_APP_SECRET--aid-88--cid-YOUR_CID.html";

        webView.loadUrl(url);

        walletInfo = findViewById(R.id.walletInfo);
        wallet = findViewById(R.id.wallet);

        progressBar = findViewById(R.id.circularProgressBar);
        // Stays hidden until the reward settings arrive and getData starts the fill cycle.
        progressBar.setVisibility(View.GONE);
        progressBar.setOnClickListener(onClickListener);

        loading = findViewById(R.id.loading);

        // With no network the data is never fetched, so the bar stays hidden and no ad is
        // scheduled.
        if (Utils.isNetworkAvailable()) {
            loading.setVisibility(View.VISIBLE);
            getData();
        } else {
            ToastCommon.showToast(InfoActivity.this, "无网络");
        }


        // Steps back through the WebView history first and closes the screen only when there is no
        // earlier page.
        findViewById(R.id.back).setOnClickListener(view -> {
            if (null != webView && webView.canGoBack()) {
                webView.goBack();
                return;
            }
            finish();
        });
    }

    /**
     * Each tick redraws the filling look and adds 100 × delayed / allTime percent. For example,
     * refresh 30 gives allTime 30000, so each 500 ms tick adds about 1.67 and 60 ticks reach 100.
     * At 100 it switches to the ready look, resets progress to 0 and waits walletWaitTime. The
     * next tick then starts a new fill whether or not the reward was claimed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (progress == 0) {
                Log.e("aaab", "开始转圈");
            }
            progressBarWrap.setBackgroundResource(R.drawable.radius_circle);
            walletInfo.setTextColor(Color.RED);
            wallet.setVisibility(View.VISIBLE);
            walletInfo.setText("");

            // 100f forces float division so small steps are not truncated to 0; allTime is
            // non-zero because this runs only after refresh > 0.
            progress += 100f * delayed / allTime;
            if (progress > 100) {
                progress = 100;
            }
            progressBar.setProgress(progress);

            if (progress < 100) {
                handler.postDelayed(runnable, delayed);
            } else {
                Log.e("aaab", "转圈结束，显示领取界面," + walletWaitTime / 1000 + "秒后继续转圈");
                walletInfo.setText("领取");
                progressBarWrap.setBackgroundResource(R.drawable.radius_circle_red);
                walletInfo.setTextColor(Color.WHITE);
                wallet.setVisibility(View.GONE);

                // Resetting to 0 here, with the label set to "领取", is the exact state the click
                // listener accepts.
                progress = 0;
                handler.postDelayed(runnable, walletWaitTime);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (null == redPacket) {
                return;
            }

            // The label is empty while filling and shows the amount after a claim, so taps at any
            // other time and repeated taps are ignored.
            if (progress != 0 || !"领取".contentEquals(walletInfo.getText())) {
                return;
            }

            // The coin sound plays only if MainActivity has loaded it.
            if (null != MainActivity.soundPool && MainActivity.jinBiId > 0) {
                MainActivity.soundPool.play(MainActivity.jinBiId, 1f, 1f, 1, 0, 1);
            }

            wallet.setVisibility(View.GONE);
            String text = InfoActivity.this.getRedPacket();

            Log.e("aaab", "领取" + text);
            walletInfo.setText(text);

            // Removing pending callbacks cancels the walletWaitTime delay; the fill restarts after
            // 3 s, and the amount stays shown until then.
            progress = 0;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 3000);

            progressBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Milliseconds between banner show/hide toggles (ad wait seconds × 1000).
     */
    private int adWaitTime;

    /**
     * Flips the banner's visibility on each run and makes the bar untappable while the banner
     * shows; it reschedules itself on the container.
     */
    private Runnable adRunnable = new Runnable() {
        public void run() {
            if (bannerContainer.getVisibility() == View.VISIBLE) {
                bannerContainer.setVisibility(View.GONE);
                progressBar.setClickable(true);
                Log.e("aaab", "隐藏广告，添加事件");

            } else {
                bannerContainer.setVisibility(View.VISIBLE);
                progressBar.setClickable(false);
                Log.e("aaab", "显示广告，移除事件");
            }
            bannerContainer.postDelayed(this, adWaitTime);
        }
    };

    /**
     * Both runnables reschedule themselves forever, so they must be removed here or they keep
     * touching this screen's views after it is gone.
     */
    @Override
    protected void onDestroy() {
        if (progressBar != null) {
            handler.removeCallbacks(runnable);
        }

        if (bannerContainer != null) {
            bannerContainer.removeCallbacks(adRunnable);
        }
        super.onDestroy();
    }

    /**
     * Type 1 uses CsjBannerBiz sized 600×90, type 2 uses TbsBannerBiz, and any other type shows no
     * ad.
     */
    private void initAd(int type, String adId, String userId) {
        IBannerBiz iBannerBiz = null;
        if (1 == type) {
            CsjBannerBiz csjBannerBiz = CsjBannerBiz.getInstance(InfoActivity.this, bannerContainer, userId, adId);
            iBannerBiz = csjBannerBiz;
            csjBannerBiz.setSize(600, 90);
        } else if (2 == type) {
            iBannerBiz = TbsBannerBiz.getInstance(InfoActivity.this, bannerContainer, userId, adId);
        }

        if (null != iBannerBiz) {
            iBannerBiz.showAd();
        }
    }

    /**
     * Looks up the container if it is not yet assigned, hides it and its close button, and
     * restores taps on the bar.
     */
    public void hideSearchPageNativeBannerAd() {
        if (bannerContainer == null) {
            bannerContainer = findViewById(R.id.banner_container);
        }

        bannerContainer.setVisibility(View.GONE);
        if (null != bannerClose) {
            bannerClose.setVisibility(View.GONE);
        }

        progressBar.setClickable(true);
    }

    @Override
    public void adClick() {
        hideSearchPageNativeBannerAd();
    }

    @Override
    public void dislike() {
        hideSearchPageNativeBannerAd();
    }

    private View loading;
    private WebView webView;
    private CircularProgressBar progressBar;
    private RelativeLayout bannerContainer;
    private View progressBarWrap;
    private View bannerClose;

    /**
     * A null token is sent as an empty string; the same form body is reused for the ad request.
     */
    public void getData() {
        RequestBody body = new FormBody.Builder()
            .add("token", (null == MainActivity.token ? "" : MainActivity.token))
            .build();

        Request request = new Request.Builder()
            .url("https://api.backend.example/app/app/getNewsReward")
            .post(body)
            .build();

        Call call = LogBiz.getClient().newCall(request);
        // OkHttp runs these callbacks on a background thread, so view changes go through
        // runOnUiThread or View.post.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If the screen is closing, the response is closed unread and nothing is started.
                if (InfoActivity.this.isFinishing()) {
                    response.close();
                    return;
                }
                String responseData = response.body().string();
                if (null == responseData) {
                    return;
                }

                Type type = new TypeToken<BaseBean<RedPacket>>() {
                }.getType();
                BaseBean<RedPacket> bean = new Gson().fromJson(responseData, type);
                if (null == bean || null == bean.getData()) {
                    return;
                }

                redPacket = bean.getData();

                // With refresh ≤ 0 the cycle never starts, which also keeps allTime from being 0
                // in runnable.
                if (redPacket.getRefresh() > 0) {
                    allTime = redPacket.getRefresh() * 1000;
                    walletWaitTime = redPacket.getWait() * 1000;

                    InfoActivity.this.runOnUiThread(() -> {
                        progress = 0;
                        handler.post(runnable);
                        progressBar.setVisibility(View.VISIBLE);
                    });
                }

            }
        });


        // The preference defaults to 2, so when it is unset the ad request is skipped.
        if (1 == InfoActivity.this.getSharedPreferences("tmp", Context.MODE_PRIVATE).getInt("news", 2)) {
            Request adRequest = new Request.Builder()
                .url("https://api.backend.example/app/app/getNewsAd")
                .post(body)
                .build();

            Call adCall = LogBiz.getClient().newCall(adRequest);
            adCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (InfoActivity.this.isFinishing()) {
                        response.close();
                        return;
                    }
                    String responseData = response.body().string();
                    if (null == responseData) {
                        return;
                    }

                    Type type = new TypeToken<BaseBean<InfoAdBean>>() {
                    }.getType();
                    BaseBean<InfoAdBean> bean = new Gson().fromJson(responseData, type);
                    if (null == bean || null == bean.getData()) {
                        return;
                    }

                    adWaitTime = bean.getData().getWait() * 1000;

                    // The ad is set up but kept hidden; the first toggle, after the server's
                    // "first" seconds, shows it.
                    bannerContainer.post(() -> {
                        initAd(bean.getData().getType(), bean.getData().getAd(), userId);
                        bannerContainer.setVisibility(View.GONE);

                        int first = bean.getData().getFirst() * 1000;
                        bannerContainer.postDelayed(adRunnable, first);
                    });
                }
            });
        }


    }

    /**
     * Type 1 pays max, type 2 pays a random value from min to max when min ≤ max, and anything
     * else pays 1. Example: min 10, max 50; nextInt(50) gives 0–49, % 41 gives 0–40, so the amount
     * is 10–50. The amount is reported to the server before the "+N金币" label is returned.
     */
    private String getRedPacket() {
        if (null == redPacket) {
            return "";
        }
        int money = 1;
        if (redPacket.getType() == 1) {
            money = redPacket.getMax();
        } else if (redPacket.getType() == 2) {
            if (redPacket.getMin() <= redPacket.getMax()) {
                Random random = new Random();

                int temp = random.nextInt(redPacket.getMax()) % (redPacket.getMax() - redPacket.getMin() + 1);
                money = redPacket.getMin() + temp;
            }
        }

        postRedPocket(money);

        return "+" + money + "金币";
    }


    /**
     * Sends the token and amount; a network failure shows the exception message as a toast,
     * otherwise the server's msg is shown.
     */
    private void postRedPocket(int money) {
        RequestBody body = new FormBody.Builder()
            .add("token", (null == MainActivity.token ? "" : MainActivity.token))
            .add("reward", String.valueOf(money))
            .build();

        Request request = new Request.Builder()
            .url("https://api.backend.example/app/app/saveNewsReward")
            .post(body)
            .build();

        Call call = LogBiz.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                InfoActivity.this.runOnUiThread(() -> ToastCommon.showToast(InfoActivity.this.ctx, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseInfo = response.body().string();

                if (null == responseInfo) {
                    return;
                }
                BaseBean bean = new Gson().fromJson(responseInfo, BaseBean.class);
                // No toast appears when there is no message or the screen is closing.
                if (null == bean || null == bean.getMsg() || InfoActivity.this.isFinishing()) {
                    return;
                }

                InfoActivity.this.runOnUiThread(() -> {
                    ToastCommon.showToast(InfoActivity.this.ctx, bean.getMsg());
                });
            }
        });
    }


}
