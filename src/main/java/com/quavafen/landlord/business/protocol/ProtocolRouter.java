/*
 * Dispatches protocol messages by their type string to ARouter navigation, EventBus posts,
 * launch-ad and step-counter state, or analytics events. handleProtocol reads type and an optional
 * param object and runs the first matching branch. Any exception is printed and swallowed, so a
 * bad message stops wherever it failed. openSignPage opens the sign-in route when the user is
 * logged out, and otherwise the daily sign-in web page with the entry in its query.
 */
package com.quavafen.landlord.business.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.business.analytics.SensorsAnalytics;
import com.quavafen.landlord.business.event.AppWebHeightEvent;
import com.quavafen.landlord.business.event.FruitLoadingEvent;
import com.quavafen.landlord.business.event.NewUserRewardEvent;
import com.quavafen.landlord.business.event.StepTypeEvent;
import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.business.utils.LaunchAdManager;
import com.quavafen.landlord.business.web.WebPageLauncher;
import com.quavafen.landlord.business.web.launch.StepCounterState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ProtocolRouter {

    public static void handleProtocol(Context context, JSONObject protocolJson) {
        try {
            // A missing or empty type returns at once; unknown types match no branch and do
            // nothing.
            String jumpType = protocolJson.optString("type");
            if (TextUtils.isEmpty(jumpType)) return;

            // param is null when absent. VideoRewardDialog and stepType require it to match, so a
            // VideoRewardDialog without param matches no later branch and does nothing.
            JSONObject params = protocolJson.optJSONObject("param");
            if (jumpType.equals("SignPage")) {
                // 签到页面，不做处理
            } else if (jumpType.equals("SettingPage")) {
                ARouter.getInstance().build("/main/SettingPage").navigation();
            } else if (jumpType.equals("MinePage")) {
                ARouter.getInstance().build("/main/MineActivity").navigation();
            } else if (jumpType.equals("WithdrawPage")) {
                ARouter.getInstance().build("/withdraw/WithdrawActivity").navigation();
            } else if (jumpType.equals("VideoRewardDialog") && params != null) {
                ARouter.getInstance().build("/main/Dialog/VideoDialogPage")
                        .withInt("rewardCoin", params.optInt("rewardCoin"))
                        .withInt("coinId", params.optInt("coinId"))
                        .withInt("coinCode", params.optInt("coinCode"))
                        .withInt("coinType", params.optInt("coinType"))
                        .withBoolean("hasShowCloseAd", params.optBoolean("hasShowCloseAd"))
                        .withString("windowName", params.optString("windowName"))
                        .navigation();
            } else if (jumpType.equals("MainPage")) {
                // tab defaults to Integer.MAX_VALUE, so a param of {} navigates with tabId
                // 2147483647.
                ARouter.getInstance().build("/main/MainPage")
                        .withInt("tabId", params.optInt("tab", Integer.MAX_VALUE))
                        .navigation();
            } else if (jumpType.equals("isSupportStepCounter")) {
                // If support was already reported, StepCounterState passes the stored value on at
                // this point.
                StepCounterState.setReady(true);
            } else if (jumpType.equals("stepType") && params != null) {
                // 是否使用系统计步器
                boolean useSystemStepCounter = params.optBoolean("useSystemCount");
                StepTypeEvent stepTypeEvent = new StepTypeEvent();
                // The flag is inverted: useSystemCount true gives setUseStepCounter(false), and
                // false or absent gives true.
                stepTypeEvent.setUseStepCounter(!useSystemStepCounter);
                EventBus.getDefault().post(stepTypeEvent);
            } else if (jumpType.equals("LaunchAdActivity")) {
                // 开屏广告的页面显示协议

                // 是否显示开屏广告
                if (params.optBoolean("isShow", true)) {
                    // isShow defaults to true, so the ad is shown unless param sets it false;
                    // showing is cleared in both cases after show returns.
                    LaunchAdManager.show();
                }
                LaunchAdManager.showing = false;
            } else if (jumpType.equals("stepNewUserRewardDialog")) {
                // 新手红包弹窗
                NewUserRewardEvent newUserRewardEvent = new NewUserRewardEvent();
                // The type and raw param object go out unchanged, so subscribers read their own
                // fields from param.
                newUserRewardEvent.setType(jumpType);
                newUserRewardEvent.setParam(params);
                EventBus.getDefault().post(newUserRewardEvent);
            } else if (jumpType.equals("stepRewardDialog")) {
                // 红包弹窗
                ARouter.getInstance().build("/main/Dialog/ShowStepRewardDialogActivity")
                        .withInt("type", params.optInt("type", -1))
                        .withInt("code", params.optInt("code", -1))
                        .withString("coinId", params.optString("coinId", ""))
                        .withString("config", params.optString("config", ""))
                        .navigation();
            } else if (jumpType.equals("coinRewardDialog")) {
                // 金币弹窗
                ARouter.getInstance().build("/main/Dialog/CoinAwardDialog")
                        .withString("config", params.optString("config", ""))
                        .navigation();
            } else if (jumpType.equals("stepCountdownDialog")) {
                // time is read as a long and becomes 0 when absent.
                ARouter.getInstance().build("/main/Dialog/ShowCountdownDialogActivity")
                        .withLong("countdownTime", params.optLong("time", 0))
                        .navigation();
            } else if (jumpType.equals("webPageHeight")) {
                // 获取Web页面高度
                int height = params.optInt("height", 0);
                // Only positive heights are posted; a missing, zero or negative height is dropped.
                if(height > 0){
                    AppWebHeightEvent event = new AppWebHeightEvent();
                    event.setHeight(height);
                    EventBus.getDefault().post(event);
                }
            } else if (jumpType.equals("fruitGameDidMount")) {
                EventBus.getDefault().post(new FruitLoadingEvent(1));
            } else if (jumpType.equals("SensorsAnalytics")) {
                // 神策上报
                String eventName = params.optString("event", "");
                // Events with no name are skipped. properties must be a JSON object string; a
                // missing one gives an empty string whose parse throws, so the event is not sent.
                if (!TextUtils.isEmpty(eventName)) {
                    String jsonStr = params.optString("properties");
                    SensorsAnalytics.trackEvent(eventName, new JSONObject(jsonStr));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openSignPage(Context context, String entry) {
        // Login is checked on the application context, not the argument, so a null context still
        // reaches the logged-out branch.
        if (!UserManager.isLogin(StepGiftApplication.getContext())) {
            // A null or empty entry is sent as an empty string extra.
            String entryParams = "";
            if (!TextUtils.isEmpty(entry)) {
                entryParams = entry;
            }

            ARouter.getInstance().build("/main/SignPage")
                    .withString("entry", entryParams)
                    .navigation();
        } else {
            // The web page needs a context, so the logged-in branch stops without one.
            if (context == null) {
                return;
            }
            try {
                // entry is URL-encoded as UTF-8 so characters such as & or spaces cannot break the
                // query string; a null entry is sent as "", as in the logged-out branch.
                WebPageLauncher.openWebPageWithOptions(context, "scenead_frontend_service/common?funid=54&appid=1&entry=" +
                        URLEncoder.encode(entry == null ? "" : entry, "UTF-8"), false, "每日签到");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // expected to run.
                e.printStackTrace();
            }
        }
    }
}
