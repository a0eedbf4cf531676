/*
 * Callbacks the withdrawal presenter and amount adapter use to drive the screen: config, login and
 * result display, limit and error dialogs, and the amount selection, where -1 with null means
 * none.
 */
package com.quavafen.landlord.module.withdraw.view;

import com.quavafen.landlord.business.activity.BaseView;
import com.quavafen.landlord.business.net.bean.account.WithdrawConfig;

public interface WithdrawView extends BaseView {
    void showLoggedIn();
    void showDialog(String title, String content);
    void showBindRequired();
    void showConfig(WithdrawConfig configBean);
    void showWithdrawSuccess();
    void showError(String msg);
    void showLimitExceeded(double amount, int surplusMoney, int everyDayLimit);
    void selectItem(int selectIndex, WithdrawConfig.WithdrawListBean configBean);
}
