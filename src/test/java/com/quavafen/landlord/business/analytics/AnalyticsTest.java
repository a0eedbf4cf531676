package com.quavafen.landlord.business.analytics;

import com.quavafen.landlord.TestUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void explore() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        var server = TestUtil.startServer(TestUtil.sampleData());
        SensorsAnalytics.init(app, true);
        TestUtil.idleUntil(() -> false, 2000);
        SensorsAnalytics.setLoginState(true);
        SensorsAnalytics.setActivityChannel("actch");
        SensorsAnalytics.setUserProfile(app, false);
        SensorsAnalytics.trackEvent("ev1", null);
        SensorsAnalytics.trackEvent("", null);
        SensorsAnalytics.trackAppClick("pg", "mod");
        SensorsAnalytics.trackUpgradeWindow("t", "e", 3);
        SensorsEventTracker.trackPageView("T", "U");
        SensorsEventTracker.trackGameState("gs");
        TestUtil.idleUntil(() -> false, 2000);
        System.out.println("SERVERURL " + SensorsDataAPI.sharedInstance().getServerUrl() + " auto=" + SensorsDataAPI.sharedInstance().isAutoTrackEnabled());
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) System.out.println("LOG " + i.tag + " | " + i.msg);
        server.stop();
    }
}
