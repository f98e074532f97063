/*
 * Shows the given filter words as a vertical list of text rows. Tapping a row dismisses the
 * dialog, then passes that word to the listener set with setOnDislikeItemClick.
 */
package com.veltatec.wz.walkinggame.views;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * 不感兴趣的原因列表，点击一项交给监听者
 */
public class DislikeDialog extends Dialog {

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord word);
    }

    /**
     * Read at click time, so a listener set after construction still gets the clicks. While it is
     * null, a tap only dismisses.
     */
    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Activity activity, List<FilterWord> words) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // An empty list gives an empty dialog.
        for (FilterWord word : words) {
            TextView item = new TextView(activity);
            item.setText(word.getName());
            item.setPadding(32, 24, 32, 24);
            item.setOnClickListener(v -> {
                // Dismissed before the callback, so the listener sees the dialog already closed.
                dismiss();
                if (onDislikeItemClick != null) {
                    onDislikeItemClick.onItemClick(word);
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }
}
