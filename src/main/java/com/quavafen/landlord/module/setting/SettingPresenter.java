/*
 * Runs the settings screen's account requests through AccountApi and reports the results to a
 * SettingView. logout clears the saved token, posts LoginEvent type 4 and notifies the view.
 * refreshUserInfo stores the fetched user and clears the token when the server reports no login.
 * onRelease sets destroyed and drops the view, and each callback checks destroyed before touching
 * the view.
 */
package com.quavafen.landlord.module.setting;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.api.AccountApi;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.presenter.BasePresenter;
import com.quavafen.landlord.business.user.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingPresenter extends BasePresenter<SettingView> {

    /**
     * Kept apart from the base class so that onRelease can null it; callbacks read it only while
     * destroyed is false.
     */
    private SettingView view;
    private AccountApi accountApi;
    private boolean destroyed;

    public SettingPresenter(final Context context, final SettingView v) {
        super(context, v);

        view = v;
        accountApi = new AccountApi(context);
    }

    @Override
    public void onRelease() {
        destroyed = true;
        view = null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void logout() {
        accountApi.logout(new JSONObject(), new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The token is cleared before the event is posted, so subscribers handling the
                // event already see the cleared token.
                UserManager.saveToken(StepGiftApplication.getContext(), "");
                // notify listeners that the user logged out
                EventBus.getDefault().post(new LoginEvent(4));
                if (!destroyed) {
                    view.onLogoutSuccess();
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (!destroyed) {
                    view.showToast(TextUtils.isEmpty(error.getMsg()) ? "" : error.getMsg());
                }
            }
        });
    }

    public void refreshUserInfo() {
        accountApi.requestUserInfo(null, new NetworkResultHelper<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                // The result is stored even after release or when null; only the view update is
                // guarded.
                UserManager.saveUserInfo(result);
                if (!destroyed && result != null) {
                    // A session the server reports as not logged in has its token cleared, using
                    // the context held by BasePresenter, before the view redraws.
                    if (!result.isLogin()) {
                        // the server reports no active session: clear the local token
                        UserManager.saveToken(context, "");
                    }
                    view.refreshUserInfo();
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (!destroyed) {
                    view.onUserInfoError();
                }
            }
        });
    }
}
