/*
 * Checks each tab page inside the main screen by reusing a MainActivityTest instance for its data,
 * server, activity and helpers. setUp and tearDown delegate to that instance. setUp also fixes the
 * step type to accelerometer and marks the step counter ready. Each counting pass then logs an
 * AppIsSupportStepTag message under SceneAdSdk, and counted turns these into a number the tests
 * wait on. Messages to the pages are built by proto and go through a web view's "external"
 * interface.
 */
package com.quavafen.landlord.module.main;

import static com.quavafen.landlord.TestUtil.tracked;
import static com.quavafen.landlord.module.main.MainActivityTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.web.launch.StepCounterState;
import com.quavafen.landlord.module.step.StepSettings;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.xmiles.sceneadsdk.core.i;
import com.xmiles.sceneadsdk.sign_fuli.fragment.SceneSdkSignFragment;
import com.xmiles.sceneadsdk.web.SceneSdkBaseWebInterface;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The tab pages, each shown in the main screen's pager (MainActivityTest's start and helpers). */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {
    /**
     * JUnit runs only this class's annotated methods, so the helper's setUp and tearDown run only
     * because they are called below.
     */
    final MainActivityTest m = new MainActivityTest();

    @Before
    public void setUp() throws Exception {
        m.setUp();
        StepSettings.setStepType(m.app, StepSettings.TYPE_ACCELEROMETER);
        StepCounterState.setReady(true); // each counting pass is then sent to the web pages
    }

    @After
    public void tearDown() {
        m.tearDown();
    }

    Fragment page(int n) {
        return ((FragmentPagerAdapter) m.pager().getAdapter()).getItem(n);
    }

    static long counted() {
        // The count grows through a test, so successive waits expect 1, 2, 3 and so on, one for
        // each pass the test causes.
        return ShadowLog.getLogsForTag("SceneAdSdk").stream().filter(l -> l.msg.contains("AppIsSupportStepTag")).count();
    }

    static String proto(String type, String param) {
        // The param text is inserted raw: proto("stepType", "{useSystemCount:true}") gives
        // {type:'ownerJumpProtocol',param:{type:'stepType',param:{useSystemCount:true}}}.
        return "{type:'ownerJumpProtocol',param:{type:'" + type + "',param:" + param + "}}";
    }

    @Test
    public void stepPage() throws Exception {
        JSONObject tab = m.tab(0);
        // Only tab 0 is served, so the step page is the sole page.
        m.data.put("tabs", new JSONArray().put(tab));
        m.start();
        Fragment f = page(0);
        assertTrue(until(() -> counted() == 1));
        WebView web = (WebView) f.getChildFragmentManager().findFragmentById(R.id.step_fr_container).getView();
        assertEquals(tab.getString("url"), shadowOf(web).getLastLoadedUrl());
        ViewGroup ad = f.getView().findViewById(R.id.ad_layout);
        // The ad container under the step page is expected to get exactly one child view.
        assertTrue(until(() -> ad.getChildCount() == 1));

        SmartRefreshLayout refresh = f.getView().findViewById(R.id.refreshLayout);
        // After three seconds the web view has been reloaded once, but the refresh stays running
        // until the page reports it has finished loading.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(RefreshState.Refreshing, refresh.getState());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl()); // the engine finished the reload
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, refresh.getState());

        // Pausing and resuming causes a second counting pass.
        m.ctl.pause().resume();
        assertTrue(until(() -> counted() == 2));
        SceneSdkBaseWebInterface js = (SceneSdkBaseWebInterface) shadowOf(web).getJavascriptInterface("external");
        // Each stepType message both switches the stored step type and causes one more pass.
        js.launchSceneSdkPage(new JSONObject(proto("stepType", "{useSystemCount:true}")));
        assertTrue(until(() -> counted() == 3));
        assertEquals(StepSettings.TYPE_STEP_COUNTER, StepSettings.getStepType(m.app));
        js.launchSceneSdkPage(new JSONObject(proto("stepType", "{useSystemCount:false}")));
        assertTrue(until(() -> counted() == 4));
        assertEquals(StepSettings.TYPE_ACCELEROMETER, StepSettings.getStepType(m.app));

        // The reward value from the message appears in the dialog's text.
        js.launchSceneSdkPage(new JSONObject(proto("stepNewUserRewardDialog", "{newUserReward:'0.5'}")));
        assertEquals("恭喜获得新人红包0.5元",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward)).getText().toString());
        js.launchSceneSdkPage(new JSONObject(proto("webPageHeight", "{height:300}")));
        // The height is taken in dp and converted with truncation: 300 at density 1.5 gives 450
        // px.
        assertEquals((int) (300 * m.a.getResources().getDisplayMetrics().density),
                f.getView().findViewById(R.id.step_fr_container).getLayoutParams().height);
    }

    @Test
    public void welfareAndEmptyPages() throws Exception {
        // An empty-typed tab comes first and the welfare tab second; the blank page's view is
        // tracked and one counting pass happens without a step page.
        m.data.put("tabs", new JSONArray().put(new JSONObject("{id:6,title:'空白',type:''}")).put(m.tab(1)));
        m.start();
        assertTrue(until(() -> tracked("page_view", "\"page_name\":\"空白\"") && counted() == 1));
        Fragment f = page(1);
        // The welfare page adds its child fragment only once its tab is tapped.
        assertNull(f.getChildFragmentManager().findFragmentByTag("fuli"));
        m.tabAt(1).performClick();
        assertTrue(until(() -> f.getChildFragmentManager().findFragmentByTag("fuli") instanceof SceneSdkSignFragment
                && f.getChildFragmentManager().findFragmentByTag("fuli").getView() != null));

        // No step page is served here, yet resuming still adds a pass and the stepType message
        // below still changes the step type.
        m.ctl.pause().resume();
        assertTrue(until(() -> counted() == 2));
        i.a(m.a, proto("stepType", "{useSystemCount:true}"));
        assertTrue(until(() -> counted() == 3));
        assertEquals(StepSettings.TYPE_STEP_COUNTER, StepSettings.getStepType(m.app));
    }

    @Test
    public void idiomAndGamePages() throws Exception {
        m.start();
        // The game page at index 3 fills gameView without a tap. The idiom and game pages at 2 and
        // 4 have their child fragments checked only after their tabs are tapped.
        assertTrue(until(() -> ((ViewGroup) page(3).getView().findViewById(R.id.gameView)).getChildCount() == 1));
        m.tabAt(2).performClick();
        m.tabAt(4).performClick();
        assertTrue(until(() -> page(2).getChildFragmentManager().findFragmentByTag("IdiomFragment").getView() != null
                && page(4).getChildFragmentManager().findFragmentByTag("bqgame").getView() != null
                && tracked("page_view", "\"page_name\":\"成语答题\"")));
    }
}
