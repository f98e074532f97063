/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves. WeChat is absent here:
 * sign-in and sharing answer as when it is not installed.
 */
package com.umeng.socialize;

public class UMShareConfig {
    /**
     * The stand-in has no authorisation step to ask for.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
