/*
 * Stand-in for StatusBarCompat (qiu.niorgai), which no registry serves: it hands on to the window.
 */
package qiu.niorgai;

import android.app.Activity;
import android.view.View;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Dark icons, for a light status bar.
     */
    public static void changeToLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
