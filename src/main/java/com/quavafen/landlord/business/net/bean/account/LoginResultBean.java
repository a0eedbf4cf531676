package com.quavafen.landlord.business.net.bean.account;

/**
 * Login flow result; only its types are used.
 */
public class LoginResultBean {

    public static class CheckInviteResponse {
    }
}
