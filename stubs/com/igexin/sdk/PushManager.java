/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push server; it
 * gives the app a new client id through the registered intent service.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

/**
 * Once the push service is started, registering an intent service makes a new client id and hands
 * it to that service.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();
    private boolean initialized;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        context.startService(new Intent(context, pushService));
        initialized = true;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        if (!initialized) {
            return;
        }
        String clientId = UUID.randomUUID().toString().replace("-", "");
        Log.d("PushManager", "client id " + clientId);
        context.startService(new Intent(context, service).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }
}
