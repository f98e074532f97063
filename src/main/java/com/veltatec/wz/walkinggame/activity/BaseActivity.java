/*
 * Base for the app's activities. It registers each one with ActivityManager for its lifetime, and
 * it turns the Android permission request and answer into callbacks keyed by request code.
 * requestPermission stores a {granted, denied} pair under the code, and onRequestPermissionsResult
 * takes that pair out and runs one of the two.
 */
package com.veltatec.wz.walkinggame.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.veltatec.wz.walkinggame.common.ActivityManager;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is null before that.
     */
    protected Activity ctx;
    /**
     * 每个请求码对应的 {授权后, 拒绝后}
     */
    private final SparseArray<Runnable[]> permissionCallbacks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        // Paired with removeActivity in onDestroy, so the manager holds an activity only between
        // those two calls.
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 广告被点击
     */
    public void adClick() {
    }

    /**
     * 广告被用户关闭（不感兴趣）
     */
    public void dislike() {
    }

    /**
     * Asks for one permission; the answer runs granted or denied (either may be null).
     */
    public void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
        // A second request with the same code before the answer replaces the earlier pair, so only
        // the later callbacks run.
        permissionCallbacks.put(requestCode, new Runnable[]{granted, denied});
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable[] callbacks = permissionCallbacks.get(requestCode);
        // Codes never requested through requestPermission, or already answered, have no entry and
        // are ignored.
        if (callbacks == null) {
            return;
        }
        // Removed before running, so each pair runs at most once.
        permissionCallbacks.remove(requestCode);
        // Only the first result counts because only one permission is asked. An empty result, as
        // when the request is cancelled, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Runnable callback = granted ? callbacks[0] : callbacks[1];
        if (callback != null) {
            callback.run();
        }
    }
}
