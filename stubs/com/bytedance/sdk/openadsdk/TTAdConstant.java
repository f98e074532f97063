/*
 * Stand-in for the CSJ (bytedance) ad SDK, which no registry serves: placeholder ads, no network.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
