package com.veltatec.wz.walkinggame;

import android.content.Context;

public class Constant {
    /**
     * 游戏页面地址
     */
    public static final String GAME_URL = "https://app.example/index/index/tx14.html";

    /**
     * The address saved as "url" in the "setting" preferences, else the game address.
     */
    public static String getUrl() {
        return WalkingGameApplication.getApp().getSharedPreferences("setting", Context.MODE_PRIVATE).getString("url", GAME_URL);
    }
}
