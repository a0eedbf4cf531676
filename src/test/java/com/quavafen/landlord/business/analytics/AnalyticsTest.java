/*
 * Robolectric tests of the Sensors Analytics wrapper: SDK init at app start and again by hand,
 * super properties, tracked events, profile calls, the page event tracker and the stored distinct
 * id. The SDK works on its own threads, so results are read by polling its log output through seen
 * and TestUtil.idleUntil. The SDK is a process-wide singleton that outlives each test's
 * application. Tests therefore first wait in awaitSdkIdle for earlier tasks, then clear its state
 * and assert only on what they set themselves. awaitSdkIdle reads private SDK fields by
 * reflection, so these field names must match the SDK in use.
 */
package com.quavafen.landlord.business.analytics;

import static com.quavafen.landlord.TestUtil.tracked;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.quavafen.landlord.TestUtil;
import com.quavafen.landlord.business.constants.AppConfig;
import com.quavafen.landlord.business.debug.DebugConfig;
import com.quavafen.landlord.business.utils.DeviceInfo;
import com.quavafen.landlord.stubserver.StubServer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI.AutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.TrackTaskManager;
import com.sensorsdata.analytics.android.sdk.TrackTaskManagerThread;
import com.sensorsdata.analytics.android.sdk.data.persistent.PersistentIdentity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that start a server; stopServer skips null.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Waits for the event with every part (for a null event: any log message with them). */
    private static boolean seen(String event, String... parts) throws InterruptedException {
        // With a null event every log message is matched as text; "" + item.msg turns a null
        // message into the text null instead of throwing.
        return TestUtil.idleUntil(() -> event != null ? tracked(event, parts) : ShadowLog.getLogs().stream()
                .anyMatch(item -> Arrays.stream(parts).allMatch(part -> ("" + item.msg).contains(part))), 5000);
    }

    /**
     * Waits until no SDK task is queued or running, so that what was queued before (the app start's
     * init among it) has run. Each test's app start adds an SDK instance with its own worker on the one
     * task queue, so tasks need not run in the order they were queued; idle on three polls in a row
     * covers a task that a worker has taken but not yet handed to its pool.
     */
    private static void awaitSdkIdle() throws Exception {
        // The shared task queue, the map of SDK instances, each instance's worker thread and that
        // worker's pool, all private.
        Field queue = TrackTaskManager.class.getDeclaredField("mTrackEventTasks");
        Field instances = SensorsDataAPI.class.getSuperclass().getDeclaredField("sInstanceMap");
        Field worker = SensorsDataAPI.class.getSuperclass().getDeclaredField("mTrackTaskManagerThread");
        Field pool = TrackTaskManagerThread.class.getDeclaredField("mPool");
        for (Field field : new Field[]{queue, instances, worker, pool}) field.setAccessible(true);
        // A one-element array so the lambda can update the count, since it may only read
        // effectively final locals.
        int[] idlePolls = {0};
        assertTrue(TestUtil.idleUntil(() -> {
            boolean idle;
            try {
                idle = ((Collection<?>) queue.get(TrackTaskManager.getInstance())).isEmpty();
                Map<?, ?> sdks = (Map<?, ?>) instances.get(null);
                // Iterates while holding the map's lock.
                synchronized (sdks) {
                    for (Object sdk : sdks.values()) {
                        ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(worker.get(sdk));
                        // Idle needs the queue empty and, for every instance, no active pool
                        // thread and nothing waiting in its pool.
                        idle &= executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
                    }
                }
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so it is rethrown as an
                // AssertionError.
                throw new AssertionError(e);
            }
            // Any busy poll resets the count: idle, idle, busy, idle leaves it at 1, so three idle
            // polls in a row are needed.
            idlePolls[0] = idle ? idlePolls[0] + 1 : 0;
            return idlePolls[0] >= 3;
        }, 10000));
    }

    @Test
    public void appStartInitialisesSdk() throws Exception {
        assertTrue(DebugConfig.isDebug());
        // The app start is expected to have logged the SDK being set up with the test server url.
        assertTrue(seen(null, "with server url '" + AppConfig.sensorsTestUrl + "'"));
        JSONObject data = TestUtil.sampleData();
        // org.json parses {remote_t6:r6} leniently; init is expected to turn this server data into
        // the super property remote_t6 = r6.
        server = TestUtil.startServer(data.put("sensors", new JSONObject("{remote_t6:r6}")));
        // the SDK outlives the test's app and runs tasks on several threads: let the start finish,
        // then reset the SDK as on a new install
        SensorsDataAPI sa = SensorsDataAPI.sharedInstance();
        String device = DeviceInfo.getDeviceId(app);
        // The start counts as done once the anonymous id equals the device id.
        assertTrue(TestUtil.idleUntil(() -> device.equals(sa.getAnonymousId()), 5000));
        // the start's trackInstall must have run before the first-install flag is set again
        awaitSdkIdle();
        // Puts the SDK into a state init must undo: no super properties, anonymous id old, app
        // clicks off, the first-install flag set again and a stored distinct id.
        sa.clearSuperProperties();
        sa.identify("old");
        sa.disableAutoTrack(AutoTrackEventType.APP_CLICK);
        // The flag is private in the SDK's base class, hence getSuperclass; commit(true) makes the
        // next init see a first install.
        Field first = SensorsDataAPI.class.getSuperclass().getDeclaredField("mFirstTrackInstallation");
        first.setAccessible(true);
        ((PersistentIdentity) first.get(sa)).commit(true);
        DistinctIdStore.saveDistinctId(app, "t6-id");
        // These changes run on SDK threads, so the test waits until they show.
        assertTrue(TestUtil.idleUntil(() -> sa.getSuperProperties().length() == 0 && "old".equals(sa.getAnonymousId()), 5000));
        // Clears the log so the checks below see only the manual init's output.
        ShadowLog.clear();

        SensorsAnalytics.init(app, true);
        // Init must set the profile once with channel official and is_install_weixin false, track
        // AppInstall and sign up with the stored id t6-id.
        assertTrue(seen(null, "\"profile_set_once\"", "\"b_channel_name\":\"official\"", "\"is_install_weixin\":false"));
        assertTrue(seen("AppInstall"));
        assertTrue(seen("$SignUp", "\"distinct_id\":\"t6-id\""));
        // It must also restore the device id as the anonymous id and add platformType Android,
        // prd_id 12 and the server's remote_t6.
        assertTrue(TestUtil.idleUntil(() -> {
            JSONObject sp = sa.getSuperProperties();
            return device.equals(sa.getAnonymousId()) && "Android".equals(sp.opt("platformType"))
                    && "12".equals(sp.opt("prd_id")) && "r6".equals(sp.opt("remote_t6"));
        }, 5000));
        // Init switches app click tracking back on.
        assertFalse(sa.isAutoTrackEventTypeIgnored(AutoTrackEventType.APP_CLICK));
    }

    @Test
    public void analyticsCalls() throws Exception {
        SensorsDataAPI sa = SensorsDataAPI.sharedInstance();
        // the start's super properties (is_login false, the release channel) must not come after the test's
        awaitSdkIdle();
        // Clearing only after awaitSdkIdle keeps a late start task from adding properties back.
        sa.clearSuperProperties();
        assertTrue(TestUtil.idleUntil(() -> sa.getSuperProperties().length() == 0, 5000));
        SensorsAnalytics.setLoginState(true);
        SensorsAnalytics.setActivityChannel("ac6");
        // An empty name must track nothing (checked below), while a null properties object still
        // tracks t6_null.
        SensorsAnalytics.trackEvent("", null);
        SensorsAnalytics.trackEvent("t6_null", null);
        SensorsAnalytics.trackAppClick("pg", "md");
        SensorsAnalytics.trackUpgradeWindow("up", "show", 3);
        SensorsAnalytics.setUserProfile(app, false);
        assertTrue(TestUtil.idleUntil(() -> sa.getSuperProperties().optBoolean("is_login")
                && "ac6".equals(sa.getSuperProperties().opt("activity_channel")), 5000));
        assertTrue(seen(null, "\"profile_set\",", "\"s_channel\":\"10001\""));
        assertTrue(seen("t6_null"));
        // trackAppClick sends contentid as an empty string when none is given.
        assertTrue(seen("app_click", "\"page\":\"pg\"", "\"ck_module\":\"md\"", "\"contentid\":\"\""));
        assertTrue(seen("upgrade_window", "\"upgrade_window_type\":\"up\"", "\"upgrade_window_event\":\"show\"", "\"upgrade_window_version\":3"));
        assertFalse(tracked(""));
        WebView web = new WebView(app);
        // A null web view must be accepted without throwing.
        SensorsAnalytics.enableX5Web(null);
        SensorsAnalytics.enableX5Web(web);
        // A real view gets a JavaScript interface named SensorsData_APP_JS_Bridge.
        assertNotNull(shadowOf(web).getJavascriptInterface("SensorsData_APP_JS_Bridge"));
    }

    @Test
    public void eventTrackerEvents() throws Exception {
        SensorsEventTracker.trackPageView("T", "U");
        SensorsEventTracker.trackPageClick("T", "U", "E");
        SensorsEventTracker.trackGameState("gs");
        SensorsEventTracker.trackEvent("t6_plain");
        assertTrue(seen("t6_plain"));
        // Page views also carry app_id 12.
        assertTrue(seen("Pageview", "\"page_title\":\"T\"", "\"page_url\":\"U\"", "\"app_id\":\"12\""));
        assertTrue(seen("PageClick", "\"page_url\":\"U\"", "\"element_content\":\"E\""));
        assertTrue(seen("Game_dz", "\"game_state_dz\":\"gs\""));
    }

    @Test
    public void distinctIdStore() {
        DistinctIdStore.saveDistinctId(app, "d6");
        // The id is stored in the preferences file bbz_sensors under distinct_id.
        assertEquals("d6", app.getSharedPreferences("bbz_sensors", 0).getString("distinct_id", null));
        assertEquals("d6", DistinctIdStore.loadDistinctId(app));
        DistinctIdStore.saveDistinctId(app, null);
        // After saving null, load falls back to 12- plus the device id, e.g. 12-abc for device
        // abc.
        assertEquals("12-" + DeviceInfo.getDeviceId(app), DistinctIdStore.loadDistinctId(app));
    }
}
