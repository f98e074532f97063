/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which no registry serves: placeholder ads, no network.
 */
package com.qq.e.ads.nativ;

/**
 * Size of an express ad in dp; AUTO_HEIGHT lets the ad take the height it needs.
 */
public class ADSize {
    public static final int AUTO_HEIGHT = -2;
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
