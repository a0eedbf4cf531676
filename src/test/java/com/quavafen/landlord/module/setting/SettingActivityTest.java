/*
 * Runs the settings page under Robolectric against a stub server. Each test opens the page through
 * its router path, signed in or out, then clicks its entries and checks the texts, toasts, started
 * activities, events and logged route misses that follow. setUp reinstalls the router with the
 * navigation spy and clears the stored user before each test. open must run before any check that
 * reads the page, because it sets the server, page and activity fields that tearDown later
 * destroys and stops. Changes meant for the first load go into data before open; changes after it
 * go through server.data().
 */
package com.quavafen.landlord.module.setting;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavafen.landlord.R;
import com.quavafen.landlord.TestUtil;
import com.quavafen.landlord.router.RoutingTest;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.module.debug.DebugActivity;
import com.quavafen.landlord.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;
    /**
     * Sample data handed to the stub server by open; tests edit it first to shape what the page
     * loads.
     */
    private JSONObject data;
    private StubServer server;
    private ActivityController<SettingActivity> page;
    private SettingActivity a;

    /**
     * Collects the type of each LoginEvent posted on the default EventBus while registered, in
     * order.
     */
    public static class Events {
        public final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent e) {
            types.add(e.getType());
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh router with the spy, so each test's navigations land in an empty Spy.SEEN.
        app = RoutingTest.Spy.install();
        // Clears any user left by an earlier test, so open(null) starts signed out.
        UserManager.saveUserInfo(null);
        data = TestUtil.sampleData();
    }

    @After
    public void tearDown() {
        if (page != null) page.destroy();
        if (server != null) server.stop();
    }

    /** Starts the server, signs in with the stored token as the login page leaves it (null: signed out), opens the page by its route. */
    private void open(String token) throws Exception {
        server = TestUtil.startServer(data);
        if (token != null) UserManager.saveToken(app, token);
        page = TestUtil.openRoute("/main/SettingPage", SettingActivity.class);
        a = page.get();
        if (token != null) {
            // A signed-in page fills the user name only after its request returns; waiting up to
            // 5000 ms for non-empty text keeps later checks off the first, empty layout.
            assertTrue(TestUtil.idleUntil(() -> text(R.id.tv_user_name).length() > 0, 5000));
        }
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A navigation to a path the test app has no route for leaves only this log line, so it shows
     * the navigation was tried. The log lasts the whole test, so a miss from an earlier step still
     * counts.
     */
    private static boolean lost(String path) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("no route match the path [" + path + "]"));
    }

    @Test
    public void pageShowsTitleVersionCacheAndDebugEntrySignedOut() throws Exception {
        File cached = new File(app.getCacheDir(), "c.bin");
        // 2048 zero bytes make the shown cache size 2048 / 1024 = 2.00 K.
        Files.write(cached.toPath(), new byte[2048]);
        open(null);
        assertEquals(app.getString(R.string.setting_center), text(R.id.tv_title));
        assertEquals("1.0.0", text(R.id.tv_version));
        assertEquals("2.00K", text(R.id.tv_cache_size));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_debug_layout).getVisibility());
        assertEquals("", text(R.id.tv_user_name));

        // Clearing deletes the file and blanks the size text rather than showing zero.
        a.findViewById(R.id.rl_clear_cache).performClick();
        assertFalse(cached.exists());
        assertEquals("", text(R.id.tv_cache_size));
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInShowsNameCutToSixCharacters() throws Exception {
        // Eight characters: the page keeps the first six and appends "...".
        data.getJSONObject("users").getJSONObject("token-rich").put("nickName", "一二三四五六七八");
        open("token-rich");
        assertEquals("一二三四五六...", text(R.id.tv_user_name));
    }

    @Test
    public void entriesNavigate() throws Exception {
        open(null);
        a.findViewById(R.id.rl_debug_layout).performClick();
        assertEquals(DebugActivity.class.getName(), TestUtil.nextStarted(app).getComponent().getClassName());
        a.findViewById(R.id.rl_about_us).performClick();
        a.findViewById(R.id.rl_service_info).performClick();
        // Signed out, the big button tries the login route instead of logging out.
        a.findViewById(R.id.tv_big_button).performClick();
        assertTrue(lost("/main/AboutusPage") && lost("/web/CommonWebViewPage") && lost("/account/login"));
        // The service page's html extra is the stub server's base URL plus a fixed path; Spy.last
        // reads it from the recorded navigation.
        assertEquals(server.url() + "scenead_frontend_service/files/html/androidPage/index.html?page=1",
                RoutingTest.Spy.last("/web/CommonWebViewPage").getExtras().getString("html"));
    }

    @Test
    public void logoutClearsTokenPostsEventAndShowsSignedOut() throws Exception {
        Events events = new Events();
        open("token-rich");
        // Registered after open, so the sign-in done by open adds nothing to the list; logout is
        // expected to post a single type 4.
        EventBus.getDefault().register(events);
        a.findViewById(R.id.tv_big_button).performClick();
        assertTrue(TestUtil.idleUntil(() -> "账号退出成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        EventBus.getDefault().unregister(events);
        assertFalse(UserManager.isLogin(app));
        assertEquals(List.of(4), events.types);
        assertEquals("", text(R.id.tv_user_name));
    }

    @Test
    public void logoutFromBindingDialogShowsServerMessageOnFailure() throws Exception {
        open("token-rich");
        // Dropping the user from the server makes the logout request fail with the server's
        // message.
        server.data().getJSONObject("users").remove("token-rich");
        a.findViewById(R.id.rl_binding_account).performClick();
        // the first commit gives the dialog's labels as "" (the button is then not shown); its listener is the job
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestUtil.idleUntil(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A failed logout keeps the token stored in the app, so the user stays signed in.
        assertTrue(UserManager.isLogin(app));
    }
}
