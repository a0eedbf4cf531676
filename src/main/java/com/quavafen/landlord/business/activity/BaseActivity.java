package com.quavafen.landlord.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.R;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every page: injects the ARouter extras, sets the layout, binds views, registers with
 * EventBus when the page has @Subscribe methods, then calls initViews().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected boolean destroyed;

    private Unbinder unbinder;

    private boolean subscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        if (isFullscreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Activity.isImmersive(), which pages override: with true the layout draws under a
        // translucent status bar.
        if (isImmersive()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (isStatusBarEnabled()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        setContentView(getLayoutId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isTitleBarVisible()) {
                actionBar.setTitle(getTitleText());
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        unbinder = ButterKnife.bind(this);
        subscribed = hasSubscriber();
        if (subscribed) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    /**
     * A page reached again (singleTask) takes the new intent's extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        unbinder.unbind();
        if (subscribed) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean hasSubscriber() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    /**
     * Pages that need a signed-in user say so; the debug pages do not.
     */
    protected boolean isLoginRequired() {
        return true;
    }

    protected boolean isFullscreen() {
        return false;
    }

    /**
     * With true the action bar shows getTitleText(); otherwise it is hidden.
     */
    protected boolean isTitleBarVisible() {
        return false;
    }

    protected String getTitleText() {
        return "";
    }

    /**
     * With true the status bar takes the theme's dark primary colour.
     */
    protected boolean isStatusBarEnabled() {
        return false;
    }
}
