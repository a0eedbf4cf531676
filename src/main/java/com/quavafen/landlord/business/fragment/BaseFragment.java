package com.quavafen.landlord.business.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the tab pages. lazyLoad() runs once, when the page is both inflated (onViewInflated)
 * and visible to the user (setUserVisibleHint).
 */
public abstract class BaseFragment extends Fragment {

    private boolean inflated;
    private boolean loaded;

    public void lazyLoad() {
    }

    /**
     * Called by subclasses once their view is inflated: runs initViews() and, if the page is
     * already visible, lazyLoad().
     */
    protected void onViewInflated() {
        inflated = true;
        initViews();
        tryLazyLoad();
    }

    public void initViews() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (inflated && getUserVisibleHint() && !loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    /**
     * Returns true when the page consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Returns false to keep the hosting activity from finishing.
     */
    public boolean canFinish() {
        return true;
    }

    public boolean needTitleBar() {
        return true;
    }

    protected <T extends View> T findView(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }
}
