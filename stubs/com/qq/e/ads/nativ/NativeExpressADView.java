/*
 * Stand-in for the Tencent ad SDK (com.qq.e), which no registry serves: placeholder ads, no network.
 */
package com.qq.e.ads.nativ;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The placeholder ad, "广告" on a solid colour; a tap is a click, and it is exposed once it is
 * attached to a window.
 */
@SuppressLint("ViewConstructor")
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.rgb(0, 150, 136));
        TextView label = new TextView(context);
        label.setText("广告 " + posId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int height = size.height == ADSize.AUTO_HEIGHT ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (size.height * density);
        addView(label, new LayoutParams((int) (size.width * density), height));
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        NativeExpressAD.MAIN.post(() -> listener.onRenderSuccess(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }
}
