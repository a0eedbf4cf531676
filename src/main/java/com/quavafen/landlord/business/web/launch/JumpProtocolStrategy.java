/*
 * Receives a JSON action string, handles three types and returns true when it consumed the action.
 * An owner jump passes its param object to ProtocolRouter.handleProtocol. A version 2 sign-in
 * dialog opens the sign-in award dialog through ARouter. A page-mounted message marks the
 * launch-ad web page ready when LaunchAdManager.ready is set. Unparsable input, an empty type or
 * any other type returns false.
 */
package com.quavafen.landlord.business.web.launch;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.business.protocol.ProtocolRouter;
import com.quavafen.landlord.business.utils.LaunchAdManager;
import com.quavafen.landlord.business.web.ProtocolTypes;
import com.xmiles.sceneadsdk.launch.strategy.a_2;
import com.xmiles.sceneadsdk.processor.annotation.SceneSdkDoLaunch2;

import org.json.JSONObject;

/**
 * Web 协议的跳转处理
 */
@SceneSdkDoLaunch2
public class JumpProtocolStrategy extends a_2 {

    @Override
    public boolean a(Context context, String jsonString) {
        try {
            JSONObject action = new JSONObject(jsonString);
            String jumpType = action.optString("type");
            if (TextUtils.isEmpty(jumpType)) return false;

            if (jumpType.equals(ProtocolTypes.ownerJumpType)) {
                // 根据 type 处理页面跳转
                JSONObject params = action.optJSONObject("param");
                if (params != null) {
                    ProtocolRouter.handleProtocol(context, params);
                }
                // Returns true even without param, so the action counts as handled although
                // nothing is routed.
                return true;
            } else if (jumpType.equals(ProtocolTypes.signInDialogType)) {
                // 显示签到弹窗
                int version = action.optInt("version", 1);
                // version defaults to 1 and only 2 is handled, so a message without version
                // returns false.
                if(version  == 2) {
                    JSONObject params = action.optJSONObject("param");
                    ARouter.getInstance().build("/main/Dialog/SignAwardDialog")
                            .withString("config", params.optString("config"))
                            .navigation();
                    return true;
                }
                return false;
            } else if (jumpType.equals(ProtocolTypes.componentDidMountType)) {
                // 页面加载完成
                if (LaunchAdManager.ready) {
                    LaunchAdState.setReady(true);
                }
                // Reported as handled whether or not LaunchAdManager.ready was set.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
