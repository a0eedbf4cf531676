/*
 * Robolectric tests of app start and routing. The first test reads the launcher class from the
 * manifest's launch intent and checks that it is MainActivity. It then starts TestUtil's
 * StubServer, builds the activity and waits for the loading layout to go. Finally it checks the
 * tab pages and a tracked tab event. The second test follows a setting route through the router
 * with a saved token. stopServer runs after each test, so a failed assertion still stops any
 * server that was started.
 */
package com.quavafen.landlord;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.module.main.MainActivity;
import com.quavafen.landlord.module.setting.SettingActivity;
import com.quavafen.landlord.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void launcherStartsMainActivityWithTabsFromServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StepGiftApplication);
        server = TestUtil.startServer(TestUtil.sampleData());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Reading the class from the launch intent checks the manifest's launcher entry, not only
        // that MainActivity can be built.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The idleUntil result is asserted, so a loading layout still visible after 5000 ms fails
        // the test.
        assertTrue(TestUtil.idleUntil(() -> activity.findViewById(R.id.layout_loading).getVisibility() == View.GONE, 5000));
        // Five is the page count expected from the tabs in TestUtil.sampleData.
        assertEquals(5, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.main_fragment_container)).getAdapter().getCount());
        // The tab event arrives after layout, so it gets its own wait; it must carry ck_name 走路.
        assertTrue(TestUtil.idleUntil(() -> TestUtil.tracked("ck_Tab", "\"ck_name\":\"走路\""), 5000));
    }

    @Test
    public void settingRouteStartsSettingActivityThroughBothInterceptors() throws Exception {
        // reinitRouter returns the application with the router set up afresh for this test.
        Application app = TestUtil.reinitRouter();
        // with checkLogin=true and checkMain=true both interceptors act on the route and let it through
        UserManager.saveToken(app, "token-rich");
        ARouter.getInstance().build(Uri.parse("app://host.example/main/SettingPage?checkLogin=true&checkMain=true")).navigation();
        // nextStarted gives the next intent the application was asked to start, which must name
        // SettingActivity.
        Intent started = TestUtil.nextStarted(app);
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }
}
