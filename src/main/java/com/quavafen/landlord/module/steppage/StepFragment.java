/*
 * Hosts the step page: a pull-to-refresh wrapper around a child web fragment plus an ad area, and
 * keeps the step counter and its settings in line with the page's lifecycle. Counting starts in
 * onCreate and starts again on resume after a pause. Pause and destroy mark the page hidden in
 * StepSettings. The web fragment and ad load only once the view exists and the page is visible,
 * through either onActivityCreated or setUserVisibleHint. Three EventBus handlers, registered in
 * onCreate and unregistered in onDestroy, react to step-mode changes, reward-dialog requests and
 * web-content height.
 */
package com.quavafen.landlord.module.steppage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.event.AppWebHeightEvent;
import com.quavafen.landlord.business.event.NewUserRewardEvent;
import com.quavafen.landlord.business.event.StepTypeEvent;
import com.quavafen.landlord.business.fragment.AppWebFragment;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.quavafen.landlord.business.web.launch.StepCounterState;
import com.quavafen.landlord.module.step.StepManager;
import com.quavafen.landlord.module.step.StepSettings;
import com.quavafen.landlord.module.steppage.helper.StepRewardHelper;
import com.xmiles.sceneadsdk.core.a_2;
import com.xmiles.sceneadsdk.core.b_2;
import com.xmiles.sceneadsdk.m.e.d;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepFragment extends BaseFragment {

    /**
     * 页面刷新布局
     */
    private SmartRefreshLayout refreshLayout;

    private FrameLayout containerLayout;

    private AppWebFragment webFragment;

    /**
     * Read from the "key_tab_url" argument in onCreate. It stays null when the fragment has no
     * arguments and is passed unchanged to AppWebFragment.newInstance.
     */
    private String tabUrl; //web页面url

    private StepRewardHelper rewardHelper;

    private FrameLayout adLayout;

    /**
     * Set in onPause so that onResume starts counting again only after a real pause, not on the
     * first resume after onCreate, where counting has already started.
     */
    private boolean isPaused = false;

    /**
     * Turns true in onCreateView and is never reset. It stops a visibility hint that arrives
     * before the layout exists from loading the web fragment and ad.
     */
    private boolean isViewReady = false;

    /**
     * Built lazily by loadAd; onDestroy calls h() on it and drops the reference.
     */
    private a_2 adLoader = null;

    /**
     * Set only in initViews, around adLayout. loadAd passes it to the adLoader constructor, so a
     * loadAd that runs before initViews passes null.
     */
    private b_2 adContainerBinder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabUrl = getArguments().getString("key_tab_url", "");
        }

        //注册计步事件监听
        EventBus.getDefault().register(this);
        // Counting starts here. onResume starts it again only once onPause has set isPaused.
        StepManager.getInstance(getActivity()).startCounting();
        StepSettings.init(getActivity());
        rewardHelper = new StepRewardHelper(getActivity());
    }

    @Override
    public void initViews() {
        refreshLayout.setEnableLoadMore(false);
        // Only pull-to-refresh is used, and it reloads the web fragment. The spinner is stopped by
        // the RefreshCallback installed in addWebFragment, not here.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (webFragment != null) {
                    webFragment.reload();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        adContainerBinder = new b_2();
        adContainerBinder.a(adLayout); //设置容器
    }

    /**
     * The null check makes this run once even though onActivityCreated and setUserVisibleHint both
     * call it. The fragment goes into step_fr_container, the same view held in containerLayout,
     * and commitAllowingStateLoss lets the add proceed after state has been saved.
     */
    private void addWebFragment() {
        if (webFragment == null) {
            webFragment = AppWebFragment.newInstance(tabUrl, false);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.step_fr_container, webFragment)
                    .commitAllowingStateLoss();
            webFragment.setRefreshCallback(new AppWebFragment.RefreshCallback() {
                @Override
                public void onRefreshFinished() {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true);
                    }
                }
            });
        }
    }

    /**
     * The loader is built once with id "258" and adContainerBinder. Each later call, such as every
     * time the page turns visible again, only calls a() on the existing instance.
     */
    private void loadAd() {
        if (adLoader == null && getActivity() != null) {
            adLoader = new a_2(getActivity(), "258", adContainerBinder, new com.xmiles.sceneadsdk.ad.d.b_2() {

                @Override
                public void a(String s) {

                }

                @Override
                public void a() {
                    if (adLayout != null) {
                        adLayout.removeAllViews();
                    }
                    adLoader.e();
                }

                @Override
                public void b() {
                    super.b();
                }

                @Override
                public void c() {

                }

                @Override
                public void d() {
                    super.d();
                }

                @Override
                public void e() {
                    super.e();
                }

                @Override
                public void f() {

                }
            });
        }

        if (adLoader != null) {
            adLoader.a();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        d.b(getActivity());
        View view = inflater.inflate(R.layout.fragment_step, container, false);
        isViewReady = true;
        refreshLayout = view.findViewById(R.id.refreshLayout);
        containerLayout = view.findViewById(R.id.step_fr_container);
        adLayout = view.findViewById(R.id.ad_layout);
        onViewInflated();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page that was already marked visible before its view existed, because
        // setUserVisibleHint skipped the load at that time.
        if (getUserVisibleHint() && isViewReady) {
            addWebFragment();
            loadAd();
        }
    }

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面可见的标记
        StepSettings.setPageHidden(getActivity(), false);
        if (isPaused) {
            isPaused = false;
            StepManager.getInstance(getActivity()).startCounting();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面不可见的标记
        isPaused = true;
        StepSettings.setPageHidden(getActivity(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //取消计步事件监听
        EventBus.getDefault().unregister(this);
        // Destroy also marks the page hidden and resets StepCounterState, so the shared step state
        // does not outlive this page.
        StepSettings.setPageHidden(getActivity(), true);
        StepCounterState.reset();

        if (rewardHelper != null) {
            rewardHelper.release();
        }
        if (adLoader != null) {
            adLoader.h();
            adLoader = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading needs both visibility and an inflated view. Once the web fragment exists, the
        // hint is forwarded to it on every call, visible or not.
        if (isVisibleToUser && isViewReady) {
            addWebFragment();
            loadAd();
        }
        if (webFragment != null) {
            webFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepTypeEvent(StepTypeEvent stepEvent) {
        if (getActivity() == null || stepEvent == null) {
            return;
        }
        // The stored type must be compared before it is overwritten below. When it differs, the
        // changed flag is set, the page is marked visible and counting starts again. The new type
        // is stored in every case, including when it did not change.
        if (StepSettings.getStepType(getActivity()) != stepEvent.getStepType()) {
            StepSettings.setStepTypeChanged(getActivity(), true);
            StepSettings.setPageHidden(getActivity(), false);
            StepManager.getInstance(getActivity()).startCounting();
        }
        //设置计步模式
        StepSettings.setStepType(getActivity(), stepEvent.getStepType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepDialogEvent(NewUserRewardEvent rewardEvent) {
        if (getActivity() == null || rewardHelper == null || rewardEvent == null) {
            return;
        }
        // 显示奖励弹框
        rewardHelper.showRewardDialog(rewardEvent.getDialogType(), rewardEvent.getParams());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAppWebPageHeightEvent(AppWebHeightEvent heightEvent) {
        if (getActivity() == null || containerLayout == null || heightEvent == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
        float density = getActivity().getResources().getDisplayMetrics().density;
        // The event height is in density-independent units, and multiplying by density gives
        // pixels; the cast truncates, e.g. 601 × 2.75 = 1652.75 becomes 1652.
        layoutParams.height = (int) (heightEvent.getHeight() * density);
        containerLayout.setLayoutParams(layoutParams);
    }

}
