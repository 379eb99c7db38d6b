/*
 * Gives the exit tab a presenter and the frag_exit layout; initDatas binds no views, so the page
 * has no actions of its own.
 */
package com.ixtavio.szmy.fragment;

import android.view.View;

import com.ixtavio.szmy.R;
import com.ixtavio.szmy.View.ExitV;
import com.ixtavio.szmy.basefragment.BaseDetailsFragment;
import com.ixtavio.szmy.presenter.ExitPresenter;

/**
 * 退出：MainActivity 拦截这个标签并退出登录，页面本身不显示内容
 */
public class ExitFragment extends BaseDetailsFragment<ExitPresenter> implements ExitV {

    @Override
    public ExitPresenter newPresenter() {
        return new ExitPresenter(this);
    }

    @Override
    public int inflateCreateView() {
        return R.layout.frag_exit;
    }

    @Override
    public void initDatas(View view) {
    }
}
