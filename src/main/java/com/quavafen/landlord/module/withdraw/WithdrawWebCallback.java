package com.quavafen.landlord.module.withdraw;

import com.xmiles.sceneadsdk.web.b_2;

/**
 * The withdraw page's web container: what WithDrawWebInterface forwards from the page's JS.
 */
public interface WithdrawWebCallback extends b_2 {

    /** The page asks the user to log in. */
    void onLogin();

    /** A withdrawal went through: amount, order number and time as the page sends them. */
    void onWithdrawSuccess(int amount, String orderNo, long time);

    /** Answered straight back to the page's JS, so it may be called off the main thread. */
    String getWithdrawSuccessParams();

    void onCallPhone(String phoneNum);

    void onGotoSignPage();
}
