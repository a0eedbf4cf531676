package com.quavafen.landlord.business.activity;

/**
 * View callbacks that presenters call. Each does nothing unless the page overrides it.
 */
public interface BaseView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showNetworkError() {
    }

    default void hideNetworkError() {
    }

    default void onRetry() {
    }

    default void onDataLoaded() {
    }

    default void onFirstLoad() {
    }

    default void onPageHidden() {
    }

    default void onUserInfoError() {
    }
}
