package com.quavafen.landlord.application;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.business.analytics.SensorsAnalytics;
import com.quavafen.landlord.business.debug.DebugConfig;
import com.quavafen.landlord.business.settings.ChannelStore;
import com.quavafen.landlord.business.web.launch.JumpProtocolStrategy;
import com.xmiles.sceneadsdk.core.i;

/**
 * The manifest's Application: sets up routing, the stored channel settings, analytics and the
 * web launch strategy that the ad SDK hands page protocols to.
 */
public class StepGiftApplication extends Application {

    private static Application context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        if (DebugConfig.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        ChannelStore.reload();
        SensorsAnalytics.init(this, DebugConfig.isDebug());
        i.a(new JumpProtocolStrategy());
    }
}
