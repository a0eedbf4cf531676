/*
 * Checks routing under Robolectric: the interceptor that sends signed-out users to login, the one
 * that opens the main page first, the provider cache, and the withdraw web bridge's hand-off
 * between threads. Spy is put into ARouter's tables as the pretreatment service, so each
 * navigation passes through it and is recorded in SEEN; other test classes read SEEN to see where
 * a navigation went and with what extras. install must run before navigating, because it rebuilds
 * the router and empties SEEN.
 */
package com.quavafen.landlord.router;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PretreatmentService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.TestUtil;
import com.quavafen.landlord.business.protocol.ProviderManager;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.module.main.MainActivity;
import com.quavafen.landlord.module.setting.SettingActivity;
import com.quavafen.landlord.module.withdraw.*;
import com.xmiles.sceneadsdk.web.SceneSdkBaseWebInterface;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    /** As ARouter's pretreatment service, sees every navigation with its extras and lets it go on. */
    public static class Spy implements PretreatmentService {
        /**
         * Static so tests can read it without the instance ARouter creates; copy-on-write so it
         * can be read while navigations add to it.
         */
        public static final List<Postcard> SEEN = new CopyOnWriteArrayList<>();
        /**
         * When set, the next pretreatment throws.
         */
        static boolean fail;

        public boolean onPretreatment(Context c, Postcard p) {
            // The assignment inside the message resets fail, so only one navigation fails.
            if (fail) throw new IllegalStateException("" + (fail = false));
            SEEN.add(p);
            // Returning true lets the navigation go on.
            return true;
        }

        public void init(Context c) {
        }

        /** reinitRouter, then puts the spy in ARouter's tables as a provider at /test/spy. */
        @SuppressWarnings("unchecked")
        public static Application install() throws Exception {
            Application app = TestUtil.reinitRouter();
            // A provider route that points at Spy, at path /test/spy in group test.
            RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, Spy.class, "/test/spy", "test", -1, 0);
            // routes lets /test/spy be looked up by path; the providersIndex entry, keyed by the
            // PretreatmentService class name, lets a lookup by that type find the spy.
            for (String table : new String[]{"routes", "providersIndex"}) {
                Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(table);
                f.setAccessible(true);
                ((Map<String, RouteMeta>) f.get(null)).put(table.equals("routes") ? "/test/spy" : PretreatmentService.class.getName(), meta);
            }
            // Cleared after the swap, so navigations from earlier tests don't count.
            SEEN.clear();
            return app;
        }

        /** The last navigation to path, or null. */
        public static Postcard last(String path) {
            Postcard found = null;
            // Scans the whole list, so the last match wins.
            for (Postcard p : SEEN) if (p.getPath().equals(path)) found = p;
            return found;
        }
    }

    private WithdrawWebCallback box;

    /** The class of the next activity started. */
    public static String started(Application app) throws InterruptedException {
        return TestUtil.nextStarted(app).getComponent().getClassName();
    }

    private static void setTop(Application app, String cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Fakes the running task list so that its top activity has class cls.
        task.topActivity = new ComponentName("x", cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void withdrawWebBridgeReachesContainerOnMainThread() throws Exception {
        WithDrawWebView view = new WithDrawWebView(RuntimeEnvironment.getApplication());
        WebView web = (WebView) view.getChildAt(0);
        // Before initWebViewInterface, the external interface is the SDK's base one.
        assertEquals(SceneSdkBaseWebInterface.class, shadowOf(web).getJavascriptInterface("external").getClass());
        List<String> calls = new CopyOnWriteArrayList<>();
        // Records each callback as its name, its arguments and whether it ran on the main looper.
        // calls.add returns true, so every call returns "sp".
        box = (WithdrawWebCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WithdrawWebCallback.class},
                (p, m, a) -> calls.add(m.getName() + (a == null ? "" : Arrays.toString(a)) + (Looper.myLooper() == Looper.getMainLooper())) ? "sp" : null);
        view.initWebViewInterface(box);
        WithDrawWebInterface bridge = (WithDrawWebInterface) shadowOf(web).getJavascriptInterface("external");
        JSONObject js = new JSONObject("{amount:5,orderNo:o1,time:9,phoneNum:110}");
        // The bridge is called from a background thread, as JavaScript calls a WebView interface.
        Thread t = new Thread(() -> {
            calls.add(bridge.getWithdrawSuccessParams(js));
            bridge.login(js);
            bridge.gotoSuccessPage(js);
            bridge.callPhone(js);
            bridge.gotoSignPage(js);
        });
        t.start();
        t.join();
        // Only getWithdrawSuccessParams reached the callback on the calling thread, and its "sp"
        // came back through the bridge; the other four were posted to the main looper.
        assertEquals("[getWithdrawSuccessParamsfalse, sp]", calls.toString());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling they run on the main thread in call order: amount, orderNo and time go to
        // onWithdrawSuccess, and phoneNum goes to onCallPhone.
        assertEquals("[getWithdrawSuccessParamsfalse, sp, onLogintrue, onWithdrawSuccess[5, o1, 9]true, onCallPhone[110]true, "
                + "onGotoSignPagetrue]", calls.toString());
    }

    @Test
    public void loginInterceptorSendsSignedOutToLogin() throws Exception {
        Application app = Spy.install();
        // checkLogin=true makes the route need sign-in; htmlUrl carries an encoded URL.
        String uri = "app://host.example/main/SettingPage?checkLogin=true&htmlUrl=";
        ARouter.getInstance().build(Uri.parse(uri + Uri.encode("http://w.example/p?t=1"))).navigation();
        assertTrue(TestUtil.idleUntil(() -> Spy.last("/account/login") != null, 5000));
        // targetUri holds the original uri, with htmlUrl in decoded form.
        assertEquals(uri + "http://w.example/p?t=1", Spy.last("/account/login").getUri().getQueryParameter("targetUri"));
        // The login route is missing from the test app, so no activity starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        UserManager.saveToken(app, "token-rich");
        ARouter.getInstance().build(Uri.parse(uri)).navigation();
        assertEquals(SettingActivity.class.getName(), started(app));
    }

    @Test
    public void mainPageInterceptorOpensMainFirstAndReplaysUri() throws Exception {
        Application app = Spy.install();
        String main = MainActivity.class.getName();
        setTop(app, "com.other.Top");
        // checkMain=true with another activity on top opens MainActivity first.
        ARouter.getInstance().build(Uri.parse("app://host.example/main/SettingPage?checkMain=true")).navigation();
        assertEquals(main, started(app));
        // Once main is on top, the held uri is replayed; the loop skips any further MainActivity
        // starts until the settings page opens.
        setTop(app, main);
        String next;
        while ((next = started(app)).equals(main)) ;
        assertEquals(SettingActivity.class.getName(), next);

        setTop(app, "com.other.Top");
        // checkMain passed as a boolean extra rather than in a uri has the same effect.
        ARouter.getInstance().build("/main/SettingPage").withBoolean("checkMain", true).navigation();
        assertEquals(main, started(app));
    }

    @Test
    public void providerManagerCachesAndRetriesFailedLookups() throws Exception {
        Spy.install();
        ProviderManager pm = new ProviderManager();
        // An empty path gives null without a recorded navigation, as the SEEN count below shows.
        assertNull(pm.getProvider(""));
        Spy.fail = true;
        // The pretreatment throw makes this lookup return null, and the failure is not cached: the
        // next lookup gets the spy.
        assertNull(pm.getProvider("/test/spy"));
        Object spy = pm.getProvider("/test/spy");
        assertTrue(spy instanceof Spy);
        // The cached instance comes back with no new navigation, so SEEN holds only the one
        // successful lookup.
        assertSame(spy, pm.getProvider("/test/spy"));
        assertEquals(1, Spy.SEEN.size());
        // getPushProvider gives null here; its navigation to the push provider path is SEEN's
        // second entry.
        assertNull(pm.getPushProvider());
        assertEquals("/push/provider/PushProviderService", Spy.SEEN.get(1).getPath());
    }
}
