package com.quavafen.landlord.module.main.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavafen.landlord.R;
import com.quavafen.landlord.module.main.bean.MainTabBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the main page: one title per tab, in equal shares of the width. A tap moves
 * the ViewPager to that page, and the tab of the pager's current page is shown selected.
 */
public class MainTabView extends LinearLayout {

    private final List<MainTabBean> tabBeans = new ArrayList<>();
    private ViewPager viewPager;
    private PagerAdapter fragmentAdapter;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Follows the pager's page changes so that the selected tab matches the shown page.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public void setTabBeans(List<MainTabBean> beans) {
        tabBeans.clear();
        if (beans != null) {
            tabBeans.addAll(beans);
        }
    }

    /**
     * Taps only move to pages that this adapter holds.
     */
    public void setFragmentAdapter(PagerAdapter adapter) {
        this.fragmentAdapter = adapter;
    }

    /**
     * The tab at pos, or null outside the tab list.
     */
    public MainTabBean getTabBean(int pos) {
        if (pos < 0 || pos >= tabBeans.size()) {
            return null;
        }
        return tabBeans.get(pos);
    }

    /**
     * Replaces the tab views with one title per bean and selects the pager's current page.
     */
    public void initTabs(List<MainTabBean> beans) {
        removeAllViews();
        if (beans == null) {
            return;
        }
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(getContext(), R.color.main_tab_text_selected),
                        ContextCompat.getColor(getContext(), R.color.main_tab_text_normal)});
        for (int i = 0; i < beans.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(beans.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(textColors);
            tab.setOnClickListener(v -> onTabClicked(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    private void onTabClicked(int position) {
        if (viewPager == null) {
            return;
        }
        if (fragmentAdapter != null && position >= fragmentAdapter.getCount()) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
