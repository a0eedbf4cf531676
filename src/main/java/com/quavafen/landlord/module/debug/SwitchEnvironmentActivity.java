/*
 * Debug page that picks the base URLs for the API and for web pages from two fixed pairs of radio
 * buttons and stores them through ServerUrlStore. Choosing an API option also selects the matching
 * web option. The switch button stores both choices, then clears the cached list data and resets
 * ChannelStore, and finally asks the user to restart the app by hand.
 */
package com.quavafen.landlord.module.debug;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.utils.ToastUtils;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.net.config.ServerUrlStore;
import com.quavafen.landlord.business.settings.ChannelStore;
import com.quavafen.landlord.business.utils.PrefsEditor;

/**
 * 切换环境
 */
@Route(path = "/debug/switchEnvironment")
public class SwitchEnvironmentActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.switch_btn)
    Button switchBtn;
    @BindView(R.id.web_rb_1)
    RadioButton webRb1;
    @BindView(R.id.web_rb_2)
    RadioButton webRb2;

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_environment;
    }

    @Override
    protected void initViews() {
        tvTitle.setText("切换环境（Debug模式才有）");

        //设置radioGroup的选中状态
        if ("https://api.example/".equals(ServerUrlStore.getMainUrl(this))) {
            rb2.setChecked(true);
        }
        if ("https://api.example/".equals(ServerUrlStore.getWebUrl(this))) {
            webRb2.setChecked(true);
        }

        //设置数据
        rb1.setText("https://staging.example/");
        rb2.setText("https://api.example/");
        webRb1.setText("https://staging.example/");
        webRb2.setText("https://api.example/");
    }

    @OnClick({R.id.img_back, R.id.switch_btn, R.id.rb1, R.id.rb2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rb1:
                // Mirrors the API choice onto the web group so both point at the same environment;
                // the web buttons can still be changed on their own afterwards.
                webRb1.setChecked(true);
                break;
            case R.id.rb2:
                webRb2.setChecked(true);
                break;
            case R.id.switch_btn:
                // If rb1 is not checked the second URL is stored, so a state with neither button
                // checked saves rb2's address.
                if (rb1.isChecked()) {
                    ServerUrlStore.setMainUrl(this, rb1.getText().toString().trim());
                } else {
                    ServerUrlStore.setMainUrl(this, rb2.getText().toString().trim());
                }

                if (webRb1.isChecked()) {
                    ServerUrlStore.setWebUrl(this, webRb1.getText().toString().trim());
                } else {
                    ServerUrlStore.setWebUrl(this, webRb2.getText().toString().trim());
                }

                // Runs after both URLs are stored, so the cached list and channel data are dropped
                // only once the new environment is saved.
                saveEnvironment();

                ToastUtils.show(this, "保存成功，请自行杀死重启");
                break;
            default:
                break;
        }
    }

    private void saveEnvironment() {
        PrefsEditor editor = PrefsEditor.getInstance(getApplicationContext());
        // 清空本地缓存的列表数据
        editor.putString("main_content_list", "");
        editor.apply();

        ChannelStore.reset(getApplicationContext());
    }

    @Override
    protected boolean isFullscreen() {
        return false;
    }
}
