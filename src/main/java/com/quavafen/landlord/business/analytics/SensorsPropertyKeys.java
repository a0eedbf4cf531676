/*
 * Property key strings for analytics event payloads, kept in one place so events built by
 * different classes use the same keys.
 */
package com.quavafen.landlord.business.analytics;

public interface SensorsPropertyKeys {

    /**
     * SensorsEventTracker.trackGameState writes this same key as a literal.
     */
    String gameStateDz = "game_state_dz";

    /**
     * 页面title
     */
    String pageTitle = "page_title";
    /**
     * pageUrl and appId match the keys SensorsEventTracker writes literally for page events.
     */
    String pageUrl = "page_url";
    String appId = "app_id";


    /**
     * 内容点击
     */
    String elementContent = "element_content";


    /**
     * 活动类型
     */
    String activityType = "activity_type";
    /**
     * 活动名称
     */
    String activityName = "activity_name";
    /**
     * 活动ID
     */
    String activityId = "activity_id";
    /**
     * 标题
     */
    String title = "title";

    /**
     * 停留时长
     */
    String eventDuration = "event_duration";

    /**
     * 弹窗名称
     */
    String windowName = "window_name";

    /**
     * 今日签到时长
     */
    String todayCheckinTime = "today_checkin_time";

    /**
     * 今日签到入口
     */
    String checkInEntry = "check_in_entry";

    /**
     * 签到次数
     */
    String totalCheckinTime = "total_checkin_time";


    /**
     * 获取金币
     */
    String getCoin = "get_coin";


    /**
     * 是否领取优惠券
     */
    String isGetCoupon = "is_get_coupon";


    /**
     * 点击模块属性字段
     */
    String ckModule = "ck_module";
    /**
     * The value is contentid with no underscore, unlike the snake_case keys around it;
     * trackAppClick always sends it with an empty string.
     */
    String contentId = "contentid";
    String page = "page";

    /**
     * tab点击属性值
     */
    String ckName = "ck_name";
    /**
     * 是否开启通知权限
     */
    String isUserPermission = "is_user_permission";

    /**
     * 是否开启存储权限
     */
    String  isStoragePermission = "is_storage_permission";

    String quitDialog = "quit_dialog";

    /**
     * 弹窗状态
     */
    String dialogState = "dialog_state";

    /**
     * 弹窗类型
     */
    String dialogType = "dialog_type";
}
