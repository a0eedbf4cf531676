package com.quavafen.landlord.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quavafen.landlord.R;

/**
 * The start cover over the main page: visible from the start until finishLaunch. A finish that
 * arrives while the page is paused waits for resume, so the page is only reported shown while
 * it is in front.
 */
public class StartupView extends FrameLayout {

    private MainPageListener listener;
    private boolean paused;
    private boolean finishPending;
    private boolean notifyPending;

    public StartupView(Context context) {
        this(context, null);
    }

    public StartupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_main_startup, this, true);
        // the cover takes the touches meant for the page below it
        setClickable(true);
    }

    public void setOnFinishLaunchCallback(MainPageListener listener) {
        this.listener = listener;
    }

    public void resume() {
        paused = false;
        if (finishPending) {
            finishPending = false;
            hideCover(notifyPending);
        }
    }

    public void pause() {
        paused = true;
    }

    /**
     * Hides the cover; with notify the listener is told the page is shown. Ignored for a
     * finishing activity.
     */
    public void finishLaunch(Activity activity, boolean notify) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (paused) {
            finishPending = true;
            notifyPending = notify;
            return;
        }
        hideCover(notify);
    }

    private void hideCover(boolean notify) {
        setVisibility(View.GONE);
        if (notify && listener != null) {
            listener.onPageShown();
        }
    }
}
