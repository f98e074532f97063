/*
 * Hosts the game's web page in a WebView and exposes a JavaScript bridge, AppInterface, through
 * which the page triggers reward-video, banner, dialog and interstitial ads, WeChat login and
 * mini-program launches, sharing, upgrade checks and status-bar colour changes. Bridge methods are
 * called off the UI thread, so each one that touches views posts its work with runOnUiThread. The
 * activity and the page share state in both directions. Static user fields set by bridge calls
 * feed the login request, and the isGoVideo and needRefresh flags set by bridge calls make
 * onResume call back into the page and onStart reload it. A load failure replaces the page with a
 * blank one and shows a tappable error view that retries the same URL.
 */
package com.veltatec.wz.walkinggame.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iBookStar.views.YmConfig;
import com.ss.android.common.lib.EventUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltatec.wz.walkinggame.Constant;
import com.veltatec.wz.walkinggame.R;
import com.veltatec.wz.walkinggame.biz.CsjBannerBiz;
import com.veltatec.wz.walkinggame.biz.CsjRewardVideoBiz;
import com.veltatec.wz.walkinggame.biz.IRewardVideoBiz;
import com.veltatec.wz.walkinggame.biz.LogBiz;
import com.veltatec.wz.walkinggame.biz.TbsRewardVideoBiz;
import com.veltatec.wz.walkinggame.common.ToastCommon;
import com.veltatec.wz.walkinggame.util.ShareUtil;
import com.veltatec.wz.walkinggame.util.Utils;
import com.veltatec.wz.walkinggame.views.AdDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

import qiu.niorgai.StatusBarCompat;

public class MainActivity extends BaseAdActivity implements EasyPermissions.PermissionCallbacks, IWXAPIEventHandler {

    /**
     * Sound id returned by soundPool.load for the coin sound; static, so it is shared with the
     * pool across activity instances, and checked for being positive before playing.
     */
    public static int jinBiId;
    public static SoundPool soundPool;
    @BindView(R.id.web_container)
    WebView webView;
    @BindView(R.id.pb_loading)
    AVLoadingIndicatorView pbLoading;
    @BindView(R.id.ad_box)
    FrameLayout adBox;
    /**
     * Page address fixed in onCreate and reused by the error retry and reloadPage; the debug
     * dialog loads another address without changing this field.
     */
    String url;
    IWXAPI api;
    AdDialog infoDialog;
    /**
     * Set by popAdWithInspire when an ad is shown; onResume consumes it once to tell the page
     * through videoEnd() that the user came back from the video.
     */
    private boolean isGoVideo;//是否调用过看广告了

