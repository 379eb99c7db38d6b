package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the bottom tab bar JPTabBar (com.jpeng), which no registry here serves: one tab a
 * title with its icon above it; the selected tab shows its selected icon and follows the pager.
 */
public class JPTabBar extends LinearLayout {
    private String[] titles;
    private int[] normalIcons;
    private int[] selectedIcons;
    private ViewPager container;
    private OnTabSelectListener listener;
    private int selected;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String... titles) {
        this.titles = titles;
    }

    public void setNormalIcons(int... icons) {
        normalIcons = icons;
    }

    public void setSelectedIcons(int... icons) {
        selectedIcons = icons;
    }

    /** Builds the tabs from the titles and icons. */
    public void generate() {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> onTabClick(index));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showSelected(selected);
    }

    public void setContainer(ViewPager pager) {
        container = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
    }

    public void setSelectTab(int index) {
        if (container != null) container.setCurrentItem(index, false);
        showSelected(index);
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void onTabClick(int index) {
        if (listener != null && listener.onInterruptSelect(index)) return;
        setSelectTab(index);
        if (listener != null) listener.onTabSelect(index);
    }

    private void showSelected(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            // The colours are fixed in this stub; JPTabBar reads the normal and selected text
            // colours from its TabNormalColor and TabSelectColor attributes.
            tab.setTextColor(i == index ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, i == index ? selectedIcons[i] : normalIcons[i], 0, 0);
        }
    }
}
