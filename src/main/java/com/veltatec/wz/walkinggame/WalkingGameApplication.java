/*
 * Keeps the application instance and a main-thread Handler in static fields, both set in onCreate,
 * and starts the update-check, push and novel SDKs there. getApp and getHandler return null until
 * onCreate has run, so Constant.getUrl, which reads preferences through getApp, needs the
 * application created first.
 */
package com.veltatec.wz.walkinggame;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.iBookStar.views.YmConfig;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.Bugly;
import com.veltatec.wz.walkinggame.service.MyPushService;
import com.veltatec.wz.walkinggame.service.PushIntentService;

public class WalkingGameApplication extends Application {
    private static WalkingGameApplication app;
    private static Handler handler;

    public static WalkingGameApplication getApp() {
        return app;
    }

    /**
     * Handler of the main thread, for work posted from other threads.
     */
    public static Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK calls below, so getApp is already non-null for anything that runs
        // during them.
        app = this;
        // Bound to the main looper, so runnables posted from background threads run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        //升级检查
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        //推送
        PushManager.getInstance().initialize(this, MyPushService.class);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
        //小说
        YmConfig.initNovel(this, "YOUR_YM_APP_ID");
    }
}
