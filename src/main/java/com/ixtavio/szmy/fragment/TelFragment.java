/*
 * Keypad page that builds a number from grid taps, checks the dialled and saved caller numbers,
 * and asks the presenter to bind them. The answer comes back in doCall, which closes the progress
 * dialog and either opens the system dialer with the returned middle number or shows the server's
 * message.
 */
package com.ixtavio.szmy.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtavio.szmy.Adapter.TelAdpter;
import com.ixtavio.szmy.Data.TelBean;
import com.ixtavio.szmy.R;
import com.ixtavio.szmy.Utils.SharedPreferencesUtils;
import com.ixtavio.szmy.Utils.ToastUtil;
import com.ixtavio.szmy.View.TelV;
import com.ixtavio.szmy.basefragment.BaseDetailsFragment;
import com.ixtavio.szmy.presenter.TelPresenter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 拨号键盘：按键拼出号码，拨打时请服务器绑定，再用返回的号码打开拨号界面
 */
public class TelFragment extends BaseDetailsFragment<TelPresenter> implements TelV, View.OnClickListener {
    /**
     * Read row by row in the three-column grid, giving the phone keypad layout; position 10 is
     * "0", so taps at 0, 2 and 10 spell "130".
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
    private EditText mEtTel;

    @Override
    public TelPresenter newPresenter() {
        return new TelPresenter(this);
    }

    @Override
    public int inflateCreateView() {
        return R.layout.frag_tel;
    }

    @Override
    public void initDatas(View view) {
        mEtTel = view.findViewById(R.id.et_tel);
        // Final so the click listener can read the tapped key from it.
        final TelAdpter adapter = new TelAdpter(context);
        adapter.addAll(KEYS);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mEtTel.append(adapter.getItem(position));
            }
        });
        RecyclerView keypad = view.findViewById(R.id.rv_keypad);
        keypad.setLayoutManager(new GridLayoutManager(context, 3));
        keypad.setAdapter(adapter);
        view.findViewById(R.id.btn_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String calledPhone = mEtTel.getText().toString().trim();
        // Read on every click, so a number saved in settings takes effect without reloading the
        // page.
        String callerPhone = (String) SharedPreferencesUtils.get(context, "CallerPhone", "");
        // The dialled number is checked first, so with both empty only this toast shows; neither
        // failure opens the dialog or sends a request.
        if (calledPhone.equals("")) {
            ToastUtil.customToastGravity(context, "请输入要拨打的号码", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
            return;
        }
        if (callerPhone.equals("")) {
            ToastUtil.customToastGravity(context, "请先在设置中填写本机号码", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
            return;
        }
        showDialog("正在拨号...", "");
        // Sends the login phone, caller, called number and saved token; missing login values go as
        // empty strings.
        mPresenter.doCall((String) SharedPreferencesUtils.get(context, "LoginPhone", ""), callerPhone, calledPhone,
                (String) SharedPreferencesUtils.get(context, "Account", ""));
    }

    @Override
    public void doCall(TelBean telBean) {
        // Closed before branching, so success and failure both dismiss it.
        closeDialog();
        if (telBean.getCode().equals("200")) {
            // ACTION_DIAL only fills the dialer with the number; the user still presses call, and
            // no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telBean.getData().getMiddle_number())));
        } else {
            ToastUtil.customToastGravity(context, telBean.getErrorMsg(), Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
        }
    }
}
