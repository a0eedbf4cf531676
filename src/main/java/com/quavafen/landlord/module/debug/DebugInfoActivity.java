/*
 * Debug page with two buttons that each show a header object's string form in a dialog with a null
 * title, then toast a short label naming which header was shown. It is reached from DebugActivity
 * through its @Route path and needs no login.
 */
package com.quavafen.landlord.module.debug;

import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.utils.DialogUtils;
import com.quavafen.landlord.base.utils.ToastUtils;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.net.HeaderUtils;
import com.xmiles.sceneadsdk.net.AdHeaderUtils;

@Route(path = "/debug/DebugInfoActivity")
public class DebugInfoActivity extends BaseActivity {

    private Button pheadButton;
    private Button adheadButton;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_info;
    }

    @Override
    protected void initViews() {
        pheadButton = findViewById(R.id.btn_copy_phead);
        adheadButton = findViewById(R.id.btn_copy_adhead);
        setClickListeners();
    }

    private void setClickListeners() {
        // Instance method references are needed here because the handlers pass this activity as
        // the Context for the header lookups, the dialog and the toast.
        pheadButton.setOnClickListener(this::copyPhead);
        adheadButton.setOnClickListener(this::copyAdhead);
    }

    @SensorsDataInstrumented
    private void copyPhead(View view) {
        // The header is fetched again on every click, so the dialog shows its value at the moment
        // of that click.
        DialogUtils.show(this, null, HeaderUtils.getPhead(this).toString());
        ToastUtils.show(this, "phead");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void copyAdhead(View view) {
        DialogUtils.show(this, null, AdHeaderUtils.getHeader(this).toString());
        ToastUtils.show(this, "adhead");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean isFullscreen() {
        return false;
    }

}
