/*
 * Page that hosts an SDK-provided child fragment inside its own layout. The layout is inflated
 * eagerly, but the child is created and added into fl_fragment only when lazyLoad runs. From then
 * on, visibility hints are forwarded to it. Each resume sends a page_view event with a fixed page
 * name.
 */
package com.quavafen.landlord.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.analytics.SensorsAnalytics;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.xmiles.sceneadsdk.idiom_answer.IdiomAnswerFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class IdiomFragment extends BaseFragment {

    private IdiomAnswerFragment idiomFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_sdk_web, container, false);
        onViewInflated();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void lazyLoad() {
        idiomFragment = IdiomAnswerFragment.d();
        idiomFragment.b("tab");
        // commitAllowingStateLoss lets the add go through even after state is saved, but the add
        // may then be lost on restore. Each lazyLoad call creates and adds another child and
        // replaces the field.
        getChildFragmentManager().beginTransaction().add(R.id.fl_fragment, idiomFragment, "IdiomFragment").commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before lazyLoad the child does not exist, so early visibility hints reach only this
        // fragment.
        if (idiomFragment != null) {
            idiomFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike EmptyFragment, the page name here is a fixed literal, not one read from
        // arguments.
        reportPageView("成语答题");
    }

    private void reportPageView(String pageName) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("page_name", (pageName == null) ? "" : pageName);
        } catch (JSONException e) {
        }
        SensorsAnalytics.trackEvent("page_view", jo);
    }
}
