// Stand-in for the game SDK's game list view: plain replacement so the app's code runs; not the real SDK.
// It shows a plain placeholder.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GameView extends FrameLayout {

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the (placeholder) game list, replacing any earlier one. */
    public void a(Activity activity) {
        removeAllViews();
        TextView view = new TextView(activity);
        view.setText("游戏");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.rgb(0xE1, 0xBE, 0xE7));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
