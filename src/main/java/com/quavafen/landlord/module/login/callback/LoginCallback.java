/*
 * Declares the callbacks a login flow reports to: login success, a device being selected and then
 * confirmed, a login error message, and the invite-code check response.
 */
package com.quavafen.landlord.module.login.callback;

import com.quavafen.landlord.business.net.bean.account.LoginResultBean;
import com.quavafen.landlord.module.login.SelectDeviceBean;

public interface LoginCallback {
    void onLoginSuccess();//登录成功
    void onDeviceSelected(SelectDeviceBean deviceBean);//选中设备
    void onDeviceConfirmed(SelectDeviceBean deviceBean);//确认设备
    void onLoginError(String error);//登录错误
    void onCheckInviteResult(LoginResultBean.CheckInviteResponse response);//检查邀请码结果
}
