/*
 * Checks BasePresenter's life cycle with the minimal subclass P. Construction keeps the view and
 * registers P on the default EventBus, and runTask runs work on a thread other than the caller's.
 * destroy sets destroyed, calls onRelease, drops the view and unregisters P.
 */
package com.quavafen.landlord.business.presenter;

import static org.junit.Assert.*;

import android.content.Context;

import com.quavafen.landlord.business.activity.BaseView;

import java.util.concurrent.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    public static class P extends BasePresenter<BaseView> {
        boolean released;

        P(Context context) {
            super(context, new BaseView() {
            });
        }

        public void onStart() {
        }

        public void onStop() {
        }

        public void onRelease() {
            // Records the call so the test can see that destroy reached onRelease.
            released = true;
        }

        @Override
        protected boolean isEventBusEnabled() {
            return true;
        }

        @Subscribe
        public void on(P event) {
        }
    }

    @Test
    public void runTaskAndDestroy() throws Exception {
        P p = new P(RuntimeEnvironment.getApplication());
        assertNotNull(p.view);
        assertTrue(EventBus.getDefault().isRegistered(p));
        // The future holds the thread the task ran on; get waits at most five seconds.
        CompletableFuture<Thread> ran = new CompletableFuture<>();
        p.runTask(() -> ran.complete(Thread.currentThread()));
        assertNotSame(Thread.currentThread(), ran.get(5, TimeUnit.SECONDS));
        p.destroy();
        assertTrue(p.destroyed && p.released);
        assertNull(p.view);
        assertFalse(EventBus.getDefault().isRegistered(p));
    }
}