    /**
     * Static login data from initData, read by loginServerByWexin; it stays null until the page
     * calls initData, and is then sent as an empty string.
     */
    public static String token;
    public static String mobile_code;
    /**
     * Last non-null user id passed by any ad bridge call; goInfo() with no argument falls back to
     * it.
     */
    public static String userIdVal;

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        if (isGoVideo && webView != null) {
            // Reset before calling the page, so a later resume without a new ad does not report
            // videoEnd() again.
            isGoVideo = false;
            Log.e("aaab","调用videoEnd()");
            webView.evaluateJavascript("javascript:videoEnd()", null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // needRefresh is set after launching a WeChat mini program, so the page reloads once when
        // the user returns to this activity.
        if (needRefresh) {
            needRefresh = false;
            reloadPage();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is a field initialiser, so it already exists here; it is unregistered in
        // onDestroy.
        registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        setContentView(R.layout.activity_main);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        StatusBarCompat.changeToLightStatusBar(this);

        // Binding must come before initWebView and the listeners below, which all dereference the
        // bound views.
        ButterKnife.bind(this);
        Log.e("aaab","channel=1");
        //权限处理
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_FINE_LOCATION};
        // Request code 1; the result comes back through onRequestPermissionsResult and is only
        // logged, so startup carries on whether or not the permissions are granted.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 已经申请过权限，做想做的事
            Log.e("aaab","已有权限");
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(this, "申请权限", 1, perms);
        }

        // Looked up before initWebView because the WebView error callbacks show errorWrap.
        errorWrap = findViewById(R.id.errorWrap);
        errorText = findViewById(R.id.errorText);
        // Tapping the error text hides the error view and retries url, the same address the first
        // load used.
        errorText.setOnClickListener(view -> {
            if (webView != null && url != null) {
                if (errorWrap != null) {
                    errorWrap.setVisibility(View.GONE);
                }
                webView.loadUrl(url);
            }
        });

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Handles a WeChat callback carried by the intent that started this activity; later ones
        // arrive through onNewIntent.
        api.handleIntent(getIntent(), this);


        CharSequence extraUrl = getIntent().getCharSequenceExtra("url");
        // A "url" extra in the launching intent overrides the default page address; url must be
        // set before initWebView, which loads it.
        url = extraUrl != null ? extraUrl.toString() : Constant.getUrl();

        initWebView();
        webView.setOnLongClickListener(this::onSettingLongClick);

        boolean hasUploaded = getSharedPreferences("data", MODE_PRIVATE).getBoolean("hasUploaded", false);
        if (!hasUploaded) {
            Utils.uploadStatus();
        }
        // Posting through the WebView runs the upgrade check on the main thread one second after
        // startup.
        webView.postDelayed(() -> Beta.checkUpgrade(false, false), 1000);

        // The pool is static, so a pool left by an earlier instance is released before a new one
        // replaces it; maxStreams 1 lets only one sound play at a time.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        jinBiId = soundPool.load(this, R.raw.jinbi, 1); //需要读取空间

        Utils.init();
        Utils.loadAdSetting();

        EventUtils.setPurchase(null, null, null, 1, null, null, true, 1);
        // The indicator stays visible until the page calls hideLoading or a load error hides it.
        pbLoading.setVisibility(View.VISIBLE);
    }

    private boolean onSettingLongClick(View view) {
        openSetting();
        // Returning false leaves the long press unconsumed, so the WebView's own long-press
        // handling still runs after the dialog opens.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent before the WeChat API reads
        // it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share library can finish authorisation or share flows it
        // started, such as the login in wexinLogin.
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }

    private void initWebView() {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            AppInterface appInterface = new AppInterface(this);
            // The object is reachable from page scripts as appInterface; only its methods marked
            // @JavascriptInterface are callable.
            webView.addJavascriptInterface(appInterface, "appInterface");//必须声明为public，否则调用无效
            // Appending a marker to the default user agent lets the page detect that it runs
            // inside this app.
            settings.setUserAgentString(settings.getUserAgentString() + " app/android/WalkingGame");
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }


