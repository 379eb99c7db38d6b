/*
 * Base activity for MVP screens: onCreate hides the title bar, registers the activity with
 * ActivityCollector, sets the layout, builds the presenter and then calls init. requestData loads
 * the presenter's model with method, address, interface and identifier and starts the request, and
 * network or server errors come back as toasts. Each activity tracks one loading dialog in
 * mDialog, while a static flag shared by all instances stops a second one from opening anywhere
 * until closeDialog runs. onDestroy releases the presenter, closes the dialog and removes the
 * activity from ActivityCollector.
 */
package com.ixtavio.szmy.baseactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.szmy.R;
import com.ixtavio.szmy.Utils.ActivityCollector;
import com.ixtavio.szmy.Utils.ComUtil;
import com.ixtavio.szmy.basemvp.presenter.BasePresenter;
import com.ixtavio.szmy.basemvp.view.IMvpView;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDetailsActivity<P extends BasePresenter> extends BaseFragmentActivity implements IMvpView {

    /**
     * Layout id that subclasses set inside setContentView(); -1 means the subclass set its own
     * content, so onCreate inflates nothing.
     */
    protected int mContentView = -1;
    protected P mPresenter;

    protected ImageView btn_img;
    protected TextView tv_title, tv_title2;
    public boolean setStatusBar = true;
    protected int mStatusType = 0;


    /**
     * 是否使用EventBus
     *
     * @return
     */
    public boolean useEvent() {
        return false;
    }

    public abstract void init();

    public abstract void setContentView();

    public abstract P newPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityCollector.addActivity(this);
        setContentView();
        if (mContentView != -1) {
            setContentView(mContentView);
        }
        // The presenter is built after the layout and before init, so init may use both the views
        // and mPresenter.
        mPresenter = newPresenter();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // useEvent is checked in both onStart and onStop, so an override must return the same
        // value each time or register and unregister will not pair up.
        if (useEvent()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (useEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * @param adderss    url
     * @param url        请求接口名
     * @param type       请求标识
     * @param method     请求方法：POST，GET，etc
     */
    protected void requestData(String adderss, String url, String type, String method) {
        // Needs mPresenter, which exists only between onCreate and onDestroy; all four model
        // settings must be in place before accessServer runs.
        mPresenter.getModel().setMethod(method);
        mPresenter.getModel().setServerAddress(adderss);
        mPresenter.getModel().setApiInterface(url);
        mPresenter.getModel().setIdentify(type);
        mPresenter.accessServer();
    }

    @Override
    public void showSucceed(boolean isSucceed) {
    }

    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void showNetworkError(int errorCode, String errorDesc, String type) {
        Toast.makeText(this, errorDesc, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showServerError(int errorCode, String errorDesc) {
        Toast.makeText(this, errorDesc, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.dealloc();
            mPresenter = null;
        }
        // Closing here also resets the shared static flag, so a dialog left open by this activity
        // does not block later ones.
        closeDialog();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (setStatusBar) {
            ComUtil.setWindowStatusBarColor(this, mStatusType);
        }
    }

    private Dialog mDialog;
    /**
     * Static, so one flag covers every instance of this class and its subclasses: while any of
     * them shows a dialog, showDialog on another returns without showing.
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
        View v = inflater.inflate(R.layout.com_view_load_dialog, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_view);
        ImageView view = v.findViewById(R.id.img);

        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(aCanceable);
        // Only the dialog_view container becomes the content, stretched to fill the dialog.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        if (aCanceable)
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        closeDialog();
                    }
                    // Returning false lets the dialog's own key handling go on after closeDialog
                    // has run.
                    return false;
                }
            });

        return loadingDialog;

    }

    public void closeDialog() {
        // Exceptions from dismiss are swallowed, and the finally block still clears mDialog and
        // the flag, so a failed dismiss never leaves showDialog locked.
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            mDialog = null;
            dialoghasShowed = false;
        }
    }

    /**
     * 实例化dialog
     *
     * @param aTil
     * @param aMsg
     * @param context
     */
    public void showDialog(String aTil, String aMsg, Context context) {
        if (dialoghasShowed)
            return;
        dialoghasShowed = true;
        // aTil becomes the dialog text. The dialog is built cancelable so the Back listener gets
        // attached; setCancelable(false) afterwards stops it from cancelling itself, but Back
        // still reaches closeDialog through that listener.
        mDialog = createLoadingDialog(context, aTil, true);
        mDialog.show();
        mDialog.setCancelable(false);
    }


}
