/*
 * Builds a dialog that shows a book's title, author and cover image, with a close view that
 * dismisses it. The Builder keeps the activity, author, cover address and title. create inflates
 * the layout, fills the text views and starts loadCover. loadCover downloads the cover on a new
 * thread with the LogBiz OkHttp client and posts the decoded bitmap back to the ImageView. The
 * dialog is returned before the cover arrives.
 */
package com.veltatec.wz.walkinggame.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatec.wz.walkinggame.R;
import com.veltatec.wz.walkinggame.biz.LogBiz;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 书籍弹窗：封面、书名、作者，可关闭
 */
public class AdDialog extends Dialog {

    /**
     * Private, so dialogs are made only through Builder.create.
     */
    private AdDialog(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final String author;
        private final String coverUrl;
        private final String title;

        public Builder(Activity activity, String author, String userId, String coverUrl, String title, String bookid, String junk) {
            this.activity = activity;
            this.author = author;
            this.coverUrl = coverUrl;
            this.title = title;
        }

        public AdDialog create() {
            AdDialog dialog = new AdDialog(activity);
            dialog.setContentView(R.layout.dialog_ad);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.author)).setText(author);
            dialog.findViewById(R.id.close).setOnClickListener(v -> dialog.dismiss());
            loadCover(dialog.findViewById(R.id.cover));
            return dialog;
        }

        private void loadCover(ImageView cover) {
            // With no address there is no download, and the cover view keeps whatever the layout
            // gives it.
            if (TextUtils.isEmpty(coverUrl)) {
                return;
            }
            new Thread(() -> {
                // The try-with-resources closes the response, and with it the body, whether
                // decoding ends or fails.
                try (Response response = LogBiz.getClient().newCall(new Request.Builder().url(coverUrl).build()).execute()) {
                    // decodeStream returns null for bytes that are not an image, and then the view
                    // is left unchanged.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap != null) {
                        // post hands the bitmap to the UI thread, since views may be changed only
                        // there.
                        cover.post(() -> cover.setImageBitmap(bitmap));
                    }
                } catch (Exception e) {
                    // Any exception, whether from the network or a missing body, is only logged,
                    // and the dialog stays up without a cover.
                    Log.e(AdDialog.class.getName(), "cover: " + e.getMessage());
                }
            }).start();
        }
    }
}
