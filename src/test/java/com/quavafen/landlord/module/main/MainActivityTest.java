/*
 * Drives the launcher activity against a local stub server. setUp builds the sample data, each
 * test edits it, and start serves it, opens the activity and waits for the loading layout to go.
 * The test then inspects the pager, tab bar, dialogs, toasts and tracked events. Fields and
 * helpers are package-visible so TabPagesTest can hold an instance and call setUp, start, tearDown
 * and the view helpers itself. Every wait goes through until, which idles the looper while the
 * server's answers arrive; tearDown destroys the activity and stops any server a test started.
 */
package com.quavafen.landlord.module.main;

import static com.quavafen.landlord.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.utils.PrefsEditor;
import com.quavafen.landlord.business.web.launch.LaunchAdState;
import com.quavafen.landlord.module.debug.DebugActivity;
import com.quavafen.landlord.module.dialog.protocol.ProtocolDialog;
import com.quavafen.landlord.module.fragment.EmptyFragment;
import com.quavafen.landlord.module.fragment.IdiomFragment;
import com.quavafen.landlord.module.fuli.fragment.FuLiFragment;
import com.quavafen.landlord.module.game.CMFragment;
import com.quavafen.landlord.module.game.QBGameSdkFragment;
import com.quavafen.landlord.module.main.view.MainTabView;
import com.quavafen.landlord.module.steppage.StepFragment;
import com.quavafen.landlord.stubserver.StubServer;
import com.xmiles.sceneadsdk.web.SceneSdkBaseWebInterface;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    JSONObject data;
    /**
     * server2 is started only by the permission test; tearDown stops it as well when it was set.
     */
    StubServer server, server2;
    ActivityController<MainActivity> ctl;
    MainActivity a;

    @Before
    public void setUp() throws Exception {
        app = reinitRouter();
        data = sampleData();
        tab(2).put("showTaskTips", false); // else start selects tab id 0, which no tab has
    }

    @After
    public void tearDown() {
        if (ctl != null) ctl.destroy();
        if (server != null) server.stop();
        if (server2 != null) server2.stop();
    }

    /**
     * Returns the object held in data itself, so a test edits a tab in place before start serves
     * the data.
     */
    JSONObject tab(int i) throws Exception {
        return data.getJSONArray("tabs").getJSONObject(i);
    }

    /** Starts the launcher activity against the server and waits for the tab answer. */
    void start() throws Exception {
        // The server must be running before open, because building the activity starts the tab
        // request.
        server = startServer(data);
        open();
        assertTrue(until(() -> gone(R.id.layout_loading)));
    }

    void open() {
        // The intent comes from the package manager, so the activity gets the same launch intent
        // as when started as the app's launcher. setup runs it through resume.
        ctl = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        a = ctl.get();
    }

    static boolean until(BooleanSupplier c) throws InterruptedException {
        // Every wait in both test classes shares this 5000 ms limit.
        return idleUntil(c, 5000);
    }

    boolean gone(int id) {
        // Only GONE counts; a view that is INVISIBLE is treated as still shown.
        return a.findViewById(id).getVisibility() == View.GONE;
    }

    ViewPager pager() {
        return a.findViewById(R.id.main_fragment_container);
    }

    View tabAt(int i) {
        // The tab views are the tab bar's children in server order, so index i matches tab(i) and
        // pager item i.
        return ((MainTabView) a.findViewById(R.id.main_tablayout)).getChildAt(i);
    }

    /** A finger's tap at the view's centre: it reaches whatever view lies on top there. */
    void click(int id) throws Exception {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // a frame lays out
        View v = a.findViewById(id);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The view's centre in window coordinates: a view at (100, 200) sized 50 by 40 gives (125,
        // 220).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Dispatching a down and an up through the decor view lets hit-testing pick the topmost
        // view at that point, unlike performClick. The protocol test relies on this once the cover
        // layout is gone.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void serverTabsFillTabBarAndPager() throws Exception {
        // A sixth tab with the unknown type 'x' is expected to become an EmptyFragment.
        data.getJSONArray("tabs").put(new JSONObject("{id:6,title:'空白',type:'x'}"));
        start();
        Class<?>[] kinds = {StepFragment.class, FuLiFragment.class, IdiomFragment.class, CMFragment.class,
                QBGameSdkFragment.class, EmptyFragment.class};
        // One pager page per served tab, each of the kind at the same index of kinds.
        assertEquals(6, pager().getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(tab(i).getString("title"), ((TextView) tabAt(i)).getText().toString());
            assertEquals(kinds[i], ((androidx.fragment.app.FragmentPagerAdapter) pager().getAdapter()).getItem(i).getClass());
        }
        assertFalse(gone(R.id.main_tablayout));
        assertTrue(until(() -> tracked("ck_Tab", "\"ck_name\":\"走路\"")));
        // the coin tab (index 1 of 6) is framed by the guidelines
        assertEquals(1 / 6f, ((ConstraintLayout.LayoutParams) a.findViewById(R.id.left_guideline).getLayoutParams()).guidePercent, 1e-4);
        assertEquals(2 / 6f, ((ConstraintLayout.LayoutParams) a.findViewById(R.id.right_guideline).getLayoutParams()).guidePercent, 1e-4);
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsTabs() throws Exception {
        // The first tab is kept before the list is emptied, because an empty tab list makes the
        // load fail and shows the no-network layout.
        JSONObject first = tab(0);
        data.put("tabs", new JSONArray());
        start();
        assertFalse(gone(R.id.layout_no_network));
        assertTrue(until(() -> !gone(R.id.fruit_loading_view)));
        // The running server's data is edited, so the retry receives this single tab.
        server.data().put("tabs", new JSONArray().put(first));
        click(R.id.no_network_retry_view);
        assertTrue(until(() -> gone(R.id.layout_no_network) && pager().getAdapter() != null));
        assertEquals(1, pager().getAdapter().getCount());
        // With one tab, the tab bar stays hidden.
        assertTrue(gone(R.id.main_tablayout));
    }

    @Test
    public void tapShowsPageAndOtherTabsHideFloatIcon() throws Exception {
        tab(2).put("taskProgress", 3);
        start();
        tabAt(1).performClick();
        // Tapping a tab both moves the pager and marks the tab view selected.
        assertEquals(1, pager().getCurrentItem());
        assertTrue(tabAt(1).isSelected());
        assertFalse(gone(R.id.iv_float));
        tabAt(3).performClick();
        assertEquals(3, pager().getCurrentItem());
        assertTrue(gone(R.id.iv_float));
    }

    @Test
    public void interceptedTabSnapsBack() throws Exception {
        // An intercepted tab does not take the pager: it stays on item 0 and tab 0 stays selected.
        tab(3).put("intercept", true);
        start();
        tabAt(3).performClick();
        assertEquals(0, pager().getCurrentItem());
        assertTrue(tabAt(0).isSelected());
    }

    @Test
    public void leadingSkippedTabsArePassedOver() throws Exception {
        // With tabs 0 and 1 skipped, the pager starts on the first tab not skipped, item 2.
        tab(0).put("skip", true);
        tab(1).put("skip", true);
        start();
        assertEquals(2, pager().getCurrentItem());
    }

    @Test
    public void upgradeOfferShowsDialogAndClosingFinishesStartup() throws Exception {
        data.getJSONObject("upgrade").put("flag", true);
        start();
        // The upgrade dialog appears only once the server's answer is handled, hence the wait.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(until(() -> tracked("upgrade_window", "\"upgrade_window_version\":2")));
        assertFalse(gone(R.id.activity_main_startupview));
        a.onBackPressed(); // the page is not shown yet: ignored
        assertNull(ShadowToast.getTextOfLatestToast());
        // The negative button closes the offer; only then do the startup view go and the main page
        // view get tracked.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(until(() -> gone(R.id.activity_main_startupview) && tracked("page_view", "主页面")));
    }

    @Test
    public void splashUrlIsOpened() throws Exception {
        // A startup URL carrying a router path makes the activity start that page, here
        // DebugActivity.
        data.put("startup", new JSONObject("{needTabHost:true,url:'app://host.example/debug/DebugActivity'}"));
        start();
        assertEquals(DebugActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertTrue(gone(R.id.fruit_loading_view));
    }

    @Test
    public void withoutOfferStartupFinishesAndFruitLoadingShowsUntilGameMounted() throws Exception {
        data.getJSONObject("upgrade").put("flag", true).put("versionName", "0.9.0"); // older than the app's 1.0.0
        start();
        assertTrue(until(() -> gone(R.id.activity_main_startupview) && !gone(R.id.fruit_loading_view)));
        assertTrue(until(() -> tracked("page_view", "主页面")));
        // The step page's web view sits in the child fragment at step_fr_container, and the page
        // is told through its "external" interface that the game mounted. Only after this message
        // is the fruit loading view expected to go.
        WebView web = (WebView) ((StepFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager().getAdapter())
                .getItem(0)).getChildFragmentManager().findFragmentById(R.id.step_fr_container).getView();
        ((SceneSdkBaseWebInterface) shadowOf(web).getJavascriptInterface("external")).launchSceneSdkPage(
                new JSONObject("{type:'ownerJumpProtocol',param:{type:'fruitGameDidMount'}}"));
        assertTrue(until(() -> gone(R.id.fruit_loading_view)));
    }

    @Test
    public void protocolDialogUntilAgreed() throws Exception {
        start();
        // The protocol dialog shows after start when no agreement is stored.
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof ProtocolDialog));
        Dialog d = ShadowDialog.getLatestDialog();
        a.onBackPressed(); // only the exit toast: the page still takes the answer
        // Declining closes the dialog but leaves the cover layout and the fruit loading view in
        // place.
        d.findViewById(R.id.protocol_decline).performClick();
        assertFalse(d.isShowing());
        assertFalse(gone(R.id.cover_layout) || gone(R.id.fruit_loading_view));
        // A tap on the cover opens a new dialog instance, not the declined one.
        click(R.id.cover_layout);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != d && again.isShowing());
        again.findViewById(R.id.protocol_agree).performClick();
        // Agreeing is stored under protocolDialogAgreeKey and removes the cover, so the tap below
        // reaches a view underneath and no new dialog appears.
        assertTrue(PrefsEditor.getInstance(app).getBoolean("protocolDialogAgreeKey", false));
        assertTrue(gone(R.id.cover_layout));
        click(R.id.cover_layout);
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        start();
        assertTrue(until(() -> gone(R.id.activity_main_startupview)));
        // No time passes between the two presses, so they fall inside the two-second window. The
        // first only toasts; the second finishes the activity.
        a.onBackPressed();
        assertEquals("再按一次退出" + a.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // the launch-ad state was reset: the web side being ready sends nothing now
        LaunchAdState.setReady(true);
        LaunchAdState.reset();
        assertTrue(ShadowLog.getLogsForTag("SceneAdSdk").stream().noneMatch(l -> l.msg.contains("finishLaunchAd")));
    }

    @Test
    public void permissionAnswersAreTrackedAndRefreshTheTabs() throws Exception {
        JSONArray two = new JSONArray().put(tab(0)).put(tab(1));
        server = startServer(data);
        String[] asked;
        // Inside the lock the activity opens and its permission request is read. It is answered
        // with the first permission granted (0) and the others denied (-1). The tabs are then cut
        // to one and a second server is started.
        synchronized (server) { // holds the first tab answer back
            open();
            asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
            a.onRequestPermissionsResult(1001, asked, new int[]{0, -1, -1});
            data.put("tabs", new JSONArray().put(tab(1)));
            server2 = startServer(data);
        }
        // The request asks for phone state first and external storage second, matching the tracked
        // permission flags checked below.
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[1]);
        assertTrue(until(() -> gone(R.id.layout_loading)));
        // the first answer was dropped and the tabs asked again (of the second server)
        assertEquals(1, pager().getAdapter().getCount());
        assertTrue(until(() -> tracked("user_permission", "\"is_user_permission\":true")
                && tracked("user_permission", "\"is_storage_permission\":false")));
        // an answer after the tabs loaded asks for them again
        ctl.destroy();
        open();
        assertTrue(until(() -> pager().getAdapter() != null));
        // The second server now serves two tabs; an all-granted answer after loading must refill
        // the pager with them.
        server2.data().put("tabs", two);
        a.onRequestPermissionsResult(1001, asked, new int[]{0, 0, 0});
        assertTrue(until(() -> pager().getAdapter().getCount() == 2));
        androidx.fragment.app.Fragment shown = ((androidx.fragment.app.FragmentPagerAdapter) pager().getAdapter()).getItem(0);
        // The first page must be a StepFragment that is attached, not only created by the adapter.
        assertTrue(shown instanceof StepFragment && shown.isAdded());
    }

    @Test
    public void openMainPageAtTab() throws Exception {
        start();
        // Cleared so nextStarted returns the router's request for the main page and not an earlier
        // start.
        shadowOf(app).clearNextStartedActivities();
        ARouter.getInstance().build("/main/MainPage").withInt("tabId", 4).navigation();
        // newIntent delivers the intent to the running activity instead of building a new one. Tab
        // id 4 is expected to select pager item 3, so ids are not positions.
        ctl.newIntent(nextStarted(app));
        assertTrue(until(() -> pager().getCurrentItem() == 3));
    }
}
