/*
 * Wraps the account and withdraw endpoints around one private post helper. Each public method
 * supplies a path and a DataParser that turns the envelope's data into its result type. post sends
 * through ServerClient, checks the code, parses, and reports to the NetworkResultHelper exactly
 * once per request.
 */
package com.quavafen.landlord.business.net.api;

import android.content.Context;

import com.quavafen.landlord.business.net.CommonServerError;
import com.quavafen.landlord.business.net.ServerClient;
import com.quavafen.landlord.business.net.bean.NetworkResultHelper;
import com.quavafen.landlord.business.net.bean.account.RespWithdraw;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.net.bean.account.WithdrawConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account and withdraw requests. Each answer is the envelope {"code":0,"msg":"...","data":...}:
 * code 0 hands the parsed data to onSuccess, any other code is a refusal (CommonServerError code
 * -1 with the server's msg, the whole answer as message); no answer or an unreadable one gives
 * code -2.
 */
public class AccountApi {

    private final Context context;

    public AccountApi(Context context) {
        // Keeps the application context so a pending request does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void requestUserInfo(JSONObject body, NetworkResultHelper<UserInfo> helper) {
        post("api/user/info", body, data -> UserInfo.fromJson((JSONObject) data), helper);
    }

    public void logout(JSONObject body, NetworkResultHelper<Object> helper) {
        post("api/user/logout", body, data -> data, helper);
    }

    public void requestWithdrawConfig(JSONObject body, NetworkResultHelper<WithdrawConfig> helper) {
        post("api/withdraw/config", body, data -> WithdrawConfig.fromJson((JSONObject) data), helper);
    }

    public void requestWithdraw(JSONObject body, NetworkResultHelper<RespWithdraw> helper) {
        // The withdraw answer's data is ignored; an accepted envelope always yields an empty
        // RespWithdraw.
        post("api/withdraw/submit", body, data -> new RespWithdraw(), helper);
    }

    private interface DataParser<T> {
        T parse(Object data) throws JSONException;
    }

    private <T> void post(String path, JSONObject body, DataParser<T> parser, NetworkResultHelper<T> helper) {
        ServerClient.post(context, path, body, response -> {
            // A missing code counts as -1, so an answer without one is treated as a refusal.
            if (response.optInt("code", -1) != 0) {
                helper.onFail(new CommonServerError(-1, response.optString("msg"), response.toString()));
                return;
            }
            T result;
            try {
                result = parser.parse(response.opt("data"));
            } catch (JSONException | RuntimeException e) {
                helper.onFail(new CommonServerError(-2, "数据出错，请稍后再试", e.toString()));
                return;
            }
            helper.onSuccess(result);
        }, error -> helper.onFail(new CommonServerError(-2, "网络出错，请稍后再试", String.valueOf(error))));
    }
}
