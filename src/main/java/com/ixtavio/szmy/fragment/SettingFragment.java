/*
 * Lets the user enter and save the caller number that TelFragment reads on each call; an empty
 * value is refused with a toast, and a valid save is announced on the default EventBus.
 */
package com.ixtavio.szmy.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtavio.szmy.Data.EventBusMSG;
import com.ixtavio.szmy.R;
import com.ixtavio.szmy.Utils.SharedPreferencesUtils;
import com.ixtavio.szmy.Utils.ToastUtil;
import com.ixtavio.szmy.View.SettingV;
import com.ixtavio.szmy.basefragment.BaseDetailsFragment;
import com.ixtavio.szmy.presenter.SettingPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：本机号码，保存为 CallerPhone
 */
public class SettingFragment extends BaseDetailsFragment<SettingPresenter> implements SettingV, View.OnClickListener {
    private EditText mEtPhone;

    @Override
    public SettingPresenter newPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public int inflateCreateView() {
        return R.layout.frag_setting;
    }

    @Override
    public void initDatas(View view) {
        mEtPhone = view.findViewById(R.id.et_caller_phone);
        // Shows the saved number, or an empty field when none is stored yet.
        mEtPhone.setText((String) SharedPreferencesUtils.get(context, "CallerPhone", ""));
        view.findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so " 13900000002 " is saved as "13900000002" and blank input counts as empty.
        String phone = mEtPhone.getText().toString().trim();
        if (phone.equals("")) {
            ToastUtil.customToastGravity(context, "本机号码不能为空", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
            return;
        }
        SharedPreferencesUtils.put(context, "CallerPhone", phone);
        // MainActivity goes back to the dialer page on this message.
        EventBus.getDefault().post(new EventBusMSG("setting_success"));
    }
}
