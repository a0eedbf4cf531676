/*
 * An immutable event carrying one int type code, fixed at construction and read by subscribers.
 */
package com.quavafen.landlord.business.event;

/**
 * 水果游戏加载事件，1 = 加载完成
 */
public class FruitLoadingEvent {

    private final int type;

    public FruitLoadingEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
