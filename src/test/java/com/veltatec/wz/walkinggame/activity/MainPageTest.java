/*
 * Robolectric tests run the app's main game page, a WebView screen, in a simulated Android
 * runtime: its address sources, load-error page, link routing, back and volume keys, long-press
 * address dialog, start-up upload and status check, and the script bridge. Backend is reset before
 * each test, so each test sets its own server replies and reads back what the app sent. The static
 * helpers main, game, answer, js, loaded and click are shared with SdkJobsTest, and game must be
 * used where a test reads started activities, because start-up queues a permission request there
 * first.
 */
package com.veltatec.wz.walkinggame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.veltatec.wz.walkinggame.Backend;
import com.veltatec.wz.walkinggame.Constant;
import com.veltatec.wz.walkinggame.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    /**
     * Runs the activity through Robolectric's full setup (create, start, post-create, resume,
     * visible) with the given intent. The intent can be the one another activity started, which
     * lets a test follow a real hand-over between activities.
     */
    static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The game page started without an address, its start-up permission request answered.
     */
    static ActivityController<MainActivity> game() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Start-up posts work to the main looper. Draining it first means the permission request
        // has been made and can be answered on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        // Denying here takes the permission request off the started-activity queue, so later reads
        // of getNextStartedActivity see only what the test itself caused.
        answer(game.get(), PackageManager.PERMISSION_DENIED);
        return game;
    }

    /**
     * Answers the permission request that the activity made last, as the system's dialog would.
     */
    static void answer(Activity activity, int result) {
        // The permission request shows up as a started activity. Its intent carries the permission
        // names, which are sent straight back so the activity can match results to names.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        // The results array always holds three copies of one answer. A request naming up to three
        // permissions therefore gets the same answer for each of them.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result, result}));
    }

    static MainActivity.AppInterface js(MainActivity activity) {
        // The activity registers the bridge under the name "appInterface". The cast gives tests
        // the same object the page's script calls.
        return (MainActivity.AppInterface) shadowOf(activity.webView).getJavascriptInterface("appInterface");
    }

    static String loaded(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static SharedPreferences prefs(String name) {
        // These are the files the activity itself reads and writes: "setting" holds the chosen
        // address, "data" holds upload and login values.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void typedAddressOpensTheGamePageWithTheBridge() {
        // The address typed into InitActivity reaches MainActivity only through the intent its
        // submit button starts, which the next lines capture and replay.
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        ((EditText) init.findViewById(R.id.et_url)).setText("https://app.example/typed.html");
        init.findViewById(R.id.btn_submit).performClick();
        MainActivity activity = main(shadowOf(init).getNextStartedActivity());

        assertEquals("https://app.example/typed.html", loaded(activity));
        // The page can tell it runs inside the app because the WebView's user agent ends with this
        // suffix.
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith(" app/android/WalkingGame"));
        // The loading bar stays up until the page's script calls hideLoading over the bridge; the
        // page finishing loading does not hide it.
        assertEquals(View.VISIBLE, activity.pbLoading.getVisibility());
        js(activity).hideLoading();
        assertEquals(View.GONE, activity.pbLoading.getVisibility());
    }

    @Test
    public void withoutAnAddressTheSavedOneIsLoaded() {
        // commit rather than apply writes synchronously, so the saved address is there before the
        // activity reads it during setup.
        prefs("setting").edit().putString("url", "https://app.example/saved.html").commit();
        assertEquals("https://app.example/saved.html", loaded(main(new Intent())));
    }

    @Test
    public void mainFrameErrorsShowTheErrorPageAndATapRetries() {
        MainActivity activity = main(new Intent());
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        View errorWrap = activity.findViewById(R.id.errorWrap);

        // Failures that should not show the error page: a sub-frame network error, a main-frame
        // 403 and a sub-frame 404. A main-frame 500 does show it, at the end of this test.
        client.onReceivedError(activity.webView, request(false), error());
        assertEquals(View.GONE, errorWrap.getVisibility());
        client.onReceivedHttpError(activity.webView, request(true), new WebResourceResponse("text/html", "utf-8", 403, "Forbidden", null, null));
        assertEquals(View.GONE, errorWrap.getVisibility());
        client.onReceivedHttpError(activity.webView, request(false), new WebResourceResponse("image/png", "utf-8", 404, "Not Found", null, null));
        assertEquals(View.GONE, errorWrap.getVisibility());

        // A main-frame network error shows the error panel and blanks the WebView, so the failed
        // page is not left half shown behind it.
        client.onReceivedError(activity.webView, request(true), error());
        assertEquals(View.VISIBLE, errorWrap.getVisibility());
        assertEquals("about:blank", loaded(activity));
        // The retry tap hides the panel and loads the game address again. Nothing is saved in this
        // test, so that address is Constant.GAME_URL.
        activity.findViewById(R.id.errorText).performClick();
        assertEquals(View.GONE, errorWrap.getVisibility());
        assertEquals(Constant.GAME_URL, loaded(activity));

        client.onReceivedHttpError(activity.webView, request(true), new WebResourceResponse("text/html", "utf-8", 500, "Error", null, null));
        assertEquals(View.VISIBLE, errorWrap.getVisibility());
    }

    @Test
    public void linksToOtherSitesOpenOutsideTheGamePage() {
        // Uses game() so that the permission request made at start-up is not the intent read
        // further down.
        MainActivity activity = game().get();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // Both kinds of link return true, so the WebView never follows them itself. A same-site
        // link is loaded by the activity into the WebView.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://app.example/next.html"));
        assertEquals("https://app.example/next.html", loaded(activity));

        // A link to another host leaves the WebView on its last page and is handed to an
        // ACTION_VIEW intent, which another app opens.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.example/"));
        assertEquals("https://app.example/next.html", loaded(activity));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backGoesBackInHistoryElseExitLeavesEveryActivity() {
        // InfoActivity is started first so the test can check that exiting finishes activities
        // other than the one showing the dialog.
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        MainActivity activity = main(new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        shadowOf(activity.webView).setCanGoBack(true);
        // With history to go back to, one back press calls goBack once and no exit dialog appears.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(activity.webView).setCanGoBack(false);
        // With no history, back asks for confirmation, and the positive button finishes every
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertTrue(info.isFinishing());
    }

    @Test
    public void sixQuickVolumeDownPressesToastTheBuildInfo() throws InterruptedException {
        MainActivity activity = main(new Intent());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        // Four presses, a pause, then four more. The pause restarts the count, so neither run
        // reaches six and no toast is shown yet.
        for (int i = 0; i < 8; i++) {
            if (i == 4) {
                Thread.sleep(600); // MainActivity reads the real clock: a slow press counts again from 0
            }
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // Three more quick presses take the second run from four to seven, past six, and the toast
        // shows text containing the version.
        for (int i = 0; i < 3; i++) {
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, down);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("版本1.4"));
    }

    @Test
    public void longPressSetsTheAddressUnlessEmpty() {
        MainActivity activity = main(new Intent());
        // The long-press handler returns false, so the WebView's own long-press handling still
        // runs after the dialog opens.
        assertFalse(longPress(activity));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView tvUrl = dialog.findViewById(R.id.tvUrl);
        // The dialog opens filled with the current address.
        assertEquals(Constant.GAME_URL, tvUrl.getText().toString());
        // An address of only spaces saves nothing, and the page keeps the address it had.
        tvUrl.setText("  ");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(prefs("setting").contains("url"));
        assertEquals(Constant.GAME_URL, loaded(activity));

        longPress(activity);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tvUrl)).setText("https://app.example/new.html");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // A non-blank address is saved where Constant.getUrl reads it and is loaded at once.
        assertEquals("https://app.example/new.html", Constant.getUrl());
        assertEquals("https://app.example/new.html", loaded(activity));
    }

    @Test
    public void startUpUploadsStatusOnceAndAsksPermissions() {
        Backend.reply("/app/Top/saveUserData", "ok");
        MainActivity activity = main(new Intent());

        // Start-up sends the user data with type=1 in the query.
        assertEquals("type=1", Backend.request("/app/Top/saveUserData").getRequestUrl().query());
        // The uploaded flag is written only after the reply arrives, not during setup, so the test
        // polls for it.
        assertTrue(Backend.waitFor(() -> prefs("data").getBoolean("hasUploaded", false)));
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Start-up also sets the static jinBiId and requests /status. With no text set for
        // /status, the process stays alive.
        assertTrue(MainActivity.jinBiId > 0);
        assertNotNull(Backend.request("/status"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void statusReplyWithTextIsToastedAndEndsTheProcess() {
        // When the /status reply carries text, that text is toasted and the app kills its own
        // process.
        Backend.reply("/status", "停服维护");
        main(new Intent());
        assertTrue(Backend.waitFor(() -> ShadowProcess.wasKilled(Process.myPid())));
        assertEquals("停服维护", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeKeepsDataOpensNewsAndSetsTheStatusBar() {
        MainActivity activity = main(new Intent());
        MainActivity.AppInterface js = js(activity);

        // initData keeps the token in a static field and saves the mobile code to the "data"
        // preferences.
        js.initData("tok", "mc");
        assertEquals("tok", MainActivity.token);
        assertEquals("mc", prefs("data").getString("mobile_code", null));

        js.goInfo("u1");
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("u1", info.getStringExtra("userId"));
        // popAdWithInspire remembers its user id. goInfo with no argument then opens InfoActivity
        // for that id, "u2".
        js.popAdWithInspire("u2", "none", "slot");
        js.goInfo();
        assertEquals("u2", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));

        js.setStatusColor("#ff0000");
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        // A null colour leaves the status bar as it was. Named colours such as "white" are
        // accepted as well as hex codes.
        js.setStatusColor(null);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        js.setStatusColor("white");
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());

        activity.webView.loadUrl("about:blank");
        // refresh reloads the game address, not whatever the WebView shows now.
        js.refresh();
        assertEquals(Constant.GAME_URL, loaded(activity));
        js.finishApp();
        assertTrue(activity.isFinishing());
    }

    /**
     * A long press as the WebView's provider hands it on (Robolectric's provider does not).
     */
    private static boolean longPress(MainActivity activity) {
        return shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView);
    }

    /**
     * Taps a view and runs what the tap posted (a dialog button posts its listener).
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Builds a GET request for the game address; only isForMainFrame differs between calls.
        // That lets one error test tell main-frame failures from sub-frame ones.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(Constant.GAME_URL);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    private static WebResourceError error() {
        // A host-lookup failure, the kind of network error a WebView reports when it cannot reach
        // the server.
        return new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "host lookup";
            }
        };
    }
}
