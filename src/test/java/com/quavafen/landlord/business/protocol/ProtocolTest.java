/*
 * Robolectric tests of the JSON protocol layer: ProtocolRouter, the ad SDK launch entries, sign
 * page opening, WebPageLauncher, and the launch-ad and step-counter messages. Started routes are
 * read back from RoutingTest's Spy by path. Calls into the ad SDK are read from log lines tagged
 * SceneAdSdk. setUp resets the static launch-ad and step state that tests share and subscribes
 * this test to EventBus. tearDown unsubscribes it, so later tests do not add to its event list.
 */
package com.quavafen.landlord.business.protocol;

import static org.junit.Assert.*;
import static com.quavafen.landlord.router.RoutingTest.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quavafen.landlord.TestUtil;
import com.quavafen.landlord.business.event.*;
import com.quavafen.landlord.business.net.config.ServerUrlStore;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.business.utils.LaunchAdManager;
import com.quavafen.landlord.business.web.WebPageLauncher;
import com.quavafen.landlord.business.web.launch.*;
import com.quavafen.landlord.module.setting.SettingActivity;
import com.quavafen.landlord.module.step.StepManager;
import com.quavafen.landlord.module.step.StepSettings;
import com.quavafen.landlord.module.withdraw.WithdrawActivity;
import com.quavafen.landlord.router.RoutingTest.Spy;
import com.xmiles.sceneadsdk.core.i;
import com.xmiles.sceneadsdk.web.SceneSdkBaseWebInterface;

