/*
 * Debug entry screen with three rows, each opening another debug page through ARouter paths that
 * match the @Route values of TestSettingActivity, SwitchEnvironmentActivity and DebugInfoActivity.
 * initViews looks up the three rows and then attaches the listeners, so the layout must hold all
 * three ids or setting a listener fails on a null view. Each handler navigates first and then
 * reports the click to the analytics helper.
 */
package com.quavafen.landlord.module.debug;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.activity.BaseActivity;

/**
 * 测试入口页
 */
@Route(path = "/debug/DebugActivity")
public class DebugActivity extends BaseActivity {

    private RelativeLayout channelLayout;
    private RelativeLayout switchLayout;
    private RelativeLayout infoLayout;

    @Override
    protected boolean isLoginRequired() {
        // Marks this page as not needing a signed-in user.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    protected void initViews() {
        channelLayout = findViewById(R.id.debug_channel);
        switchLayout = findViewById(R.id.debug_switch);
        infoLayout = findViewById(R.id.debug_info);
        setClickListeners();
    }

    private void setClickListeners() {
        // Static method references are enough because the handlers use only the clicked view and
        // the global router, not any activity state.
        channelLayout.setOnClickListener(DebugActivity::openSettingInfo);
        switchLayout.setOnClickListener(DebugActivity::openSwitchEnvironment);
        infoLayout.setOnClickListener(DebugActivity::openDebugInfo);
    }

    @SensorsDataInstrumented
    private static void openSettingInfo(View view) {
        // This path matches TestSettingActivity's @Route, so this row opens the channel and device
        // editor.
        ARouter.getInstance().build("/debug/settingInfoPage").navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void openSwitchEnvironment(View view) {
        ARouter.getInstance().build("/debug/switchEnvironment").navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void openDebugInfo(View view) {
        ARouter.getInstance().build("/debug/DebugInfoActivity").navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean isFullscreen() {
        return false;
    }
}
