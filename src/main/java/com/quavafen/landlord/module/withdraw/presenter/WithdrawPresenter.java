/*
 * Presenter for the withdrawal screen that sends three AccountApi requests, for the amount config,
 * a withdrawal and the user info, and passes each result to the WithdrawView. Callbacks check a
 * flag before touching the view, since onRelease nulls the view and sets detached. The
 * config-success and withdrawal callbacks check destroyed instead. withdraw first requires a login
 * and turns coded server failures into specific dialogs.
 */
package com.quavafen.landlord.module.withdraw.presenter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.api.AccountApi;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.net.bean.account.RespWithdraw;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.net.bean.account.WithdrawConfig;
import com.quavafen.landlord.business.presenter.BasePresenter;
import com.quavafen.landlord.module.withdraw.view.WithdrawView;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawPresenter extends BasePresenter<WithdrawView> {

    private AccountApi api;

    private WithdrawView view;

    /**
     * Set by onRelease; the network-error and user-info callbacks check it before they use the
     * view.
     */
    private boolean detached;

    public WithdrawPresenter(Context context, WithdrawView view) {
        super(context, view);
        api = new AccountApi(context);
        this.view = view;
    }

    @Override
    public void onRelease() {
        detached = true;
        view = null;
    }

    /**
     * No work at start or stop; requests are only sent through the public methods.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    public void loadWithdrawConfig() {

        api.requestWithdrawConfig(null, new NetworkResultHelper<WithdrawConfig>() {
            @Override
            public void onFail(CommonServerError error) {
                if(!detached) {
                    view.showNetworkError();
                }
            }

            @Override
            public void onSuccess(WithdrawConfig bean) {
                onConfigLoaded(bean);
            }

            public void onConfigLoaded(WithdrawConfig result) {
                if(!destroyed){
                    view.showConfig(result);
                }
            }
        });
    }

    /**
     * 提现
     *
     * @param amount 提现金额
     */
    public void withdraw(final double amount) {

        // Without a login no request is sent, and the login route is opened instead.
        if (!UserManager.isLogin(StepGiftApplication.getContext())) {
			ARouter.getInstance().build("/account/login").navigation();
			return;
		}

        // Builds a body of the form {"data":{"amount": value}}. put throws JSONException for a NaN
        // or infinite amount, and the catch below only logs it, so no request is made.
        JSONObject object = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("amount", amount);
            object.put("data", dataObject);
            api.requestWithdraw(object, new NetworkResultHelper<RespWithdraw>() {
                @Override
                public void onSuccess(RespWithdraw bean) {
                    onWithdrawSucceeded(bean);
                }

                public void onWithdrawSucceeded(RespWithdraw respWithdraw) {
                    if (!destroyed) {
                        view.showWithdrawSuccess();
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (destroyed) {
                        return;
                    }

                    // For a -1 code the error message is parsed as JSON, and its data.code picks
                    // the view call. For example, code 511 with surplusMoney 3 and everydayLimit
                    // 10 leads to showLimitExceeded(amount, 3, 10), while 510 passes 0 as the
                    // surplus.
                    if (error.getCode() == -1) {
                        try {
                            JSONObject dataObject = new JSONObject(error.getLocalizedMessage()).getJSONObject("data");
                            int code = dataObject.getInt("code");
                            if (code == 505) {
                                view.showDialog("余额不足", "去首页赚更多现金豆");
                            } else if (code == 510) {
                                int everyDayLimit = dataObject.getInt("everydayLimit");
                                view.showLimitExceeded(amount, 0, everyDayLimit);
                            } else if (code == 511) {
                                int surplusMoney = dataObject.getInt("surplusMoney");
                                int everyDayLimit = dataObject.getInt("everydayLimit");
                                view.showLimitExceeded(amount, surplusMoney, everyDayLimit);
                            } else if (code == 512) {
                                view.showBindRequired();
                            } else {
                                view.showError(error.getMsg());
                            }
                        } catch (Exception e) {
                            // A message that is not JSON or lacks a needed key ends here with the
                            // plain error message.
                            view.showError(error.getMsg());
                        }

                    } else {
                        view.showError(error.getMsg());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void refreshUserInfo() {
        api.requestUserInfo(null, new NetworkResultHelper<UserInfo>() {
            @Override
            public void onSuccess(UserInfo bean) {
                onUserInfoLoaded(bean);
            }

            public void onUserInfoLoaded(UserInfo result) {
                // The user info is saved even after release; only the view updates depend on
                // detached.
                UserManager.saveUserInfo(result);
                if (!detached && null != result) {
                    // When the response reports no login, the saved token is overwritten with an
                    // empty string; showLoggedIn is called in both cases.
                    if (!result.isLogin()) {
                        // 设置为未登录状态
                        UserManager.saveToken(context,"");
                    }
                    view.showLoggedIn();
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if(!detached){
                    view.showNetworkError();
                }
            }
        });
    }
}
