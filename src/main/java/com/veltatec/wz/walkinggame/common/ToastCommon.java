/*
 * Shows a short toast through the application context, returning silently when the context is null
 * or the message is null or empty.
 */
package com.veltatec.wz.walkinggame.common;

import android.content.Context;
import android.widget.Toast;

import org.apache.commons.lang3.StringUtils;

public class ToastCommon {
    public static void showToast(Context context, String message) {
        if (context == null || StringUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
