/*
 * Debug page for editing the channel and device id that ChannelUtils and DeviceInfo report,
 * reached from DebugActivity. initViews fills the two text fields from those sources. The save
 * button checks the channel and then the device id, writes changed values to ChannelStore and
 * calls ChannelStore.reload. The clear button asks for confirmation, then runs ChannelStore.reset
 * and refills the fields from the same sources.
 */
package com.quavafen.landlord.module.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.channel.ChannelUtils;
import com.quavafen.landlord.business.settings.ChannelStore;
import com.quavafen.landlord.business.utils.DeviceInfo;

import java.util.regex.Pattern;

/**
 * 测试数据配置
 */
@Route(path = "/debug/settingInfoPage")
public class TestSettingActivity extends BaseActivity {

    @BindView(R.id.et_setting_channel)
    EditText mEtSettingChannel;
    @BindView(R.id.et_setting_device)
    EditText mEtSettingDevice;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_setting;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText("测试数据修改");
        // The fields start with the current values, so saving without edits still runs the numeric
        // check on the current channel and then calls reload.
        mEtSettingChannel.setText(ChannelUtils.getChannel(getApplicationContext()));
        mEtSettingDevice.setText(DeviceInfo.getDeviceId(getApplicationContext()));

    }

    @OnClick({R.id.btn_test_info_save, R.id.btn_test_info_clear, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_test_info_save: {
                // The null checks cover fields cleared by unbind; a null field skips its block
                // instead of failing.
                if (mEtSettingChannel != null && mEtSettingChannel.getEditableText() != null) {
                    String channel = ChannelUtils.getChannel(getApplicationContext());
                    String newChannel = mEtSettingChannel.getEditableText().toString();
                    // Validation comes before any write: for example "12a" or an empty field shows
                    // the toast and returns, leaving both channel and device untouched.
                    if (!isNumeric(newChannel)) {
                        Toast.makeText(getApplicationContext(), "渠道只能是数字", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!TextUtils.equals(channel, newChannel)) {
                        // Written only when the text differs, so an unchanged channel causes no
                        // store write.
                        ChannelStore.setChannel(getApplicationContext(), newChannel);
                    }
                }

                if (mEtSettingDevice != null && mEtSettingDevice.getEditableText() != null) {
                    String device = DeviceInfo.getDeviceId(getApplicationContext());
                    String newDevice = mEtSettingDevice.getEditableText().toString();
                    // Example: channel edited to "200" and device edited to contain 中 stores 200
                    // above, then the branch below sets the channel from ChannelStore.getChannel()
                    // and returns before setDevice.
                    if (!TextUtils.equals(device, newDevice)) {
                        // A rejected id puts back the stored channel, so a new one is not kept
                        // half-applied, and reload is not called.
                        if (containsChinese(newDevice)) {
                            ChannelStore.setChannel(getApplicationContext(), ChannelStore.getChannel());
                            Toast.makeText(getApplicationContext(), "渠道只能是数字或者英文", Toast.LENGTH_LONG).show();
                            return;
                        }
                        ChannelStore.setDevice(newDevice);
                    }
                }
                Toast.makeText(getApplicationContext(), "修改成功,请重新加载应用", Toast.LENGTH_LONG).show();
                // Reached only when every edited value passed its check.
                ChannelStore.reload();
                break;
            }
            case R.id.btn_test_info_clear: {
                showResetDialog();
                break;
            }
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void showResetDialog() {
        // Nothing is reset until the positive button runs onResetConfirmed; the negative button
        // only records the dialog click.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.business_app_icon)
                .setTitle("提示")
                .setMessage("是否恢复默认数据")
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> onResetConfirmed(dialog, which))
                .setNegativeButton("取消", (DialogInterface dialog, int which) -> onResetCancelled(dialog, which))
                .create().show();
    }

    @SensorsDataInstrumented
    private void onResetConfirmed(DialogInterface dialog, int which) {
        ChannelStore.reset(getApplicationContext());
        // Dialog button callbacks run on the UI thread, so runOnUiThread executes refreshData at
        // once, before the toast below.
        runOnUiThread(this::refreshData);

        Toast.makeText(getApplicationContext(), "恢复成功", Toast.LENGTH_LONG).show();

        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void refreshData() {
        // Re-reads both sources after the reset so the fields show the values now reported, not
        // the text the user had typed.
        mEtSettingChannel.setText(ChannelUtils.getChannel(getApplicationContext()));
        mEtSettingDevice.setText(DeviceInfo.getDeviceId(getApplicationContext()));
    }

    @SensorsDataInstrumented
    private static void onResetCancelled(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Returns true at the first character in U+4E00 to U+9FA5 of the CJK Unified Ideographs block:
     * "ab中" is true at the third character, while "abc" and null are false.
     */
    public boolean containsChinese(String s) {
        if (s == null) {
            return false;
        }
        for (char c : s.toCharArray()) {
            if (c >= 0x4E00 && c <= 0x9FA5) {
                return true;
            }
        }
        return false;
    }

    /**
     * The whole string must match: "123" is true, and "12 3" and empty text are false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        if (!pattern.matcher(str).matches()) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    protected boolean isFullscreen() {
        return false;
    }
}
