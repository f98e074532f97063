/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves. WeChat is absent here:
 * sign-in and sharing answer as when it is not installed.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    @Override
    public String toString() {
        return showWord;
    }
}
