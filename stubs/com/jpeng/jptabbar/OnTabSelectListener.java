package com.jpeng.jptabbar;

/** Stand-in for JPTabBar's listener (com.jpeng), which no registry here serves. */
public interface OnTabSelectListener {

    void onTabSelect(int index);

    /**
     * Asked before a tapped tab is selected.
     *
     * @return true to keep the current tab
     */
    boolean onInterruptSelect(int index);
}
