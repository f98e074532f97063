/*
 * Robolectric test of the app's start. It finds the launcher activity through the package manager
 * instead of naming it, starts it, and taps its submit button. It then builds whatever activity
 * that start requested. It checks that this activity is MainActivity and that its web container
 * last loaded Constant.GAME_URL. Backend.reset runs first, so the test server is up and holds no
 * replies.
 */
package com.veltatec.wz.walkinggame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher activity that the manifest names, submitted as a new user would
 * with the address left empty. Prints the activity that opened and the address its page loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Backend.reset();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensTheGamePage() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Unchecked cast: the manifest's launcher class is taken to be an Activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup takes the activity through create to visible, so its views exist before the click.
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();

        start.findViewById(R.id.btn_submit).performClick();

        // getNextStartedActivity returns null if the click started nothing, and the next line
        // would then fail on getComponent.
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The shadow reports the last URL passed to loadUrl without fetching it.
        String loaded = shadowOf((WebView) opened.findViewById(R.id.web_container)).getLastLoadedUrl();
        System.out.println("Opened " + opened.getClass().getSimpleName() + ", loading " + loaded);
        assertEquals("MainActivity", opened.getClass().getSimpleName());
        // GAME_URL is what Constant.getUrl returns while the setting preferences hold no url.
        assertEquals(Constant.GAME_URL, loaded);
    }
}
