/*
 * Launch screen that waits one second, then opens MainActivity if the saved isLogin flag is true
 * or LoginActivity otherwise, and finishes itself. The timer starts in init and is cancelled in
 * onDestroy.
 */
package com.ixtavio.szmy.Activity;

import android.content.Intent;
import android.os.CountDownTimer;

import com.ixtavio.szmy.MainActivity;
import com.ixtavio.szmy.R;
import com.ixtavio.szmy.Utils.SharedPreferencesUtils;
import com.ixtavio.szmy.View.SplashV;
import com.ixtavio.szmy.baseactivity.BaseDetailsActivity;
import com.ixtavio.szmy.presenter.SplashPresenter;

public class SplashActivity extends BaseDetailsActivity<SplashPresenter> implements SplashV{
    private CountDownTimer timer;

    @Override
    public SplashPresenter newPresenter() {
        return null;
    }

    @Override
    public void init() {
        // With a 1000 ms total and a 1000 ms interval the timer does no per-tick work; only
        // onFinish matters.
        timer = new CountDownTimer(1000,1000) {
            private boolean isLogin;

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Defaults to false, so a fresh install or a logged-out user goes to the login
                // screen.
                isLogin = (boolean) SharedPreferencesUtils.get(getApplicationContext(),"isLogin",false);
                if(isLogin){
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                }else {
                    startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                }
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from starting another activity after this one is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.act_splash);
    }

    @Override
    public void getDatas(String datas, String type) {

    }
}
