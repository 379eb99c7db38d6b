/*
 * Login screen that checks the typed account and password, hands them to LoginPresenter, and
 * handles the reply through getLogin. A successful reply stores the access token in MyApplication
 * and shared preferences, sets the isLogin flag that SplashActivity reads on the next launch,
 * saves the account, opens MainActivity and closes itself. A failed reply shows the server's error
 * message as a centred toast.
 */
package com.ixtavio.szmy.Activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavio.szmy.Data.LoginBean;
import com.ixtavio.szmy.MainActivity;
import com.ixtavio.szmy.MyApplication;
import com.ixtavio.szmy.R;
import com.ixtavio.szmy.Utils.SharedPreferencesUtils;
import com.ixtavio.szmy.Utils.ToastUtil;
import com.ixtavio.szmy.View.LoginV;
import com.ixtavio.szmy.baseactivity.BaseDetailsActivity;
import com.ixtavio.szmy.presenter.LoginPresenter;

public class LoginActivity extends BaseDetailsActivity<LoginPresenter> implements LoginV, View.OnClickListener {
    private EditText nEtUn;
    private EditText mEtPw;
    private TextView mtvLogin;
    private Button mLoginVisible;
    /**
     * True while the password is shown as plain text; it starts false, so the first tap on the eye
     * button reveals it.
     */
    private boolean canSee;
    /**
     * Kept as a field so getLogin can save the same account under LoginPhone once the reply
     * arrives.
     */
    private String tempUserName;

    @Override
    public LoginPresenter newPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void init() {
        nEtUn = findViewById(R.id.et_username);
        mLoginVisible = findViewById(R.id.btn_visible);
        mLoginVisible.setOnClickListener(this);
        mEtPw = findViewById(R.id.et_password);
        mtvLogin = findViewById(R.id.tv_login_com);
        mtvLogin.setOnClickListener(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.act_login);
    }

    @Override
    public void getDatas(String datas, String type) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_visible:
                // Each tap flips between plain and masked text and swaps the eye icon to match.
                if (!canSee) {
                    //展示
                    mEtPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mLoginVisible.setBackgroundResource(R.drawable.com_icon_visible);
                    canSee = true;
                } else {
                    mEtPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mLoginVisible.setBackgroundResource(R.drawable.com_icon_invisible);
                    canSee = false;
                }
                break;
            case R.id.tv_login_com:
                // Inputs are trimmed first, so an entry of only spaces counts as empty and is
                // rejected below before any request is made.
                tempUserName = nEtUn.getText().toString().trim();
                String tempPwd = mEtPw.getText().toString().trim();
                // The toast says the account must not be empty; the password check below works the
                // same way, and both return without calling the presenter.
                if (tempUserName == null || tempUserName.equals("")) {
                    ToastUtil.customToastGravity(getApplicationContext(),"账号不能为空",Toast.LENGTH_SHORT,Gravity.CENTER,0,0);
                    return;
                }
                if (tempPwd == null || tempPwd.equals("")) {
                    ToastUtil.customToastGravity(getApplicationContext(),"密码不能为空",Toast.LENGTH_SHORT,Gravity.CENTER,0,0);
                    return;
                }
                mPresenter.doLogin(tempUserName,tempPwd);
                break;
        }
    }

    @Override
    public void getLogin(LoginBean data) {
        // Only the code string "200" counts as success; any other code takes the error branch.
        if(data.getCode().equals("200")){
            MyApplication.getInstance().account = data.getData().getAccess_token();
            // The token is kept both in memory and in preferences under Account.
            SharedPreferencesUtils.put(getApplicationContext(),"Account",data.getData().getAccess_token());
            startActivity(new Intent(this,MainActivity.class));
            SharedPreferencesUtils.put(getApplicationContext(),"isLogin",true);
            SharedPreferencesUtils.put(getApplicationContext(),"LoginPhone",tempUserName);
            finish();
        }else {
            ToastUtil.customToastGravity(getApplicationContext(),data.getErrorMsg(),Toast.LENGTH_SHORT,Gravity.CENTER,0,0);
        }



    }
}
