/*
 * Base fragment for MVP screens built on lazy tab loading: onCreateViewLazy inflates the subclass
 * layout, and when rootView exists it creates the presenter and then calls initDatas. Network
 * errors close the loading dialog and show a centred toast. The loading dialog follows the same
 * scheme as the activity base, with its own static flag shared by all fragment instances.
 * onDestroy unregisters EventBus, closes the dialog and releases the presenter, and
 * getFragmentIntent builds an Intent for ContentActivity that names a fragment.
 */
package com.ixtavio.szmy.basefragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.szmy.Activity.ContentActivity;
import com.ixtavio.szmy.R;
import com.ixtavio.szmy.Utils.ToastUtil;
import com.ixtavio.szmy.basemvp.presenter.BasePresenter;
import com.ixtavio.szmy.basemvp.view.IMvpView;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDetailsFragment<P extends BasePresenter> extends LazyTabFragment implements IMvpView {

    protected P mPresenter;
    protected View mView;
    protected Context context;

    public abstract void initDatas(View view);

    public abstract P newPresenter();

    public abstract int inflateCreateView();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // context is first set here, so showDialog and the error toast need onCreateViewLazy to
        // have run.
        context = getActivity();
        mView = View.inflate(getActivity(), inflateCreateView(), null);
        setContentView(mView);
        // rootView comes from LazyTabFragment; when it is null, neither the presenter nor
        // initDatas is set up.
        if (rootView != null) {
            mPresenter = newPresenter();
            initDatas(mView);
        }
        // The isRegistered check stops a second registration if this method runs again, since
        // EventBus throws an exception when a subscriber registers twice.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // useEventBus must return the same value here as it did at registration so the unregister
        // call matches.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        closeDialog();
        if (mPresenter != null) {
            mPresenter.dealloc();
            mPresenter = null;
        }
    }

    public boolean useEventBus() {
        return false;
    }

    public void showDialog(String aTil, String aMsg) {
        if (dialoghasShowed) return;
        dialoghasShowed = true;
        // aTil becomes the dialog text. As in the activity base, the dialog stops cancelling
        // itself after show, but Back still calls closeDialog through the key listener.
        mDialog = createLoadingDialog(context, aTil, true);
        mDialog.show();
        mDialog.setCancelable(false);
    }

    @Override
    public void showSucceed(boolean isSucceed) {

    }


    @Override
    public void getDatas(String json, String type) {

    }

    @Override
    public void showNetworkError(int errorCode, String errorDesc, String type) {
        closeDialog();
        ToastUtil.customToastGravity(context, errorDesc, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showServerError(int errorCode, String errorDesc) {

    }

    private Dialog mDialog;
    /**
     * This flag is separate from the activity base's static flag, so a fragment dialog and an
     * activity dialog do not block each other.
     */
    public static boolean dialoghasShowed = false;

    /**
     * 得到自定义的progressDialog
     *
     * @param context
     * @param msg
     * @return
     */
    public Dialog createLoadingDialog(Context context, String msg, boolean aCanceable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.com_view_load_dialog, null);//得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        ImageView view = v.findViewById(R.id.img);

        TextView tipTextView = v.findViewById(R.id.tipTextView);//提示文字
        tipTextView.setText(msg);//设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);//创建自定义样式dialog
        loadingDialog.setCancelable(aCanceable);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));//设置布局
        if (aCanceable)
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        closeDialog();
                    }
                    return false;
                }
            });
        return loadingDialog;
    }

    public void closeDialog() {
        // Exceptions from dismiss are swallowed, and the reset in finally always runs, so the next
        // showDialog is not blocked.
        try {
            if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        } catch (Exception e) {
        } finally {
            mDialog = null;
            dialoghasShowed = false;
        }
    }

    public void finish(FragmentActivity ac) {
        if (ac != null) {
            ac.finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 获取显示指定fragment的ContentActivity的Intent
     *
     * @param fragmentKey
     * @return
     */
    protected Intent getFragmentIntent(int fragmentKey) {
        Intent intent = getContentActivityIntent();
        // Stores fragmentKey as an int extra named key_fragment; subclasses can override
        // getContentActivityIntent to change the target.
        intent.putExtra("key_fragment", fragmentKey);
        return intent;
    }

    protected Intent getContentActivityIntent() {
        return new Intent(context, ContentActivity.class);
    }
}
