package com.quavafen.landlord.module.main.view;

/**
 * Told by the start cover (StartupView) once it is gone and the main page is visible.
 */
public interface MainPageListener {

    void onPageShown();
}
