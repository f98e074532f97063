/*
 * Stand-in for the YmConfig novel reader SDK (com.iBookStar.views), which no registry serves: its
 * reader is a plain page, YmReaderActivity, with no books.
 */
package com.iBookStar.views;

import android.content.Context;
import android.content.Intent;

public class YmConfig {
    public interface MNovelTaskObserver {
        void onTaskComplete();
    }

    static MNovelTaskObserver taskObserver;
    private static Context context;
    private static String outUserId;
    private static int titleBarColor;
    private static int titleTextColor;

    public static void initNovel(Context context, String appId) {
        YmConfig.context = context.getApplicationContext();
    }

    public static void setOutUserId(String userId) {
        outUserId = userId;
    }

    public static void setNovelTaskObserver(MNovelTaskObserver observer) {
        taskObserver = observer;
    }

    public static void setTitleBarColors(int backgroundColor, int textColor) {
        titleBarColor = backgroundColor;
        titleTextColor = textColor;
    }

    /**
     * Opens the reader for the user that setOutUserId named, with the title-bar colours.
     */
    public static void openReader() {
        context.startActivity(new Intent(context, YmReaderActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(YmReaderActivity.EXTRA_USER_ID, outUserId)
                .putExtra(YmReaderActivity.EXTRA_TITLE_BAR_COLOR, titleBarColor)
                .putExtra(YmReaderActivity.EXTRA_TITLE_TEXT_COLOR, titleTextColor));
    }
}
