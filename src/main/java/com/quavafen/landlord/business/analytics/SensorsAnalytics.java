/*
 * Sets up the Sensors analytics SDK and wraps the calls the app makes to it. init chooses the test
 * or production server by the debug flag and creates the shared SDK instance. It then requests
 * remote common properties, sets the user profile once, registers local common properties, logs in
 * with the stored distinct id, enables automatic tracking and reports installation. The other
 * helpers reach the same instance through sharedInstance() and rely on init having created it.
 * Event helpers build a JSON property object and send it through trackEvent, which drops calls
 * with an empty name.
 */
package com.quavafen.landlord.business.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quavafen.landlord.business.utils.DeviceInfo;
import com.quavafen.landlord.base.utils.AppUtils;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.business.channel.ActivityChannelUtils;
import com.quavafen.landlord.business.channel.ChannelUtils;
import com.quavafen.landlord.business.constants.AppConfig;
import com.quavafen.landlord.business.debug.DebugConfig;
import com.quavafen.landlord.business.net.request.RemoteConfigRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点
 */
public class SensorsAnalytics {

    // 初始化神策
    public static void init(Application application, boolean isDebugMode) {
        // The server URL is chosen by DebugConfig.isDebug(), not by isDebugMode, which here only
        // switches SDK logging on or off.
        SAConfigOptions options;
        if (DebugConfig.isDebug()) {
            // 神策测试环境
            options = new SAConfigOptions(AppConfig.sensorsTestUrl);
        } else {
            // 生产环境
            options = new SAConfigOptions(AppConfig.sensorsUrl);
        }
        // 开启热力图
        options.enableHeatMap(true);
        // 打开调试日志
        options.enableLog(isDebugMode);
        // The instance is created here with these options, before the property, login and tracking
        // calls below, all of which go through sharedInstance().
        SensorsDataAPI.sharedInstance(application, options);

        // 获取远程公共属性
        fetchRemoteProperties(application);
        // 设置用户属性
        setUserProfile(application, true);
        // 注册公共字段
        registerSuperProperties(application);
        // 登录
        SensorsDataAPI.sharedInstance().login(DistinctIdStore.loadDistinctId(application));
        // 设置设备标识
        SensorsDataAPI.sharedInstance().identify(DeviceInfo.getDeviceId(application));
        // 开启打印调试
        SensorsDataAPI.sharedInstance().enableLog(isDebugMode);
        // 全埋点配置
        enableAutoTrack();
        trackInstall();
        // 采集 RN 点击事件
        SensorsDataAPI.sharedInstance().enableReactNativeAutoTrack();
        // 开启热力图
        SensorsDataAPI.sharedInstance().enableHeatMap();
    }

