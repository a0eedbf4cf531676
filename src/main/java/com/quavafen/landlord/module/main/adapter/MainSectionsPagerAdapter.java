package com.quavafen.landlord.module.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavafen.landlord.business.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * One page per tab fragment. Uses BEHAVIOR_SET_USER_VISIBLE_HINT because the tab fragments load
 * lazily from setUserVisibleHint.
 */
public class MainSectionsPagerAdapter extends FragmentPagerAdapter {

    private static int created;

    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Item ids are this adapter's own: when the tabs are loaded again, the new adapter shows its
     * new fragments rather than those the pager kept under the same positions for the last one.
     */
    private final long firstItemId = (long) created++ << 32;

    public MainSectionsPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void setFragments(ArrayList<BaseFragment> fragments) {
        this.fragments = fragments != null ? fragments : new ArrayList<BaseFragment>();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return firstItemId + position;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
