/*
 * Full-size cover for the fruit game's loading: a primary-coloured layer with a centred white
 * label, switched between GONE and VISIBLE by showLoading and hideLoading.
 */
package com.quavafen.landlord.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavafen.landlord.R;

/**
 * Covers the page while the fruit game loads. Hidden until showLoading().
 */
public class FruitLoadingView extends FrameLayout {

    public FruitLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.colorPrimary);
        // Being clickable, the cover takes the touches itself, so taps do not reach the page
        // beneath it while it is shown.
        setClickable(true);
        TextView textView = new TextView(context);
        textView.setText("游戏加载中…");
        textView.setTextColor(0xFFFFFFFF);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        setVisibility(View.GONE);
    }
}