                // Compares the target host with the current page's host. A link on the same host
                // loads in this WebView and keeps the bridge, and a link to another host opens in
                // an external app through ACTION_VIEW. Returning true in both branches stops the
                // WebView from loading the URL itself.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //只在本站内跳转，其他网站交给浏览器打开，不带 appInterface
                    if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                        view.loadUrl(url);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    return true;
                }

                // Only main-frame failures count, so a failed image or script leaves the page in
                // place. Loading about:blank puts a blank page behind the app's error view in
                // place of the WebView's own error page.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    //主页面加载失败时显示错误页
                    if (request.isForMainFrame()) {
                        view.loadUrl("about:blank");
                        errorWrap.setVisibility(View.VISIBLE);
                        if (pbLoading != null) {
                            pbLoading.hide();
                        }
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    int code = errorResponse.getStatusCode();
                    // Only 404 and 500 on the main frame show the error view; a 403 or 502, for
                    // example, leaves the returned page displayed.
                    if (request.isForMainFrame() && (404 == code || 500 == code)) {
                        view.loadUrl("about:blank");
                        errorWrap.setVisibility(View.VISIBLE);
                        if (pbLoading != null) {
                            pbLoading.hide();
                        }
                    }
                }

            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Keeps the WebView hidden while a load is below 100 percent, so partly
                    // rendered pages are never shown.
                    if (newProgress < 100) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }

                // The request-based onReceivedError and onReceivedHttpError overloads used above
                // exist only from API 23. On older versions, a title containing an error code or
                // an error phrase triggers the same error handling instead.
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    //6.0以下版本通过标题判断页面加载失败
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                            view.loadUrl("about:blank");
                            errorWrap.setVisibility(View.VISIBLE);
                            if (pbLoading != null) {
                                pbLoading.hide();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public WebView getWebView() {
        // Returns the view bound in onCreate; it is null before ButterKnife.bind runs.
        return webView;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registers the app with WeChat again each time a broadcast with the action registered
            // in onCreate arrives.
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    };

    private View errorWrap;
    private TextView errorText;


    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.getSettings().setLightTouchEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver registered in onCreate does not leak.
        unregisterReceiver(receiver);
        if (webView != null) {
            // Passing true also clears disk cache files; after destroy the WebView must not be
            // used.
            webView.clearCache(true);
            webView.destroy();
        }
        super.onDestroy();
    }

    //连续快速按下音量减键，显示调试信息
    private long lastVolumeDownTime;
    private int volumeDownCount;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            // Counts presses that arrive within 500 ms of the previous one, and a slower press
            // resets the chain. The first press of a chain leaves the count at 0, so the debug
            // toast appears on the seventh quick press, when the count reaches 6. The key is not
            // consumed here and falls through to super.onKeyDown.
            if (System.currentTimeMillis() - lastVolumeDownTime < 500) {
                volumeDownCount++;
                if (volumeDownCount > 5) {
                    volumeDownCount = 0;
                    Toast.makeText(ctx, "网页地址:https://app.example/index/index/tx14.html\n渠道1\n广告5038604\n编译时间2020-01-19 16:33:43\n版本1.4/20007",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                volumeDownCount = 0;
            }
            lastVolumeDownTime = System.currentTimeMillis();
        }

        // Back first walks the WebView history; only when there is none left does it call exit().
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {// 表示按返回键
            webView.goBack(); // 后退
            return true; // 已处理
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //微信回调
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only mini-program launch responses are handled; extMsg carries data the mini program
        // returned and is only logged.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg; //小程序返回的参数
            Log.d(MainActivity.class.getName(), String.valueOf(extraData));
        }
    }


    /**
     * Set by popAdWithWechat on the bridge thread and consumed by onStart.
     */
    private boolean needRefresh;

    /**
     * 重新加载页面（广告弹窗显示时不刷新）
     */
    public void reloadPage() {
        // While the embedded ad dialog is showing, the reload is skipped, so a refresh request
        // made during the dialog is dropped, not deferred.
        if ( infoDialog == null || !infoDialog.isShowing()) {
            if(webView!=null) {
                webView.loadUrl(url);
            }
        }
    }

    class AppInterface {
        /**
         * Held for the AdDialog builder, which takes the activity as its context.
         */
        MainActivity activity;

        public AppInterface(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Three-argument form for pages that pass no noCallback value; it delegates with null, so
         * videoEnd() will be called on return.
         */
        @JavascriptInterface
        public void popAdWithInspire(String userId, String adSource, String codeId) {
            if (userId != null) {
                userIdVal = userId;
            }
            popAdWithInspire(userId, adSource, codeId, null);
        }

        @JavascriptInterface
        public void popAdWithInspire(String userId, String adSource, String codeId, String noCallback) {
            if (userId != null) {
                userIdVal = userId;
            }
            // Bridge calls run on a WebView background thread, and the ad has to be shown from the
            // UI thread.
            runOnUiThread(() -> {
                //传"1"时返回页面后不调用videoEnd()
                if (noCallback == null || !"1".equals(noCallback)) {
                    // Any noCallback other than "1", including null, arms videoEnd() for the next
                    // onResume; "1" leaves the flag as it was.
                    isGoVideo = true;
                }
                IRewardVideoBiz biz = null;
                // adSource picks the ad provider: "toutiao" and "eqqads" each map to a
                // reward-video implementation, and any other value shows nothing, even though
                // isGoVideo may already be set.
                if ("toutiao".equals(adSource)) {
                    biz = CsjRewardVideoBiz.getInstance(MainActivity.this, userId, codeId);
                } else if ("eqqads".equals(adSource)) {
                    biz = TbsRewardVideoBiz.getInstance(MainActivity.this, userId, codeId);
                }
                if (biz != null) {
                    biz.showAd();
                }
            });
        }



        /**
         * Shorter overloads fill the missing bookid and last argument with null.
         */
        @JavascriptInterface
        public Boolean popAdWithEmbed(String userId, String title, String author, String coverUrl) {
            return popAdWithEmbed(userId, title, author, coverUrl, null, null);
        }

        @JavascriptInterface
        public Boolean popAdWithEmbed(String userId, String title, String author, String coverUrl, String bookid) {
            return popAdWithEmbed(userId, title, author, coverUrl, bookid, null);
        }

        /**
         * Returns true at once, before the dialog exists, because the dialog is created later on
         * the UI thread. The coin sound plays one second after the dialog is shown, and only if
         * the sound loaded with a positive id. The dialog is kept in infoDialog so reloadPage can
         * tell whether it is on screen.
         */
        @JavascriptInterface
        public Boolean popAdWithEmbed(String userId, String title, String author, String coverUrl, String bookid, String junk) {
            if (userId != null) {
                userIdVal = userId;
            }
            runOnUiThread(() -> {
                infoDialog = new AdDialog.Builder(activity, author, userId, coverUrl, title, bookid, junk).create();
                infoDialog.show();
                webView.postDelayed(() -> {
                    if (jinBiId > 0) {
                        soundPool.play(jinBiId, 1.0F, 1.0F, 1, 0, 1.0F);
                    }
                }, 1000);
            });
            return true;
        }



        //唤醒微信
        @JavascriptInterface
        public void popAdWithWechat(String userName, String path) {
            // Runs directly on the bridge thread; a failure while building or sending the request
            // is only logged, and needRefresh then stays unset.
            try {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                req.path = path;                  //拉起小程序页面的可带参路径
                // Always opens the released version of the mini program.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);

                // The page reloads on the next onStart, which comes when the user returns from
                // WeChat.
                needRefresh = true;
            } catch (Exception e) {
                Log.e(MainActivity.class.getName(), e.getMessage(), e);
            }
        }

        //调用微信登录
        @JavascriptInterface
        public void loginByWexin() {
            Log.e("aaab", "js调用loginByWexin");
            // Login runs on the UI thread; its outcome reaches the page only through istrue()
            // after the server accepts it.
            runOnUiThread(() -> MainActivity.this.wexinLogin());
        }

        //获取推送cid
        @JavascriptInterface
        public String getCid() {
            // Returns "" when no push id has been stored; reading preferences needs no UI thread.
            SharedPreferences sp = getSharedPreferences("push", MODE_PRIVATE);
            return sp.getString("cid", "");
        }

        //刷新页面
        @JavascriptInterface
        public void refresh() {
            Log.e("aaab","JavascriptInterface->refresh");
            runOnUiThread(() -> MainActivity.this.reloadPage());
        }

        //保存登录数据
        @JavascriptInterface
        public void initData(String token, String mobile_code) {
            // Stored both in the statics used by loginServerByWexin and in the "data" preferences;
            // apply() writes asynchronously.
            MainActivity.token = token;
            MainActivity.mobile_code = mobile_code;
            getSharedPreferences("data", MODE_PRIVATE).edit().putString("token", MainActivity.token)
                    .putString("mobile_code", MainActivity.mobile_code)
                    .apply();
            YmConfig.setOutUserId(token);
        }

        @JavascriptInterface
        public void setStatusColor(String color) {
            if (color == null) {
                return;
            }
            runOnUiThread(() -> {
                try {
                    // A value without a leading "#" resets to white with the light status-bar
                    // mode, so "red", for example, is never parsed. A "#" value goes to
                    // Color.parseColor; a malformed one such as "#12" throws
                    // IllegalArgumentException, which is caught and printed, and the status-bar
                    // mode is left unchanged.
                    if (!color.startsWith("#")) {
                        StatusBarCompat.setStatusBarColor(ctx, Color.WHITE);
                        StatusBarCompat.changeToLightStatusBar(ctx);
                    } else {
                        StatusBarCompat.setStatusBarColor(ctx, Color.parseColor(color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void shareUrl(String title, String desc, String link) {
            // Only a null link is rejected; title and desc go to ShareUtil as given.
            if (link == null) {
                return;
            }
            runOnUiThread(() -> ShareUtil.shareUrl(ctx, title, desc, link));
        }

        @JavascriptInterface
        public void shareImage(String src) {
            if (src == null) {
                return;
            }
            runOnUiThread(() -> ShareUtil.shareImage(ctx, src));
        }

        @JavascriptInterface
        public void checkUpdate() {
            runOnUiThread(() -> {
                Log.e("aaab", "js调用检查更新");
                // Unlike the delayed check in onCreate, this call passes true as its first
                // argument.
                Beta.checkUpgrade(true, false);
            });
        }

        //广告
        @JavascriptInterface
        public void showSearchPageBannerAd(String userId, String slotId, String w, String h) {
            if (userId != null) {
                userIdVal = userId;
            }
            // This variant always uses a bottom margin of 200; the width, height and margin
            // strings are parsed later on the UI thread.
            runOnUiThread(() -> showSearchPageNativeBannerAd(userId, slotId, w, h, "200"));
        }

        @JavascriptInterface
        public void showSearchPageBannerAdWithBottom(String userId, String slotId, String w, String h, String marginBottom) {
            if (userId != null) {
                userIdVal = userId;
            }
            runOnUiThread(() -> showSearchPageNativeBannerAd(userId, slotId, w, h, marginBottom));
        }


        @JavascriptInterface
        public void hideSearchPageBannerAd() {
            runOnUiThread(() -> {
                Log.e("aaab", "js调用：隐藏搜索页广告");
                hideSearchPageNativeBannerAd();
            });

        }

        @JavascriptInterface
        public void finishApp() {
            Log.e("aaab", "js调用：finishApp");
            // finish runs on the UI thread, so the bridge call returns before the activity closes.
            runOnUiThread(MainActivity.this::finish);
        }

        @JavascriptInterface
        public void readBook() {
            runOnUiThread(() -> {
                Log.e("aaab", "js调用：看小说");
                openReadBook();
            });
        }

        //打开资讯页面
        @JavascriptInterface
        public void goInfo() {
            Log.e("aaab", "goInfo::userIdVal=" + userIdVal);
            // Uses whatever user id an earlier ad call stored; this is null if none has been
            // stored in this process.
            goInfo(userIdVal);
        }

        @JavascriptInterface
        public void goInfo(String userId) {
            Log.e("aaab", "js调用：打开资讯" + userId);
            // Skips starting a new activity once this one is finishing.
            if (MainActivity.this.isFinishing()) {
                return;
            }
            runOnUiThread(() -> MainActivity.this.startActivity(new Intent(ctx, InfoActivity.class).putExtra("userId", userId)));
        }

        //隐藏loading
        @JavascriptInterface
        public void hideLoading() {
            Log.e("aaab", "js调用：隐藏进度条");
            // Returns early once finishing; the hide itself must run on the UI thread.
            if (MainActivity.this.isFinishing()) {
                return;
            }
            runOnUiThread(() -> {
                if (pbLoading != null) {
                    pbLoading.hide();
                }
            });
        }

        @JavascriptInterface
        public void tuiaChouJiang(String params) {
            Log.e("aaab", "js调用：推啊广告");
            runOnUiThread(() -> MainActivity.this.tuiaTmitad(params));
        }

        //穿山甲插屏视频
        @JavascriptInterface
        public void showCSJInserdAd(String ts) {
            // Shorter overloads fill the missing image and extra arguments with null before
            // reaching the four-argument form.
            showCSJInserdAd(ts, null, null, null);
        }

        @JavascriptInterface
        public void showCSJInserdAd(String ts, String img) {
            showCSJInserdAd(ts, img, null, null);
        }

        @JavascriptInterface
        public void showCSJInserdAd(String ts, String img, String sub) {
            showCSJInserdAd(ts, img, sub, null);
        }

        @JavascriptInterface
        public void showCSJInserdAd(String ts, String img, String sub, String girl) {
            Log.e("aaab", "js调用：穿山甲插屏广告" + ts + ";img=" + img + ";top=" + sub + ";topImg=" + girl);
            runOnUiThread(() -> MainActivity.this.csjInserdAd(ts, img, sub, girl));
        }

    }


    //微信登录
    public void wexinLogin() {
        // Asks the share library to authorise when fetching user info; the result arrives in
        // umAuthListener.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(ctx).setShareConfig(config);
        UMShareAPI.get(getApplicationContext()).getPlatformInfo(ctx, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    //微信授权回调
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // A null result map ends the login silently; a non-null one is posted to the server.
            if (map != null) {
                loginServerByWexin(map);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Shows the error's message as a toast; onStart and onCancel do nothing.
            ToastCommon.showToast(ctx, throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    //微信成功之后请求登录
    private void loginServerByWexin(Map<String, String> map) {
        // OkHttp's execute() blocks, and Android refuses network access on the main thread, so the
        // request runs on a new thread and each UI step below is posted back.
        new Thread(() -> {
            try {
                // Each missing field, and a null token or mobile_code, is sent as an empty string;
                // gender maps "男" to 1, "女" to 2 and anything else, including null, to 0.
                FormBody body = new FormBody.Builder()
                        .add("token", token == null ? "" : token)
                        .add("mobile_code", mobile_code == null ? "" : mobile_code)
                        .add("openid", map.get("openid") == null ? "" : map.get("openid"))
                        .add("unionid", map.get("unionid") == null ? "" : map.get("unionid"))
                        .add("nickname", map.get("name") == null ? "" : map.get("name"))
                        .add("avatarurl", map.get("iconurl") == null ? "" : map.get("iconurl"))
                        .add("gender", String.valueOf("男".equals(map.get("gender")) ? 1 : ("女".equals(map.get("gender")) ? 2 : 0)))
                        .add("province", map.get("province") == null ? "" : map.get("province"))
                        .add("city", map.get("city") == null ? "" : map.get("city"))
                        .add("country", map.get("country") == null ? "" : map.get("country"))
                        .build();

                final Request.Builder builder = new Request.Builder().url("https://app.example/app/user/wechatLogin").post(body);
                Request request = builder.build();

                Response response = LogBiz.getClient().newCall(request).execute();
                String ret = response.body().string();
                Log.e("aaab","loginServerByWexin"+ret);
                if (ret != null) {
                    // Success is detected by the raw substring "code":200 in the body, not by
                    // parsing JSON, so a body written as "code": 200 with a space does not match.
                    // On success the page is told through istrue().
                    if (ret.contains("\"code\":200")) {
                        EventUtils.setRegister("weixin", true);
                        if (!MainActivity.this.isFinishing()) {
                            if(webView!=null) {
                                Log.e("aaab","javascript:istrue()");
                                runOnUiThread(()->webView.evaluateJavascript("javascript:istrue()", null));

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Network and read errors are shown as a toast on the UI thread.
                runOnUiThread(() -> ToastCommon.showToast(ctx, e.getMessage()));
            }

        }).start();
    }

    private ViewGroup bannerContainer;
    private View bannerClose;


    /**
     * w, h and marginBottom must be decimal integer strings; Integer.parseInt throws
     * NumberFormatException for anything else before any view changes. Height and margin are
     * applied as layout pixels, and the container's layout params must be RelativeLayout ones for
     * the cast below.
     */
    public void showSearchPageNativeBannerAd(String userId, String slotId, String w, String h, String marginBottom) {
        int wInt = Integer.parseInt(w);
        int hInt = Integer.parseInt(h);
        int marginBottomInt = Integer.parseInt(marginBottom);
        if (bannerContainer == null) {
            bannerContainer = findViewById(R.id.banner_container);
        }

        // The close listener is attached only on first use, because bannerClose stays cached
        // afterwards.
        if (bannerClose == null) {
            bannerClose = findViewById(R.id.banner_close);
            bannerClose.setOnClickListener(v -> {
                v.setVisibility(View.GONE);
                hideSearchPageNativeBannerAd();
            });
        }
        bannerContainer.setVisibility(View.VISIBLE);


        // A height of 0 or less keeps the current layout, and a margin of 0 or less keeps the
        // previous margins. For example, h "150" with marginBottom "0" sets the height to 150 and
        // leaves the old bottom margin.
        if (hInt > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
            layoutParams.height = hInt;
            if (marginBottomInt > 0) {
                layoutParams.setMargins(0, 0, 0, marginBottomInt);
            }
            bannerContainer.setLayoutParams(layoutParams);
        }
        CsjBannerBiz csjBannerBiz = CsjBannerBiz.getInstance(this,bannerContainer,userId,slotId);
        // When no banner instance is returned, the container stays visible but empty and the close
        // button is not shown.
        if (csjBannerBiz == null) {
            return;
        }
        if (null != bannerClose) {
            csjBannerBiz.setSize(wInt, hInt);
            csjBannerBiz.showAd();
            bannerClose.setVisibility(View.VISIBLE);
        }
    }

    public void hideSearchPageNativeBannerAd() {
        // Looks the container up here too, because the page may hide the banner before ever
        // showing it.
        if (bannerContainer == null) {
            bannerContainer = findViewById(R.id.banner_container);
        }
        bannerContainer.setVisibility(View.GONE);
        if (bannerClose != null) {
            bannerClose.setVisibility(View.GONE);
        }
    }


    public void openReadBook() {
        // Registers a completion observer that does nothing before opening the reader.
        YmConfig.setNovelTaskObserver(new YmConfig.MNovelTaskObserver() {
            @Override
            public void onTaskComplete() {
            }
        });
        //设置颜色
        YmConfig.setTitleBarColors(-1, Color.BLACK);
        YmConfig.openReader();
    }


    private void openSetting() {
        // Opened by a long press on the WebView; tvUrl is replaced on each opening, so the button
        // reads the current dialog's text.
        View inflate = View.inflate(ctx, R.layout.inflate_debug, null);
        tvUrl = inflate.findViewById(R.id.tvUrl);
        tvUrl.setText(Constant.getUrl());
        new AlertDialog.Builder(ctx)
                .setView(inflate)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String  tmpUrl = tvUrl.getText().toString().trim();
                        // An empty or whitespace-only entry does nothing; any other entry is
                        // stored under "url" in the "setting" preferences and loaded at once.
                        if(tmpUrl.length()==0){
                            return;
                        }
                        getSharedPreferences("setting", MODE_PRIVATE).edit().putString("url", tmpUrl).apply();
                        if (MainActivity.this.webView != null) {
                            webView.loadUrl(tmpUrl);
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    TextView tvUrl;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied,
        // which only log.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.e("aaab", "Granted:" + perms.toString());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e("aaab", "Denied:" + perms.toString());
    }

}
