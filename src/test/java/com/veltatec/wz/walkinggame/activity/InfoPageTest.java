/*
 * Robolectric tests of the news page, InfoActivity, opened the way the game page opens it.
 * initData sets token tok, goInfo sets user u1, and the intent that goInfo starts is built into
 * the activity. Tests set replies on the getNewsReward, saveNewsReward, getAdSetting and getNewsAd
 * paths. They then advance the main looper's clock to check the reward circle's fill, payment and
 * restart, the banner's show-and-hide cycle, the page stopping on close, the no-network path and
 * the back button.
 */
package com.veltatec.wz.walkinggame.activity;

import static com.veltatec.wz.walkinggame.activity.MainPageTest.js;
import static com.veltatec.wz.walkinggame.activity.MainPageTest.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.veltatec.wz.walkinggame.Backend;
import com.veltatec.wz.walkinggame.R;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InfoPageTest {
    private static final String REWARD = "/app/app/getNewsReward";
    private static final String NEWS_AD = "/app/app/getNewsAd";

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    /**
     * The news page as the game page opens it, for user u1 with token tok.
     */
    private static ActivityController<InfoActivity> openNews() {
        // initData runs before goInfo, so the reward request carries tok.
        MainActivity game = main(new Intent());
        js(game).initData("tok", "mc");
        js(game).goInfo("u1");
        return Robolectric.buildActivity(InfoActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /**
     * Advances the clock by whole seconds, running the timers due in that span.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String walletInfo(InfoActivity info) {
        return ((TextView) info.findViewById(R.id.walletInfo)).getText().toString();
    }

    @Test
    public void rewardCircleFillsPaysAndStartsAgain() {
        // The circle fills in 2 seconds and waits 10 after a claim. Type 1 pays max, here 5.
        Backend.reply(REWARD, "{\"data\":{\"refresh\":2,\"wait\":10,\"type\":1,\"min\":1,\"max\":5}}");
        Backend.reply("/app/app/saveNewsReward", "{\"code\":200,\"msg\":\"领取成功\"}");
        InfoActivity info = openNews().get();
        View circle = info.findViewById(R.id.circularProgressBar);

        assertEquals("tok", Backend.field(Backend.request(REWARD), "token"));
        // The circle appears only after the reward setting has come back.
        assertTrue(Backend.waitFor(() -> circle.getVisibility() == View.VISIBLE));
        // After 1 of the 2 refresh seconds the label is still empty. At 2 seconds it offers to
        // collect.
        idleFor(1);
        assertEquals("", walletInfo(info));
        idleFor(1);
        assertEquals("领取", walletInfo(info));

        // A claim of type 1 shows +5, plays the coin sound once and posts reward 5.
        circle.performClick();
        assertEquals("+5金币", walletInfo(info));
        assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.jinbi));
        assertEquals("5", Backend.field(Backend.request("/app/app/saveNewsReward"), "reward"));
        // The msg from the save reply is shown as a toast once the post returns.
        assertTrue(Backend.waitFor(() -> "领取成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        circle.performClick(); // a second tap before the circle starts again pays nothing
        assertEquals(1, shadowOf(MainActivity.soundPool).getResourcePlaybacks(R.raw.jinbi).size());
        // Three seconds on, the label is cleared while the wallet stays visible.
        idleFor(3);
        assertEquals(View.VISIBLE, info.findViewById(R.id.wallet).getVisibility());
        assertEquals("", walletInfo(info));
        // With no ad setting reply, the news ad is never requested.
        assertFalse(Backend.received(NEWS_AD));
    }

    @Test
    public void typeTwoPaysFromMinToMaxAndOtherTypesOne() {
        // Type 2 with min 3 and max 5, so each draw should be 3, 4 or 5.
        Backend.reply(REWARD, "{\"data\":{\"refresh\":2,\"wait\":2,\"type\":2,\"min\":3,\"max\":5}}");
        InfoActivity info = openNews().get();
        assertTrue(Backend.waitFor(() -> info.findViewById(R.id.circularProgressBar).getVisibility() == View.VISIBLE));

        Set<String> amounts = new HashSet<>();
        // If draws are uniform, each draw misses a given amount with chance 2/3. Sixty draws all
        // miss it with chance about 3e-11, so a missing amount points to a real fault in the
        // drawing.
        for (int i = 0; i < 60; i++) {
            // getRedPacket is private, so it is called by reflection. It returns the label text.
            amounts.add(ReflectionHelpers.callInstanceMethod(info, "getRedPacket"));
        }
        assertEquals(Set.of("+3金币", "+4金币", "+5金币"), amounts);
        // Type 3 on the loaded RedPacket tests the fallback: any other type pays 1.
        ReflectionHelpers.setField(ReflectionHelpers.getField(info, "redPacket"), "type", 3);
        assertEquals("+1金币", ReflectionHelpers.callInstanceMethod(info, "getRedPacket"));
    }

    @Test
    public void closingThePageStopsTheCircle() {
        // A 10 second refresh leaves the circle mid-fill when the page closes.
        Backend.reply(REWARD, "{\"data\":{\"refresh\":10,\"wait\":10,\"type\":1,\"min\":1,\"max\":1}}");
        ActivityController<InfoActivity> news = openNews();
        CircularProgressBar circle = news.get().findViewById(R.id.circularProgressBar);
        assertTrue(Backend.waitFor(() -> circle.getVisibility() == View.VISIBLE));
        idleFor(2);
        float progress = circle.getProgress();

        // Destroying the page must stop its timer, so the progress stays the same through 5 more
        // seconds.
        news.pause().stop().destroy();
        idleFor(5);
        assertEquals(progress, circle.getProgress(), 0f);
    }

    @Test
    public void withoutNetworkOnlyToastsAndBackLeavesThePage() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the page should only toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        InfoActivity info = openNews().get();
        assertEquals("无网络", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        WebView news = info.findViewById(R.id.webView);
        // While the WebView can go back, back steps back within it and the activity stays open.
        shadowOf(news).setCanGoBack(true);
        info.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(news).getGoBackInvocations());
        assertFalse(info.isFinishing());
        // Once it cannot, back finishes the activity.
        shadowOf(news).setCanGoBack(false);
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
        assertFalse(Backend.received(REWARD));
    }

    /**
     * The ad setting loaded at start turns the banner on; it shows after "first" seconds and
     * toggles every "wait" seconds, the circle not clickable while it shows.
     */
    private static ViewGroup bannerShown(String adReply) {
        // A news value of 1 turns the news banner on.
        Backend.reply("/app/app/getAdSetting", "{\"data\":{\"news\":1,\"open\":1}}");
        Backend.reply(NEWS_AD, adReply);
        Backend.reply(REWARD, "{\"data\":{\"refresh\":5,\"wait\":5,\"type\":1,\"min\":1,\"max\":1}}");
        MainActivity game = main(new Intent());
        Context app = RuntimeEnvironment.getApplication();
        // The setting loads asynchronously, so the test waits until the game page has stored it in
        // the tmp preferences before opening the news page.
        assertTrue(Backend.waitFor(() -> app.getSharedPreferences("tmp", Context.MODE_PRIVATE).getInt("news", 0) == 1));
        js(game).goInfo("u1");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ViewGroup banner = info.findViewById(R.id.banner_container);
        View circle = info.findViewById(R.id.circularProgressBar);

        // The ad is added while the banner is still hidden.
        assertTrue(Backend.waitFor(() -> banner.getChildCount() == 1));
        assertEquals(View.GONE, banner.getVisibility());
        // With first 2 and wait 3, the banner shows at 2 seconds, hides at 5 and shows again at 8.
        // The circle is unclickable only while it shows.
        idleFor(2);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(circle.isClickable());
        idleFor(3);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(circle.isClickable());
        idleFor(3);
        assertEquals(View.VISIBLE, banner.getVisibility());
        return banner;
    }

    @Test
    public void csjNewsBannerIsLoggedAndHiddenByAClick() {
        ViewGroup banner = bannerShown("{\"data\":{\"first\":2,\"wait\":3,\"type\":1,\"ad\":\"csj1\"}}");
        // This banner source logs saveAd type 1.
        RecordedRequest log = Backend.request("/app/app/saveAd");
        assertEquals("u1 csj1 1", Backend.field(log, "token") + " " + Backend.field(log, "position") + " " + Backend.field(log, "type"));

        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // A click on the ad hides the banner and makes the circle clickable again.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(((Activity) banner.getContext()).findViewById(R.id.circularProgressBar).isClickable());
    }

    @Test
    public void tencentNewsBannerIsLoggedAndClosed() {
        ViewGroup banner = bannerShown("{\"data\":{\"first\":2,\"wait\":3,\"type\":2,\"ad\":\"gdt1\"}}");
        // Type 2 fills the banner with a NativeExpressADView and logs saveAd type 2.
        assertTrue(banner.getChildAt(0) instanceof NativeExpressADView);
        assertEquals("2", Backend.field(Backend.request("/app/app/saveAd"), "type"));

        View close = ((Activity) banner.getContext()).findViewById(R.id.banner_close);
        // The close view hides both the banner and itself.
        close.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
    }
}
