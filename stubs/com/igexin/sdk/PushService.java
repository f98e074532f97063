/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push server; it
 * gives the app a new client id through the registered intent service.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push connection's service; with no push server it holds nothing.
 */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
