/*
 * App-wide settings: the product id that HeaderUtils sends in each request header, the
 * user-agreement dialog switch (the only mutable field), and the production and test analytics
 * endpoints.
 */
package com.quavafen.landlord.business.constants;

public class AppConfig {

    // 产品ID
    public static final String appId = "12";

    // 公司主体
    public static final String channelAppId = "quavafen";

    // 是否弹出用户协议弹窗
    public static boolean enabled = true;

    // 神策生产环境
    public static final String sensorsUrl = "https://sensors.example/sa?project=production";

    // 神策测试环境
    public static final String sensorsTestUrl = "https://sensors.example/sa?project=default";
}
