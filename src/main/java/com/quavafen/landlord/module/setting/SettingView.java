/*
 * Callbacks that SettingPresenter uses to push account results back to the settings screen.
 */
package com.quavafen.landlord.module.setting;

import com.quavafen.landlord.business.activity.BaseView;

public interface SettingView extends BaseView {
    void refreshUserInfo();

    void showToast(final String text);

    void onLogoutSuccess();
}
