/*
 * Immutable event wrapping one int type code, fixed at construction; the code's meanings are
 * listed below.
 */
package com.quavafen.landlord.business.event;

/**
 * 登录状态事件，3 = 登录，4 = 退出登录
 */
public class LoginEvent {

    private final int type;

    public LoginEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
