/*
 * Builds and shows Android AlertDialogs for the activity held in the activity field, adding a
 * button only for each callback given and filling empty labels with built-in defaults. Each button
 * gets an OnBtnClickListener subclass that hands its stored activity, the dialog and the button id
 * to the caller's Callback. When neither a positive nor a negative callback is passed, a plain
 * positive button that only dismisses is added so the dialog can still be closed.
 */
package com.veltatec.wz.walkinggame.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.apache.commons.lang3.StringUtils;

public class AlertCommon {

    /**
     * Used as the builder's context for every dialog and copied into each button listener when the
     * dialog is built.
     */
    Activity activity;

    public AlertCommon(Activity activity) {
        this.setActivity(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the dialog already shown, so the caller can dismiss it or reach its buttons later.
     */
    public AlertDialog alert(String title, String message, String positiveButton, Callback positiveCallback,
                             String negativeButton, Callback negativeCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        //设置对话框标题
        builder.setTitle(title);
        //设置对话框内容
        builder.setMessage(message);
        //设置确认按钮
        if (positiveCallback == null && negativeCallback == null) {
            // Fallback for the case with no positive and no negative callback; with only a
            // negative callback there is no positive button at all.
            builder.setPositiveButton(
                    "确认",
                    new OnBtnClickListener(this.getActivity()) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }
        if (positiveCallback != null) {
            // A null or empty positiveButton label falls back to the default text, checked through
            // StringUtils.isNotEmpty.
            builder.setPositiveButton(
                    StringUtils.isNotEmpty(positiveButton) ? positiveButton : "确认",
                    new OnBtnClickListener(this.getActivity()) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Here this is the listener, so the activity passed on is the one
                            // captured when the dialog was built, not whatever setActivity later
                            // stores in AlertCommon.
                            positiveCallback.callback(this.getActivity(), dialog, which);
                        }
                    }
            );
        }
        //设置取消按钮
        if (negativeCallback != null) {
            builder.setNegativeButton(
                    StringUtils.isNotEmpty(negativeButton) ? negativeButton : "取消",
                    new OnBtnClickListener(activity) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            negativeCallback.callback(this.getActivity(), dialog, which);
                        }
                    }
            );
        }
        //显示对话框
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Message-only form: every label and callback is null, so the dialog gets just the dismissing
     * default button.
     */
    public AlertDialog alert(String title, String message) {
        return this.alert(title, message, null, null, null, null);
    }

    /**
     * One-button form; with a null yesCallback this also ends up showing the default dismissing
     * button.
     */
    public AlertDialog alert(String title, String message, String positiveButton, Callback yesCallback) {
        return this.alert(title, message, positiveButton, yesCallback, null, null);
    }


    /**
     * Same rules as the six-argument alert plus a neutral button; the fallback still checks only
     * the positive and negative callbacks, so a neutral-only call shows the neutral button and the
     * default dismissing one.
     */
    public AlertDialog alert(String title, String message, String positiveButton, Callback positiveCallback,
                             String neutralButton, Callback neutralCallback,
                             String negativeButton, Callback negativeCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        //设置对话框标题
        builder.setTitle(title);
        //设置对话框内容
        builder.setMessage(message);
        //设置确认按钮
        if (positiveCallback == null && negativeCallback == null) {
            builder.setPositiveButton(
                    "确认",
                    new OnBtnClickListener(this.getActivity()) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }
        if (positiveCallback != null) {
            builder.setPositiveButton(
                    StringUtils.isNotEmpty(positiveButton) ? positiveButton : "确认",
                    new OnBtnClickListener(this.getActivity()) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            positiveCallback.callback(this.getActivity(), dialog, which);
                        }
                    }
            );
        }
        if (neutralCallback != null) {
            builder.setNeutralButton(
                    StringUtils.isNotEmpty(neutralButton) ? neutralButton : "不确定",
                    new OnBtnClickListener(this.getActivity()) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            neutralCallback.callback(this.getActivity(), dialog, which);
                        }
                    }
            );
        }
        //设置取消按钮
        if (negativeCallback != null) {
            builder.setNegativeButton(
                    StringUtils.isNotEmpty(negativeButton) ? negativeButton : "取消",
                    new OnBtnClickListener(activity) {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            negativeCallback.callback(this.getActivity(), dialog, which);
                        }
                    }
            );
        }
        //显示对话框
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Receives the listener's activity as the Context, the clicked dialog and which, the
     * DialogInterface button constant.
     */
    public interface Callback {
        void callback(Context context, DialogInterface dialogInterface, int which);
    }

    /**
     * Inner, non-static class, so instances need an enclosing AlertCommon; it keeps its own
     * activity copy so callbacks don't depend on the outer field after construction.
     */
    public abstract class OnBtnClickListener implements DialogInterface.OnClickListener {
        private Activity activity;

        public OnBtnClickListener(Activity activity) {
            this.setActivity(activity);
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public abstract void onClick(DialogInterface dialog, int which);
    }
}
