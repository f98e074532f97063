/*
 * Stand-in for the YmConfig novel reader SDK (com.iBookStar.views), which no registry serves: its
 * reader is this plain page, with no books.
 */
package com.iBookStar.views;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A title bar in the given colours over an empty shelf. Leaving the reader completes its reading
 * task.
 */
public class YmReaderActivity extends Activity {
    static final String EXTRA_USER_ID = "userId";
    static final String EXTRA_TITLE_BAR_COLOR = "titleBarColor";
    static final String EXTRA_TITLE_TEXT_COLOR = "titleTextColor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleBar = new TextView(this);
        titleBar.setText("小说");
        titleBar.setPadding(32, 32, 32, 32);
        titleBar.setBackgroundColor(getIntent().getIntExtra(EXTRA_TITLE_BAR_COLOR, 0));
        titleBar.setTextColor(getIntent().getIntExtra(EXTRA_TITLE_TEXT_COLOR, 0));
        setContentView(titleBar);
    }

    @Override
    protected void onDestroy() {
        if (YmConfig.taskObserver != null) {
            YmConfig.taskObserver.onTaskComplete();
        }
        super.onDestroy();
    }
}
