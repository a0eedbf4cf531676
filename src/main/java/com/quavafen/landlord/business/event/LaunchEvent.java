/*
 * Carries a single immutable type code to subscribers; the code is fixed when constructed.
 */
package com.quavafen.landlord.business.event;

/**
 * 启动事件，1 = 开屏结束
 */
public class LaunchEvent {

    private final int type;

    public LaunchEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