import java.util.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    private Application app;
    /**
     * Events are kept in posting order, and the assertions index into this list.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(Object event) {
        // @Subscribe on Object receives every posted event, so only those from FruitLoadingEvent's
        // package are kept.
        if (event.getClass().getPackage() == FruitLoadingEvent.class.getPackage()) events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        app = Spy.install();
        LaunchAdState.reset();
        StepCounterState.reset();
        // Static flags another test may have left set.
        LaunchAdManager.ready = LaunchAdManager.showing = false;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The ad SDK stand-in's "launch" or "message" logs, without the prefix. */
    private static List<String> sdk(String kind) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SceneAdSdk"))
            if (item.msg.startsWith(kind + " ")) found.add(item.msg.substring(kind.length() + 1));
        return found;
    }

    private void route(String json) throws Exception {
        ProtocolRouter.handleProtocol(app, new JSONObject(json));
    }

    private static String extras(String path) {
        android.os.Bundle b = Spy.last(path).getExtras();
        // Bundle keys come in no fixed order; a TreeMap makes the text stable, e.g. {config=c1}.
        Map<String, Object> sorted = new TreeMap<>();
        for (String key : b.keySet()) sorted.put(key, b.get(key));
        return sorted.toString();
    }

    @Test
    public void adSdkLaunchUsesJumpProtocolStrategy() throws Exception {
        // A jump protocol naming SettingPage is expected to start SettingActivity, and one without
        // param is still accepted.
        assertTrue(i.a(app, "{type:ownerJumpProtocol,param:{type:SettingPage}}"));
        assertEquals(SettingActivity.class.getName(), started(app));
        assertTrue(i.a(app, "{type:ownerJumpProtocol}"));
        new SceneSdkBaseWebInterface(app, null, null).launchSceneSdkPage(new JSONObject("{type:signInDialog,version:2,param:{config:c1}}"));
        // A version 2 signInDialog with a param opens the sign award dialog with param's keys as
        // extras.
        assertEquals("{config=c1}", extras("/main/Dialog/SignAwardDialog"));
        LaunchAdState.setFinished(true);
        // finishLaunchAd must wait until both LaunchAdState is finished and LaunchAdManager.ready
        // is set, so the first componentDidMount logs nothing.
        assertTrue(i.a(app, "{type:componentDidMount}"));
        assertEquals(0, sdk("message").size());
        LaunchAdManager.ready = true;
        assertTrue(i.a(app, "{type:componentDidMount}"));
        assertEquals(Arrays.asList("AppTag=finishLaunchAd"), sdk("message"));
        // A signInDialog without param or without version 2, an unknown type, an empty object and
        // non-JSON text must all be refused.
        for (String no : new String[]{"{type:signInDialog,param:{}}", "{type:signInDialog,version:2}", "{type:x}", "{}", "no json"})
            assertFalse(no, i.a(app, no));
    }

    @Test
    public void protocolRouterOpensPagesAndAsksForDialogs() throws Exception {
        route("{type:WithdrawPage}");
        assertEquals(WithdrawActivity.class.getName(), started(app));
        route("{type:MainPage,param:{tab:2}}");
        // MainPage passes param.tab as the tabId extra; with an empty param the extra is
        // Integer.MAX_VALUE.
        assertEquals(2, TestUtil.nextStarted(app).getIntExtra("tabId", 0));
        route("{type:MainPage,param:{}}");
        assertEquals(Integer.MAX_VALUE, TestUtil.nextStarted(app).getIntExtra("tabId", 0));
        route("{type:MinePage}");
        route("{type:VideoRewardDialog,param:{rewardCoin:1,coinId:2,coinCode:3,coinType:4,hasShowCloseAd:true,windowName:w}}");
        route("{type:stepRewardDialog,param:{type:1,code:2,coinId:c,config:f}}");
        route("{type:coinRewardDialog,param:{config:g}}");
        route("{type:stepCountdownDialog,param:{time:30}}");
        assertNotNull(Spy.last("/main/MineActivity"));
        // Dialog routes carry param's fields under their own names, except that
        // stepCountdownDialog's time becomes countdownTime.
        assertEquals("{coinCode=3, coinId=2, coinType=4, hasShowCloseAd=true, rewardCoin=1, windowName=w}", extras("/main/Dialog/VideoDialogPage"));
        assertEquals("{code=2, coinId=c, config=f, type=1}", extras("/main/Dialog/ShowStepRewardDialogActivity"));
        assertEquals("{config=g}", extras("/main/Dialog/CoinAwardDialog"));
        assertEquals("{countdownTime=30}", extras("/main/Dialog/ShowCountdownDialogActivity"));
        // Unknown or missing types, and types that need a param but lack one, must start nothing,
        // so the count of routes Spy has seen stays the same; {type:MainPage} differs from
        // param:{} here.
        int seen = Spy.SEEN.size();
        for (String bad : new String[]{"{type:x,param:{}}", "{}", "{type:coinRewardDialog}", "{type:MainPage}", "{type:VideoRewardDialog}"})
            route(bad);
        assertEquals(seen, Spy.SEEN.size());
    }

    @Test
    public void protocolRouterStatesEventsTracking() throws Exception {
        // The request comes before any step state, and the single answer AppIsSupportStepTag=true
        // follows once setSupportState supplies one.
        route("{type:isSupportStepCounter}");
        StepCounterState.setSupportState(true, true);
        // useSystemCount true posts a StepTypeEvent with TYPE_STEP_COUNTER, while the later
        // stepType without param posts nothing.
        route("{type:stepType,param:{useSystemCount:true}}");
        route("{type:stepNewUserRewardDialog}");
        // Height 0 posts no event, so only the 300 one is among the four.
        route("{type:webPageHeight,param:{height:0}}");
        route("{type:webPageHeight,param:{height:300}}");
        route("{type:fruitGameDidMount}");
        route("{type:stepType}");
        LaunchAdManager.showing = true;
        // isShow false clears both flags; an empty param then sets ready, leaves showing false and
        // logs one launchAd request.
        route("{type:LaunchAdActivity,param:{isShow:false}}");
        assertFalse(LaunchAdManager.showing || LaunchAdManager.ready);
        route("{type:LaunchAdActivity,param:{}}");
        assertTrue(LaunchAdManager.ready && !LaunchAdManager.showing);
        assertEquals(Arrays.asList("{\"type\":\"launchAd\"}"), sdk("launch"));
        assertEquals(Arrays.asList("AppIsSupportStepTag=true"), sdk("message"));
        // Four events in order: step type, new-user reward, page height and fruit loading of type
        // 1.
        assertEquals(4, events.size());
        assertEquals(StepSettings.TYPE_STEP_COUNTER, ((StepTypeEvent) events.get(0)).getStepType());
        assertEquals("stepNewUserRewardDialog", ((NewUserRewardEvent) events.get(1)).getDialogType());
        assertEquals(300, ((AppWebHeightEvent) events.get(2)).getHeight());
        assertEquals(1, ((FruitLoadingEvent) events.get(3)).getType());

        // The properties text { is not valid JSON, so t6_bad is never tracked, while t6_ok carries
        // k = v.
        route("{type:SensorsAnalytics,param:{event:t6_bad,properties:'{'}}");
        route("{type:SensorsAnalytics,param:{event:t6_ok,properties:'{k:v}'}}");
        assertTrue(TestUtil.idleUntil(() -> TestUtil.tracked("t6_ok", "\"k\":\"v\""), 5000));
        assertFalse(TestUtil.tracked("t6_bad"));
    }

    @Test
    public void openSignPage() throws Exception {
        // Before a token is saved, the sign page opens as the /main/SignPage route with entry as
        // its only extra.
        ProtocolRouter.openSignPage(app, "tab");
        assertEquals("{entry=tab}", extras("/main/SignPage"));
        UserManager.saveToken(app, "token-rich");
        // A null context launches nothing, even with a token.
        ProtocolRouter.openSignPage(null, "x");
        assertEquals(0, sdk("launch").size());
        ServerUrlStore.setWebUrl(app, "http://w/");
        // With a token, the page goes to the ad SDK as a web page: entry is URL-encoded after
        // funid=54&appid=1, so a&b c becomes a%26b+c.
        ProtocolRouter.openSignPage(app, "a&b c");
        JSONObject param = new JSONObject(sdk("launch").get(0)).getJSONObject("param");
        assertEquals("http://w/scenead_frontend_service/common?funid=54&appid=1&entry=a%26b+c", param.get("htmlUrl"));
        assertEquals("每日签到", param.get("title"));
        ProtocolRouter.openSignPage(app, null);
        // A null entry leaves entry= empty at the end of the url.
        assertTrue(new JSONObject(sdk("launch").get(1)).getJSONObject("param").getString("htmlUrl").endsWith("&entry="));
    }

    @Test
    public void webPageLauncher() throws Exception {
        ServerUrlStore.setWebUrl(app, "http://w/");
        // openWebPage is full screen with an empty title, the options form takes both from its
        // arguments, and both set showTitle false on the stored web url plus the path.
        WebPageLauncher.openWebPage(app, "p1");
        WebPageLauncher.openWebPageWithOptions(app, "p2", false, "T");
        assertEquals("{\"type\":\"webview\",\"param\":{\"isFullScreen\":true,\"title\":\"\",\"htmlUrl\":\"http:\\/\\/w\\/p1\",\"showTitle\":false}}",
                sdk("launch").get(0));
        assertEquals("{\"type\":\"webview\",\"param\":{\"isFullScreen\":false,\"title\":\"T\",\"htmlUrl\":\"http:\\/\\/w\\/p2\",\"showTitle\":false}}",
                sdk("launch").get(1));
    }

    @Test
    public void launchAdAndStepMessagesNeedBothSides() throws Exception {
        // this host has no step counter sensor; the page gets one answer whichever side comes first
        LaunchAdState.setFinished(true);
        StepManager.getInstance(app).startCounting();
        // startCounting posts its work to the main looper, so idling the looper runs it.
        shadowOf(Looper.getMainLooper()).idle();
        LaunchAdState.setReady(true);
        route("{type:isSupportStepCounter}");
        LaunchAdState.reset();
        StepCounterState.reset();
        LaunchAdState.setReady(true);
        route("{type:isSupportStepCounter}");
        // Only the first round's two messages so far, because the second round has ready and the
        // request but not finished or the step state.
        assertEquals(Arrays.asList("AppTag=finishLaunchAd", "AppIsSupportStepTag=false"), sdk("message"));
        // The missing sides now arrive in the opposite order to the first round and send the same
        // two messages again.
        LaunchAdState.setFinished(true);
        StepManager.getInstance(app).startCounting();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("AppTag=finishLaunchAd", "AppIsSupportStepTag=false", "AppTag=finishLaunchAd",
                "AppIsSupportStepTag=false"), sdk("message"));
    }
}