    /**
     * 设置用户属性
     *
     * @param context 上下文
     */
    public static void setUserProfile(Application context, boolean once) {
        // In both the profile and the common properties, activity_channel falls back to the
        // packaging channel when the activity channel is empty.
        String channel = ChannelUtils.getChannel(context);
        String activityChannel = ActivityChannelUtils.getActivityChannel(context);
        try {
            // Any exception while building or sending the profile is swallowed by the empty catch;
            // the SDK call is the last step, so a failure before it sends nothing.
            JSONObject jsonObject = new JSONObject();
            // 渠道名称
            jsonObject.put("b_channel_name", AppUtils.getChannelName(context, context.getPackageName()));
            // 公司主体
            jsonObject.put("b_channel", AppConfig.channelAppId);
            // 活动渠道
            jsonObject.put("activity_channel", TextUtils.isEmpty(activityChannel) ? channel : activityChannel);
            // 发包渠道
            jsonObject.put("s_channel", channel);
            // 是否安装微信
            jsonObject.put("is_install_weixin", AppUtils.isAppInstalled(context, "com.tencent.mm"));
            // init passes true, so profileSetOnce keeps values already on the user profile; false
            // overwrites them through profileSet.
            if (once) {
                SensorsDataAPI.sharedInstance().profileSetOnce(jsonObject);
            } else {
                SensorsDataAPI.sharedInstance().profileSet(jsonObject);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 注册公共属性
     *
     * @param context 上下文
     */
    private static void registerSuperProperties(Application context) {
        // These properties are attached to later events; is_login is later replaced by
        // setLoginState and activity_channel by setActivityChannel, leaving the other keys as
        // registered here.
        String channel = ChannelUtils.getChannel(context);
        String activityChannel = ActivityChannelUtils.getActivityChannel(context);
        try {
            JSONObject jsonObject = new JSONObject();
            // 公司主体
            jsonObject.put("b_channel", AppConfig.channelAppId);
            // 发包渠道
            jsonObject.put("s_channel", channel);
            // 平台类型
            jsonObject.put("platformType", "Android");
            // 是否已登录
            jsonObject.put("is_login", UserManager.isLogin(context));
            // 产品ID
            jsonObject.put("prd_id", AppConfig.appId);
            // 活动渠道
            jsonObject.put("activity_channel", TextUtils.isEmpty(activityChannel) ? channel : activityChannel);
            // 版本号
            jsonObject.put("version_code", String.valueOf(AppUtils.getVersionCode(context, context.getPackageName())));
            //  当前渠道
            jsonObject.put("cur_channel", channel);
            // 动态传递属性
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (Exception e) {

        }
    }

    // 获取远程公共属性并注册
    private static void fetchRemoteProperties(Application context) {
        // A null application returns early, since getApplicationContext would throw on it.
        if (context == null) return;

        Context appContext = context.getApplicationContext();
        // The response arrives through these callbacks, so the remote properties may be registered
        // after the local ones that init registers next.
        new RemoteConfigRequest(appContext).fetch(
                response -> onRemotePropsLoaded(response),
                error -> onRemotePropsError(error));
    }

    private static void onRemotePropsLoaded(JSONObject response) {
        try {
            // The data field is read as text and parsed again. A missing field gives an empty
            // string, the JSONObject constructor throws on it, and the catch leaves nothing
            // registered.
            JSONObject data = new JSONObject(response.optString("data"));
            Log.e("SensorsAnalyticsUtil", data.toString());
            SensorsDataAPI.sharedInstance().registerSuperProperties(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request errors are ignored; the locally registered common properties stay as they are.
     */
    private static void onRemotePropsError(VolleyError error) {
    }

    /**
     * 全埋点配置
     */
    private static void enableAutoTrack() {
        // Only the four listed automatic event types are enabled, and fragment screen views are
        // tracked in addition; any exception is printed and the rest skipped.
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            // 自动追踪 $AppStart 启动
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            // 自动追踪 $AppEnd 退出
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            // 页面浏览事件
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            // 控件点击事件
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            // 开启自动追踪
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
            // 追踪 Fragment 页面浏览事件
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装事件上报
     */
    private static void trackInstall() {
        SensorsDataAPI.sharedInstance().trackInstallation("AppInstall");
    }

    /**
     * 为 X5 WebView 开启埋点
     *
     * @param webView
     */
    public static void enableX5Web(WebView webView) {
        // A null view is ignored rather than handed to the SDK.
        if (webView != null) {
            SensorsDataAPI.sharedInstance().showUpX5WebView(webView, true);
        }
    }


    /**
     * 统计点击模块事件
     * @param page
     * @param ckModule
     */
    public static void trackAppClick(String page, String ckModule) {
        JSONObject jsonObject = new JSONObject();
        // contentid is always an empty string. A JSONException only skips the remaining puts, and
        // the event is still sent with what was added.
        try {
            jsonObject.put(SensorsPropertyKeys.page, page);
            jsonObject.put(SensorsPropertyKeys.ckModule, ckModule);
            jsonObject.put(SensorsPropertyKeys.contentId, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 上报神策
        SensorsAnalytics.trackEvent(SensorsEventNames.appClickEvent, jsonObject);
    }

    /**
     * Shared entry point for events: a null or empty name drops the call, and a null property
     * object is replaced by an empty one before tracking.
     */
    public static void trackEvent(String eventName, JSONObject jsonObject) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (jsonObject == null)
            jsonObject = new JSONObject();
        SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
    }


    /**
     * 动态修改登录状态
     *
     * @param loginState
     */
    public static void setLoginState(boolean loginState) {
        // Registers only is_login, so the other common properties set in init keep their values.
        try {
            JSONObject jsonObject = new JSONObject();
            // 是否已登录
            jsonObject.put("is_login", loginState);
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态注册公共属性
     *
     * @param activityChannel 活动渠道
     */
    public static void setActivityChannel(String activityChannel) {
        // Unlike init, no fallback to the packaging channel is applied here; an empty or null
        // value is passed on as given.
        try {
            JSONObject jsonObject = new JSONObject();
            // 活动渠道
            jsonObject.put("activity_channel", activityChannel);
            // 动态传递属性
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 神策：升级弹窗事件埋点
     *
     * @param upgradeWindowType    升级弹窗类型
     * @param upgradeWindowEvent   升级弹窗事件
     * @param upgradeWindowVersion 升级弹窗版本号
     */
    public static void trackUpgradeWindow(String upgradeWindowType, String upgradeWindowEvent, int upgradeWindowVersion) {
        // upgrade_window_version goes in as a JSON number, and the event name is a literal rather
        // than a SensorsEventNames constant.
        JSONObject params = new JSONObject();

        try {
            // 升级弹窗类型
            params.put("upgrade_window_type", upgradeWindowType);
            // 升级弹窗事件
            params.put("upgrade_window_event", upgradeWindowEvent);
            // 升级弹窗版本号
            params.put("upgrade_window_version", upgradeWindowVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 上报神策
        SensorsAnalytics.trackEvent("upgrade_window", params);
    }

}
