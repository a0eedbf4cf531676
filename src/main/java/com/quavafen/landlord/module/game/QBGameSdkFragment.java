/*
 * Page that wraps an SDK game fragment. The layout is inflated and bound at creation. Once the
 * activity exists, the status bar view is passed to d.a and d.b. The child fragment is created and
 * added into fr_container only when lazyLoad runs, and visibility hints are forwarded to it once
 * it exists.
 */
package com.quavafen.landlord.module.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.xmiles.sceneadsdk.ad.loader.bqgame.BqGameFragment;
import com.xmiles.sceneadsdk.m.e.d;

public class QBGameSdkFragment  extends BaseFragment {

    private BqGameFragment bqGameFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_qb_wrapper, container, false);
        onViewInflated();
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyStatusBarPadding();
    }

    private void applyStatusBarPadding() {
        View statusBar = findView(R.id.fade_status_bar);
        // Both the view and the activity are checked, so a layout without fade_status_bar, or a
        // detached fragment, skips this step.
        if (statusBar != null && getActivity() != null) {
            d.a(getActivity(), statusBar);
            d.b(getActivity());
        }
    }

    @Override
    public void lazyLoad() {
        bqGameFragment = BqGameFragment.d();
        // commitAllowingStateLoss lets the add proceed after state is saved. Each lazyLoad call
        // adds another child under the tag "bqgame".
        getChildFragmentManager().beginTransaction().add(R.id.fr_container, bqGameFragment, "bqgame").commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before lazyLoad reach only this fragment.
        if (bqGameFragment != null) {
            bqGameFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
