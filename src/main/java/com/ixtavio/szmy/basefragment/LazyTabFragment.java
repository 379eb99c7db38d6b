/*
 * Builds the page once the fragment is both visible and has a view, whichever happens last;
 * onDestroyView resets the flag so a recreated view is built again, and subclasses fill rootView
 * through setContentView from onCreateViewLazy.
 */
package com.ixtavio.szmy.basefragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment whose page is made lazily: onCreateView gives only the rootView container, and
 * onCreateViewLazy runs once, when the fragment is first shown to the user.
 */
public abstract class LazyTabFragment extends Fragment {

    protected FrameLayout rootView;
    private Bundle savedState;
    private boolean lazyCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(getActivity());
        savedState = savedInstanceState;
        // Covers a fragment whose visible hint was already true before its view existed.
        if (getUserVisibleHint()) createLazy();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while rootView is still null; then onCreateView
        // does the work instead.
        if (isVisibleToUser && rootView != null) createLazy();
    }

    private void createLazy() {
        if (lazyCreated) return;
        lazyCreated = true;
        onCreateViewLazy(savedState);
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(View view) {
        rootView.removeAllViews();
        rootView.addView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Reset together with the view, so a view made again gets onCreateViewLazy again.
        lazyCreated = false;
    }
}
