/*
 * Runs the withdraw page under Robolectric against a stub server. open loads the amount grid and,
 * when signed in, the balance; tests then tap options and the withdraw button through submit and
 * read the dialogs, toasts and logged route misses that result. The server holds the user records,
 * and several tests change a record between submits through server.data(), so one page meets each
 * refusal or success in turn. settle advances the main looper so that clicks and grid updates show
 * before the checks run. Each test builds its own router, data, server and page; tearDown releases
 * the last two.
 */
package com.quavafen.landlord.module.withdraw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.landlord.R;
import com.quavafen.landlord.TestUtil;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.stubserver.StubServer;

import java.time.Duration;
import java.time.LocalDate;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 1000 dp tall screen lets the grid lay out every option, so findViewHolderForAdapterPosition
 * in item finds a holder for each position the tests use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WithdrawActivityTest {

    private Application app;
    private JSONObject data;
    private StubServer server;
    private ActivityController<WithdrawActivity> page;
    private WithdrawActivity a;

    @Before
    public void setUp() throws Exception {
        app = TestUtil.reinitRouter();
        UserManager.saveUserInfo(null);
        data = TestUtil.sampleData();
    }

    @After
    public void tearDown() {
        if (page != null) page.destroy();
        if (server != null) server.stop();
    }

    /** Starts the server, signs in with the stored token as the login page leaves it (null: signed out), opens the page by its route, waits for the options and balance. */
    private void open(String token) throws Exception {
        server = TestUtil.startServer(data);
        if (token != null) UserManager.saveToken(app, token);
        page = TestUtil.openRoute("/withdraw/WithdrawActivity", WithdrawActivity.class);
        a = page.get();
        // The grid gets an adapter once the options arrive. Signed in, the wait also needs the
        // balance to move off its starting "0"; signed out there is no balance to wait for.
        assertTrue(TestUtil.idleUntil(() -> grid().getAdapter() != null && (token == null || !text(R.id.tv_cash_bean_total).equals("0")), 5000));
        settle();
    }

    private RecyclerView grid() {
        return a.findViewById(R.id.rlv_withdraw_content);
    }

    private void settle() {
        // Runs the main-looper tasks due within 100 ms of fake time, so posted clicks and grid
        // updates finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View item(int position) {
        // For a position the grid has not laid out, the holder is null and this throws a
        // NullPointerException.
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean lost(String path) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("no route match the path [" + path + "]"));
    }

    /** Taps the option (-1: none), then the withdraw button; waits for a new dialog or toast, returns the latest dialog's view. */
    private View submit(int position) throws Exception {
        // With -1 the option chosen earlier stays selected, so a later submit reuses it.
        if (position >= 0) item(position).performClick();
        settle();
        // The latest dialog and toast are taken before the click so the wait below can spot a new
        // one by identity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Toast toast = ShadowToast.getLatestToast();
        a.findViewById(R.id.tv_big_button).performClick();
        // The wait's result is not checked, so on timeout the code goes on and callers judge by
        // the text they read.
        TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != dialog || ShadowToast.getLatestToast() != toast, 5000);
        // This is the latest dialog, which is an earlier one when the click only made a toast.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void pageShowsOptionsGridBalanceAndUser() throws Exception {
        // Gives option 1 a tip, so choosing it changes the tip row.
        data.getJSONArray("withdrawList").getJSONObject(1).put("tip", "每日一次");
        open("token-rich");
        // Three columns; by default option 0 is selected and position 3, after the first row, is a
        // tip row: 5 options plus 1 tip make 6 items.
        assertEquals(3, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertEquals("0.3元", text(item(0), R.id.tv_withdraw_money));
        assertEquals("10000现金豆", text(item(1), R.id.tv_paid_coin));
        assertTrue(item(0).isSelected());
        assertEquals("新人专享，每人限一次", text(item(3), R.id.tv_tip));
        assertEquals(6, grid().getAdapter().getItemCount());
        item(1).performClick();
        settle();
        assertTrue(item(1).isSelected() && !item(0).isSelected());
        assertEquals(6, grid().getAdapter().getItemCount());
        // The tip row now shows the chosen option's tip.
        assertEquals("每日一次", text(item(3), R.id.tv_tip));
        item(2).performClick();
        settle();
        // Choosing option 2 removes the tip row: 5 items, and position 3 is the fourth option, 10
        // yuan.
        assertEquals(5, grid().getAdapter().getItemCount());
        assertEquals("10元", text(item(3), R.id.tv_withdraw_money));

        // 200000 beans show as 20.00, which is 10000 beans per yuan.
        assertEquals("200000", text(R.id.tv_cash_bean_total));
        assertEquals("20.00", text(R.id.tv_cash_total));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_user_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view_bind_tip).getVisibility());
        assertEquals("走路达人", text(R.id.tv_user_name));
    }

    @Test
    public void signedOutPageEntriesAndNothingChosen() throws Exception {
        // With no options nothing can be selected, so the button only asks for a choice.
        data.put("withdrawList", new JSONArray());
        open(null);
        assertEquals(View.GONE, a.findViewById(R.id.ll_user_info).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_bind_tip).getVisibility());
        assertEquals("0.00", text(R.id.tv_cash_total));
        a.findViewById(R.id.tv_right).performClick();
        a.findViewById(R.id.view_bind_tip).performClick();
        // Signed out, the right-hand entry and the bind tip both try routes the test app lacks.
        assertTrue(lost("/web/CommonWebViewPage") && lost("/account/login"));
        a.findViewById(R.id.tv_big_button).performClick();
        assertEquals("请选择提现额度", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitShowsEachRefusal() throws Exception {
        // 60000 beans are too few for option 4, which gives the first refusal.
        data.getJSONObject("users").getJSONObject("token-rich").put("coin", 60000);
        open("token-rich");
        assertEquals("去首页赚取更多金豆", text(submit(4), R.id.tv_dialog_message));
        // The quota date is set to today with 3 left. The assertions pair 3 left with the count
        // 7/10, and 0 left with 10/10.
        JSONObject user = server.data().getJSONObject("users").getJSONObject("token-rich")
                .put("quotaDay", LocalDate.now().toString()).put("surplusMoney", 3);
        View d = submit(2);
        assertEquals("剩余提现额度不满5.0元", text(d, R.id.tv_quota_title));
        assertEquals("今日已提现 7/10 次", text(d, R.id.tv_quota_count));
        user.put("surplusMoney", 0);
        d = submit(-1);
        assertEquals("今日提现额度已使用完", text(d, R.id.tv_quota_title));
        assertEquals("今日已提现 10/10 次", text(d, R.id.tv_quota_count));
        user.put("surplusMoney", 10);
        // With quota left but an unbound account, the refusal comes as a dialog title.
        user.put("bound", false);
        assertEquals("今日服务器维护中", text(submit(-1), R.id.tv_dialog_title));
        user.put("coin", 100);
        assertEquals("去首页赚更多现金豆", text(submit(-1), R.id.tv_dialog_message));
        // With the user gone from the server, the server's message comes as a toast. With an empty
        // token the page tries the login route instead.
        server.data().getJSONObject("users").remove("token-rich");
        submit(-1);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        UserManager.saveToken(app, "");
        submit(-1);
        assertTrue(lost("/account/login"));
    }

    @Test
    public void successShowsDialogAndReloadsBalanceAndOptions() throws Exception {
        // Prepares the second user for the switch at the end: 10000 beans and a bound account.
        data.getJSONObject("users").getJSONObject("token-poor").put("coin", 10000).put("bound", true);
        open("token-rich");
        assertEquals("提现申请成功", text(submit(0), R.id.tv_dialog_title));
        // Option 0 costs 3000 beans: 200000 - 3000 = 197000, shown as 19.70.
        assertTrue(TestUtil.idleUntil(() -> text(R.id.tv_cash_bean_total).equals("197000"), 5000));
        assertEquals("19.70", text(R.id.tv_cash_total));
        settle();
        // After a success the options reload to six items, with the tip row back at position 3.
        assertEquals(6, grid().getAdapter().getItemCount());
        assertEquals("新人专享，每人限一次", text(item(3), R.id.tv_tip));
        assertEquals("10元", text(item(4), R.id.tv_withdraw_money));
        JSONObject user = server.data().getJSONObject("users").getJSONObject("token-rich");
        // The day's 10 yuan quota less 0.3 yuan leaves 9.7.
        assertEquals(9.7, user.getDouble("surplusMoney"), 0.001);
        // on a new day the quota starts again: 10 yuan more
        user.put("quotaDay", LocalDate.now().minusDays(1).toString());
        assertEquals("提现申请成功", text(submit(4), R.id.tv_dialog_title));
        // Option 4 costs 100000 beans: 197000 - 100000 = 97000.
        assertTrue(TestUtil.idleUntil(() -> text(R.id.tv_cash_bean_total).equals("97000"), 5000));
        // this user's quota is used up; another user's is not
        UserManager.saveToken(app, "token-poor");
        // The posted LoginEvent of type 3 makes the page load the balance for the newly stored
        // token.
        EventBus.getDefault().post(new LoginEvent(3));
        assertTrue(TestUtil.idleUntil(() -> text(R.id.tv_cash_bean_total).equals("10000"), 5000));
        assertEquals("提现申请成功", text(submit(0), R.id.tv_dialog_title));
        // The new day's 10 yuan went to option 4, leaving token-rich with 0.
        assertEquals(0, user.getDouble("surplusMoney"), 0.001);
    }
}
