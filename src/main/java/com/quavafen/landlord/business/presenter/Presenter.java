/*
 * Lifecycle callbacks a presenter receives: start, stop and a final release.
 */
package com.quavafen.landlord.business.presenter;

public interface Presenter {

    void onStart();

    void onStop();

    void onRelease();
}
