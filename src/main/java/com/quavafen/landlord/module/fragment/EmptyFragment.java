/*
 * Blank page that sends a page_view analytics event each time it resumes, named by the tab name
 * from its arguments. The name is read once in onCreate. When the fragment has no arguments, the
 * name stays null and is sent as an empty string.
 */
package com.quavafen.landlord.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.landlord.business.analytics.SensorsAnalytics;
import com.quavafen.landlord.business.fragment.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyFragment extends BaseFragment {
    private String tabName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key gives "" instead of null.
            tabName = getArguments().getString("key_tab_name", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView(tabName);
    }

    private void reportPageView(String pageName) {
        JSONObject jo = new JSONObject();
        try {
            // Null maps to "", so the event always carries a page_name key.
            jo.put("page_name", (pageName == null) ? "" : pageName);
        } catch (JSONException e) {
        }
        // Sent on every resume, so each return to this page counts as a new page view.
        SensorsAnalytics.trackEvent("page_view", jo);
    }
}
