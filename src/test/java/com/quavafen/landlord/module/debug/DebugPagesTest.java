/*
 * Drives the debug pages through ARouter under Robolectric. Each test navigates to a route and
 * turns the recorded start request into a live activity. It then clicks views and checks toasts,
 * dialog text, later start requests and what the page wrote to the stores. setUp reinitialises the
 * router before every test and reloads ChannelStore, so a channel cached by an earlier test does
 * not carry over. click drains the main looper after each click, so toasts, dialogs and store
 * writes posted to a handler exist before the next assertion reads them.
 */
package com.quavafen.landlord.module.debug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.R;
import com.quavafen.landlord.TestUtil;
import com.quavafen.landlord.business.channel.ChannelUtils;
import com.quavafen.landlord.business.net.config.ServerUrlStore;
import com.quavafen.landlord.business.settings.ChannelStore;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.business.utils.DeviceInfo;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DebugPagesTest {
    /**
     * The application from TestUtil.reinitRouter; tests read preferences, the device id, the
     * channel and later start requests through it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = TestUtil.reinitRouter();
        ChannelStore.reload();
    }

    /** Starts the page of the route, as ARouter asked. */
    private static Activity open(String route) throws Exception {
        ARouter.getInstance().build(route).navigation();
        // Robolectric does not launch what the router starts; it records the intent, which
        // TestUtil.nextStarted hands back here. Its component's class is then built with setup(),
        // which takes it through create, start and resume, so the returned page is live.
        Intent i = TestUtil.nextStarted(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Click handlers may post their work; idling runs it before the caller asserts on the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Robolectric keeps the text of the last toast shown in the test and gives null if none
        // was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void debugPageOpensItsEntries() throws Exception {
        Activity a = open("/debug/DebugActivity");
        // ids and pages are parallel arrays: the k-th click must start the k-th page. Each start
        // request is read before the next click, so the order of the clicks matters.
        int[] ids = {R.id.debug_channel, R.id.debug_switch, R.id.debug_info};
        Class<?>[] pages = {TestSettingActivity.class, SwitchEnvironmentActivity.class, DebugInfoActivity.class};
        for (int k = 0; k < 3; k++) {
            click(a, ids[k]);
            assertEquals(pages[k].getName(), TestUtil.nextStarted(app).getComponent().getClassName());
        }
    }

    @Test
    public void debugInfoShowsHeaders() throws Exception {
        // Saved before the page opens, so the header copied below is expected to carry this token.
        UserManager.saveToken(app, "token-rich");
        Activity a = open("/debug/DebugInfoActivity");
        click(a, R.id.btn_copy_phead);
        // The copy button shows a dialog whose message is the header as JSON; parsing it fails the
        // test if the text is not valid JSON.
        JSONObject h = new JSONObject(dialogText(android.R.id.message));
        assertEquals("token-rich", h.get("token"));
        assertEquals(DeviceInfo.getDeviceId(app), h.get("deviceId"));
        assertEquals(ChannelUtils.getChannel(app), h.get("channel"));
        assertTrue(h.has("version") && h.has("appId"));
        // Each copy button ends with a toast naming the header it copied.
        assertEquals("phead", toast());
        click(a, R.id.btn_copy_adhead);
        assertEquals(app.getPackageName(), new JSONObject(dialogText(android.R.id.message)).get("pkgName"));
        assertEquals("adhead", toast());
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void switchEnvironmentSavesBothAddresses() throws Exception {
        String staging = "https://staging.example/", api = "https://api.example/";
        // Preset state: the main URL is staging, channel 77, and a non-empty cached list, so the
        // save below can be seen resetting each of them.
        ServerUrlStore.setMainUrl(app, staging);
        ChannelStore.setChannel(app, "77");
        ChannelStore.reload();
        app.getSharedPreferences("app_prefs", 0).edit().putString("main_content_list", "[1]").apply();
        Activity a = open("/debug/switchEnvironment");
        assertEquals("切换环境（Debug模式才有）", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        RadioButton rb2 = a.findViewById(R.id.rb2), web1 = a.findViewById(R.id.web_rb_1), web2 = a.findViewById(R.id.web_rb_2);
        // On opening, rb2 is unchecked and the second web option is checked; clicking rb1 then
        // moves the web choice to the first option, so the two groups change together.
        assertFalse(rb2.isChecked());
        assertTrue(web2.isChecked());
        click(a, R.id.rb1);
        assertTrue(web1.isChecked());
        assertFalse(web2.isChecked());
        // The store is moved to api after the page opened. The assertions below expect staging for
        // both URLs, so saving writes the page's own choice over whatever the store holds.
        ServerUrlStore.setMainUrl(app, api);
        click(a, R.id.switch_btn);
        assertEquals(staging, ServerUrlStore.getMainUrl(app));
        assertEquals(staging, ServerUrlStore.getWebUrl(app));
        // Saving empties the cached list to "" rather than removing the key, and drops the channel
        // to null.
        assertEquals("", app.getSharedPreferences("app_prefs", 0).getString("main_content_list", null));
        assertNull(ChannelStore.getChannel());
        assertEquals("保存成功，请自行杀死重启", toast());
    }

    @Test
    public void testSettingsValidateStoreAndReset() throws Exception {
        // The form is expected to open with channel 10001 and the current device id.
        String channel = "10001", device = DeviceInfo.getDeviceId(app);
        Activity a = open("/debug/settingInfoPage");
        EditText ch = a.findViewById(R.id.et_setting_channel), dev = a.findViewById(R.id.et_setting_device);
        assertEquals(channel, ch.getText().toString());
        assertEquals(device, dev.getText().toString());

        // A channel with a letter in it is rejected with a toast.
        ch.setText("12a");
        dev.setText("d2");
        click(a, R.id.btn_test_info_save);
        assertEquals("渠道只能是数字", toast());
        ch.setText(channel);
        // With a valid channel, a device id with non-ASCII characters is rejected with a different
        // toast. The reload below shows that neither attempt stored anything, not even the valid
        // channel.
        dev.setText("设备1");
        click(a, R.id.btn_test_info_save);
        assertEquals("渠道只能是数字或者英文", toast());
        ChannelStore.reload();
        assertEquals(channel, ChannelUtils.getChannel(app));
        assertEquals(device, DeviceInfo.getDeviceId(app));

        // A valid pair is stored at once and can be read through ChannelUtils and DeviceInfo
        // without a reload.
        ch.setText("88");
        dev.setText("dev42");
        click(a, R.id.btn_test_info_save);
        assertEquals("修改成功,请重新加载应用", toast());
        assertEquals("88", ChannelUtils.getChannel(app));
        assertEquals("dev42", DeviceInfo.getDeviceId(app));

        // Clear is tried twice: the negative button must keep 88 and dev42 in both the fields and
        // the store, and the positive button then restores the defaults. Negative runs first
        // because after a reset its check could not tell keeping from resetting.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            click(a, R.id.btn_test_info_clear);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            boolean reset = button == AlertDialog.BUTTON_POSITIVE;
            assertEquals(reset ? channel : "88", ch.getText().toString());
            assertEquals(reset ? device : "dev42", dev.getText().toString());
            assertEquals(reset ? channel : "88", ChannelUtils.getChannel(app));
        }
        // Only the confirmed reset leaves this toast.
        assertEquals("恢复成功", toast());
    }
}
