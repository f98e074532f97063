/*
 * Robolectric tests of the ad actions that the game page calls through its script bridge, run on a
 * MainActivity built by MainPageTest.game. Each test calls a bridge method through js. It then
 * checks the activity that was started, the views that changed, the sound that played, or the
 * forms posted to the backend's saveAd and saveTencent paths, read back with Backend.request and
 * field. Backend.reset in setUp clears replies and requests, so one test's logs cannot satisfy
 * another's checks.
 */
package com.veltatec.wz.walkinggame.activity;

import static com.veltatec.wz.walkinggame.activity.MainPageTest.js;
import static com.veltatec.wz.walkinggame.activity.MainPageTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoActivity;
import com.qq.e.ads.rewardvideo.RewardVideoADActivity;
import com.veltatec.wz.walkinggame.Backend;
import com.veltatec.wz.walkinggame.Constant;
import com.veltatec.wz.walkinggame.R;
import com.veltatec.wz.walkinggame.biz.LogBiz;
import com.veltatec.wz.walkinggame.biz.RewardBiz;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String SAVE_AD = "/app/app/saveAd";
    /**
     * The controller is kept as well as the activity, so playVideo can pause and resume the game
     * page around a video.
     */
    private ActivityController<MainActivity> game;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        game = MainPageTest.game();
        activity = game.get();
    }

    /**
     * Advances the main looper's clock, running delayed posts due within ms.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Formats a saveAd post as "token position type", for example "u1 csjR 1".
     */
    private static String saved(RecordedRequest log) {
        return Backend.field(log, "token") + " " + Backend.field(log, "position") + " " + Backend.field(log, "type");
    }

    /**
     * Plays the reward video that the bridge opened, as the game page goes to the background and
     * comes back; returns the script the page was given.
     */
    private String playVideo(Class<? extends Activity> player, long videoMs) {
        // Runs posted work first, so the bridge has already started the player activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(player.getName(), intent.getComponent().getClassName());
        // Pausing the game page stands for it leaving the foreground while the video plays.
        game.pause();
        ActivityController<? extends Activity> video = Robolectric.buildActivity(player, intent).setup();
        // Runs the player for its video length. The assertion then requires that it has finished
        // itself.
        idleFor(videoMs);
        assertTrue(video.get().isFinishing());
        video.destroy();
        // The script is read after resume, when the game page is back in front.
        game.resume();
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void csjRewardVideoIsLoggedAndThePageToldItEnded() {
        js(activity).popAdWithInspire("u1", "toutiao", "csjR");
        // After the first video the page gets videoEnd, and saveAd logs type 1 for this source.
        assertEquals("javascript:videoEnd()", playVideo(TTRewardVideoActivity.class, TTRewardVideoActivity.VIDEO_MS));
        assertEquals("u1 csjR 1", saved(Backend.request(SAVE_AD)));

        // With the fourth argument, no videoEnd follows, so the last script stays the one
        // evaluated just before.
        js(activity).popAdWithInspire("u1", "toutiao", "csjR", "1");
        activity.webView.evaluateJavascript("javascript:other()", null);
        assertEquals("javascript:other()", playVideo(TTRewardVideoActivity.class, TTRewardVideoActivity.VIDEO_MS));
    }

    @Test
    public void tencentRewardVideoIsLoggedAndRewarded() {
        js(activity).popAdWithInspire("u1", "eqqads", "gdtR");
        assertEquals("javascript:videoEnd()", playVideo(RewardVideoADActivity.class, RewardVideoADActivity.VIDEO_MS));
        // This source logs type 2. It also posts a reward to saveTencent carrying the token, the
        // app id and the slot.
        assertEquals("u1 gdtR 2", saved(Backend.request(SAVE_AD)));
        RecordedRequest reward = Backend.request("/app/app/saveTencent");
        assertEquals("u1 YOUR_GDT_APP_ID gdtR", Backend.field(reward, "token") + " " + Backend.field(reward, "appid") + " " + Backend.field(reward, "ad"));
    }

    @Test
    public void missingArgumentsSendNothing() throws Exception {
        // An unknown ad source starts no player.
        js(activity).popAdWithInspire("u1", "other", "slot");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An empty token, a null type and a null reward argument must each post nothing.
        new LogBiz(activity).saveAd("", "slot", 1);
        new LogBiz(activity).saveAd("u1", "slot", null);
        new RewardBiz(activity).reward("u1", "app", null);
        // An absent request cannot be waited for, so the test sleeps a fixed half second before
        // checking that none arrived.
        Thread.sleep(500);
        assertFalse(Backend.received(SAVE_AD));
        assertFalse(Backend.received("/app/app/saveTencent"));
    }

    @Test
    public void embeddedAdDialogShowsTheBookAndHoldsRefresh() throws Exception {
        // The reply is a real PNG from the resources, so BitmapFactory can decode it.
        Backend.reply("/cover.png", new MockResponse().setBody(new Buffer().write(Files.readAllBytes(new File("src/main/res/mipmap/share.png").toPath()))));
        js(activity).popAdWithEmbed("u1", "书名", "作者", "https://app.example/cover.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("书名", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("作者", ((TextView) dialog.findViewById(R.id.author)).getText().toString());
        ImageView cover = dialog.findViewById(R.id.cover);
        // The cover downloads on a background thread. waitFor idles the main looper so the posted
        // bitmap lands.
        assertTrue(Backend.waitFor(() -> cover.getDrawable() != null));

        // While the book dialog shows, refresh must not reload: the blank page stays loaded.
        activity.webView.loadUrl("about:blank");
        js(activity).refresh();
        assertEquals("about:blank", loaded(activity));
        // One second after the dialog opens, the coin sound has played.
        idleFor(1000);
        assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.jinbi));

        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Once the dialog is closed, refresh loads the game address again.
        js(activity).refresh();
        assertEquals(Constant.GAME_URL, loaded(activity));
    }

    @Test
    public void searchBannerTakesItsPlaceAndClosesOrIsDisliked() {
        ViewGroup banner = activity.findViewById(R.id.banner_container);
        View close = activity.findViewById(R.id.banner_close);
        // The last two arguments become the banner's height 150 and bottom margin 30.
        js(activity).showSearchPageBannerAdWithBottom("u1", "csjB", "600", "150", "30");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(150, params.height);
        assertEquals(30, params.bottomMargin);
        // The ad view is added asynchronously as the banner's only child.
        assertTrue(Backend.waitFor(() -> banner.getChildCount() == 1));
        assertEquals("u1 csjB 1", saved(Backend.request(SAVE_AD)));
        assertEquals(View.VISIBLE, close.getVisibility());

        // The close view hides both the banner and itself.
        close.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, close.getVisibility());

        js(activity).showSearchPageBannerAd("u1", "csjB", "600", "150");
        // Without a bottom argument the margin defaults to 200.
        assertEquals(200, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(Backend.waitFor(() -> banner.getChildCount() == 1));
        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, banner.getChildCount());
        // Hiding only changes visibility, since the banner is already empty.
        js(activity).hideSearchPageBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void lotteryPageOpensInTheGameWebView() {
        js(activity).tuiaChouJiang("https://app.example/lottery.html");
        // The lottery address loads in the game's own WebView, not in a new activity.
        assertEquals("https://app.example/lottery.html", loaded(activity));
    }

    @Test
    public void csjInterstitialShowsWhenRenderedAndIsLogged() {
        // Run first so the user id u1 is set for the interstitial's log. The unknown source opens
        // nothing.
        js(activity).popAdWithInspire("u1", "other", "slot");
        js(activity).showCSJInserdAd("csjI");
        // The interstitial appears as a dialog only after its render succeeds, so the test waits
        // for it.
        assertTrue(Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("u1 csjI 1", saved(Backend.request(SAVE_AD)));
    }
}
