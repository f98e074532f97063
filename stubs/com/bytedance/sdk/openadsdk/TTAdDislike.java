/*
 * Stand-in for the CSJ (bytedance) ad SDK, which no registry serves: placeholder ads, no network.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
