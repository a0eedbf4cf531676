package com.quavafen.landlord.business.event;

/**
 * The web page's content height in dp.
 */
public class AppWebHeightEvent {

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
