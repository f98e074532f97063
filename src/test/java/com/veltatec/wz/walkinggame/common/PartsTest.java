/*
 * Robolectric tests for small shared helpers: the alert builder's button labels and callback, the
 * MD5 helper's hex output and the toast helper's guards against a null context or empty text.
 */
package com.veltatec.wz.walkinggame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.veltatec.wz.walkinggame.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private static String label(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        // A button the dialog does not use is hidden, so the visible label is returned, or null
        // when the button is hidden.
        return button.getVisibility() == Button.VISIBLE ? button.getText().toString() : null;
    }

    @Test
    public void alertButtonsTakeDefaultLabelsAndCallBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertCommon alert = new AlertCommon(activity);
        List<Integer> calls = new ArrayList<>();
        AlertCommon.Callback callback = (context, dialog, which) -> calls.add(which);

        AlertDialog plain = alert.alert("t", "m");
        assertEquals("确认", label(plain, DialogInterface.BUTTON_POSITIVE));
        assertNull(label(plain, DialogInterface.BUTTON_NEGATIVE));

        // With null, null and an empty string as labels, only the negative button shows, using its
        // default text.
        AlertDialog noOnly = alert.alert("t", "m", null, null, "", callback);
        assertNull(label(noOnly, DialogInterface.BUTTON_POSITIVE));
        assertEquals("取消", label(noOnly, DialogInterface.BUTTON_NEGATIVE));

        // The eight-argument form shows the positive and neutral buttons with default labels and
        // hides the negative one.
        AlertDialog three = alert.alert("t", "m", null, null, null, callback, null, null);
        assertEquals("确认", label(three, DialogInterface.BUTTON_POSITIVE));
        assertEquals("不确定", label(three, DialogInterface.BUTTON_NEUTRAL));
        assertNull(label(three, DialogInterface.BUTTON_NEGATIVE));
        three.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The dialog posts its click listener, so the main looper must run before the callback is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_NEUTRAL), calls);
    }

    @Test
    public void md5IsLowercaseHexWithLeadingZeros() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.md5(""));
        // This digest begins with "0c", so a helper that dropped a leading zero from a byte would
        // return 31 characters and fail.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Utils.md5("a"));
    }

    @Test
    public void toastNeedsAContextAndText() {
        // A null context and empty text both return without showing any toast.
        ToastCommon.showToast(null, "x");
        ToastCommon.showToast(Robolectric.buildActivity(Activity.class).get(), "");
        assertNull(ShadowToast.getLatestToast());
    }
}
