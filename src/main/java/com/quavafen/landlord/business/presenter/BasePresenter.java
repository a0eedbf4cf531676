/*
 * Base presenter that holds a view and the application context, optionally registering with
 * EventBus on construction. destroy marks the presenter destroyed, clears both references,
 * unregisters when enabled and only then calls onRelease.
 */
package com.quavafen.landlord.business.presenter;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import com.quavafen.landlord.base.thread.TaskExecutor;
import com.quavafen.landlord.business.activity.BaseView;

/**
 * MVP架构，基类Presenter
 */
public abstract class BasePresenter<T extends BaseView> implements Presenter {

    protected T view;
    protected Context context;
    protected boolean destroyed;

    public BasePresenter(Context context, T view) {
        this.view = new WeakReference<T>(view).get();
        this.context = context.getApplicationContext();
        // isEventBusEnabled runs inside the constructor, so an override must not read subclass
        // fields, which are not assigned yet at that point.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * After destroy, view and context are null, so a task that finishes later can check destroyed
     * before using them.
     */
    protected void runTask(Runnable r) {
        TaskExecutor.execute(r);
    }

    public void destroy() {
        destroyed = true;
        view = null;
        context = null;
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        onRelease();
    }

    protected boolean isEventBusEnabled() {
        return false;
    }
}
