/*
 * Hosts an SDK-provided child fragment and drives the step counter. onCreate registers for
 * EventBus events, starts counting and initialises StepSettings. onDestroy unregisters, marks the
 * page hidden and resets StepCounterState. The child is added when the page is visible and its
 * view exists, and this is checked in both onActivityCreated and setUserVisibleHint because either
 * may come first. Pause and resume toggle the page-hidden flag and restart counting after a pause,
 * and a StepTypeEvent restarts counting when the step type changes.
 */
package com.quavafen.landlord.module.fuli.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.event.StepTypeEvent;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.quavafen.landlord.business.web.launch.StepCounterState;
import com.quavafen.landlord.module.step.StepManager;
import com.quavafen.landlord.module.step.StepSettings;
import com.xmiles.sceneadsdk.m.e.d;
import com.xmiles.sceneadsdk.sign_fuli.fragment.SceneSdkSignFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FuLiFragment extends BaseFragment {

    private SceneSdkSignFragment signFragment;

    /**
     * Set by onPause, so onResume restarts counting only when returning from a pause. The first
     * resume is skipped because onCreate has already started counting.
     */
    private boolean wasPaused = false;
    /**
     * Becomes true once the layout is inflated. It stops the child from being added before its
     * container exists.
     */
    private boolean viewCreated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // lifetime, even while paused.
        EventBus.getDefault().register(this);
        StepManager.getInstance(getActivity()).startCounting();
        StepSettings.init(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_fuli_wrapper, container, false);
        viewCreated = true;
        onViewInflated();
        return root;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If a visible hint arrived before inflation, viewCreated was false and nothing was added
        // then, so this call covers that case.
        if (getUserVisibleHint() && viewCreated) {
            ensureSignFragment();
        }
    }

    private void ensureSignFragment() {
        // The null check keeps repeated calls from adding a second child.
        if (signFragment == null) {
            signFragment = SceneSdkSignFragment.k();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fuli_fr_container, signFragment, "fuli")
                    .commitAllowingStateLoss();

        }
    }

    private void applyStatusBarPadding() {
        View statusBar = findView(R.id.fade_status_bar);
        if (statusBar != null && getActivity() != null) {
            d.a(getActivity(), statusBar);
            d.b(getActivity());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && viewCreated) {
            ensureSignFragment();
        }

        // Forwarded on every change, hide included, once the child exists.
        if (signFragment != null) {
            signFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StepSettings.setPageHidden(getActivity(), false);
        if (wasPaused) {
            wasPaused = false;
            StepManager.getInstance(getActivity()).startCounting();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        StepSettings.setPageHidden(getActivity(), true);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the child exists and its e() returns true. Otherwise false
        // leaves back handling to the host.
        return signFragment != null && signFragment.e();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        StepSettings.setPageHidden(getActivity(), true);
        StepCounterState.reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepTypeEvent(StepTypeEvent event) {
        // The subscription lasts until onDestroy, so events can arrive while detached.
        // getActivity() is then null and the event is dropped.
        if (getActivity() != null) {
            final int currentType = StepSettings.getStepType(getActivity());
            // Example: stored type 1 and event type 2 set the changed flag, mark the page visible,
            // restart counting and then store 2. An event of type 1 only stores 1 again.
            if (currentType != event.getStepType()) {
                StepSettings.setStepTypeChanged(getActivity(), true);
                StepSettings.setPageHidden(getActivity(), false);
                StepManager.getInstance(getActivity()).startCounting();
            }
            // Stored after the comparison so that the comparison sees the previous value.
            StepSettings.setStepType(getActivity(), event.getStepType());
        }
    }
}
