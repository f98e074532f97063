/*
 * Stand-in for the CSJ (bytedance) ad SDK, which no registry serves: placeholder ads, no network.
 */
package com.bytedance.sdk.openadsdk;

/**
 * A reason a user may give for not wanting an ad.
 */
public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
