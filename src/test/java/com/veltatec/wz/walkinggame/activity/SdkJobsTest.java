/*
 * Tests the bridge calls that reach third-party SDKs: WeChat mini programs and login, push client
 * ids, the share panel and the book reader. Each test starts from MainPageTest.game(), so the
 * start-up permission request has already been answered and Backend has been reset. Calls come in
 * through MainPageTest.js, as the page's script would make them. The results are read from
 * recorded SDK calls, started intents and services, dialogs, toasts and Backend requests.
 */
package com.veltatec.wz.walkinggame.activity;

import static com.veltatec.wz.walkinggame.activity.MainPageTest.js;
import static com.veltatec.wz.walkinggame.activity.MainPageTest.loaded;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;

import com.iBookStar.views.YmReaderActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veltatec.wz.walkinggame.Backend;
import com.veltatec.wz.walkinggame.Constant;
import com.veltatec.wz.walkinggame.R;
import com.veltatec.wz.walkinggame.service.PushIntentService;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ActivityController<MainActivity> game;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        game = MainPageTest.game();
        activity = game.get();
    }

    @Test
    public void miniProgramRequestGoesToWeChatAndThePageReloadsOnReturn() {
        List<Object> calls = new ArrayList<>();
        IWXAPI real = activity.api;
        // Wraps the activity's WeChat API. For sendReq the wrapper records the request object
        // itself, for any other method only its name, and each call still goes on to the real
        // object.
        activity.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            calls.add(method.getName().equals("sendReq") ? args[0] : method.getName());
            return method.invoke(real, args);
        });
        js(activity).popAdWithWechat("gh_game", "pages/index?id=1");
        // The first recorded call is the mini-program launch, carrying the id and path that the
        // script passed.
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) calls.get(0);
        assertEquals("gh_game pages/index?id=1", req.userName + " " + req.path);

        activity.webView.loadUrl("about:blank");
        // Coming back to the foreground reloads the game address, replacing the blank page loaded
        // just before.
        game.pause().stop().restart().start().resume();
        assertEquals(Constant.GAME_URL, loaded(activity));
        // The refresh broadcast makes the activity register the app with WeChat again. That
        // registration is the second recorded call.
        activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("registerApp", calls.get(1));
    }

    @Test
    public void weChatLoginPostsTheProfileOrToastsTheError() {
        Backend.reply("/app/user/wechatLogin", "{\"code\":200}");
        js(activity).initData("tok", "mc");
        // The share library's profile is set first, so the login finds it instead of asking the
        // user.
        UMShareAPI.get(activity).setProfile(SHARE_MEDIA.WEIXIN, Map.of("openid", "o1", "name", "小明", "gender", "女"));
        js(activity).loginByWexin();
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest login = Backend.request("/app/user/wechatLogin");
        // The login posts the token from initData, the openid and the name. The gender value is
        // sent as 2, and the city is empty because the profile has none.
        assertEquals("tok o1 小明 2 ", Backend.field(login, "token") + " " + Backend.field(login, "openid") + " "
                + Backend.field(login, "nickname") + " " + Backend.field(login, "gender") + " " + Backend.field(login, "city"));
        // After a successful reply the activity runs istrue() in the page. That happens after the
        // reply arrives, so the test polls.
        assertTrue(Backend.waitFor(() -> "javascript:istrue()".equals(shadowOf(activity.webView).getLastEvaluatedJavascript())));

        // Without a profile, no request is made and the user gets a toast instead.
        UMShareAPI.get(activity).setProfile(SHARE_MEDIA.WEIXIN, null);
        js(activity).loginByWexin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushClientIdArrivesThroughTheIntentService() {
        // Before the push service has run, getCid gives an empty string, not null.
        assertEquals("", js(activity).getCid());
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Start-up may start several services, so the queue is searched for the push intent
        // service's intent.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PushIntentService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(PushIntentService.class, started).create().startCommand(0, 1);
        // Running that service with its intent makes the 32-character client id from the intent's
        // extra available to the page.
        assertEquals(32, js(activity).getCid().length());
        assertEquals(started.getStringExtra("clientid"), js(activity).getCid());
    }

    @Test
    public void shareAsksForStorageThenOpensThePanel() {
        // A share without an address asks for nothing. The one with an address asks for storage
        // access.
        js(activity).shareUrl("标题", "描述", null);
        js(activity).shareUrl("标题", "描述", "https://app.example/s.html");
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        MainPageTest.answer(activity, PackageManager.PERMISSION_DENIED);
        // With storage denied, no share panel opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        js(activity).shareUrl("标题", "描述", "https://app.example/s.html");
        shadowOf(activity).grantPermissions(STORAGE);
        MainPageTest.answer(activity, PackageManager.PERMISSION_GRANTED);
        // Once storage is granted, the panel opens. Its title joins title, description, address
        // and the icon resource id, and it offers two targets.
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("标题\n描述\nhttps://app.example/s.html\nres:" + R.mipmap.share, shadowOf(panel).getTitle().toString());
        assertEquals("[微信, 朋友圈]", java.util.Arrays.toString(shadowOf(panel).getItems()));

        js(activity).shareImage("https://app.example/i.png");
        // Sharing an image opens a panel whose title is the image address.
        assertEquals("https://app.example/i.png", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void readerOpensForTheUserWithTheTitleBarColours() {
        // The reader is opened for the token that initData stored, passed as its userId, with a
        // white title bar and black title text.
        js(activity).initData("tok", "mc");
        js(activity).readBook();
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YmReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("tok", reader.getStringExtra("userId"));
        assertEquals(Color.WHITE, reader.getIntExtra("titleBarColor", 0));
        assertEquals(Color.BLACK, reader.getIntExtra("titleTextColor", 0));
    }
}
