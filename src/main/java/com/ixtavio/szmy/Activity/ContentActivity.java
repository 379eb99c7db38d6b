/*
 * Hosts a single content area and swaps fragments into it. onCreate reads an int key from the
 * launching intent, defaulting to 0 when the extra is absent, inflates the layout, then calls
 * swichFragment. onResume recolours the status bar with mStatusType while setStatusBar is true.
 */
package com.ixtavio.szmy.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.ixtavio.szmy.Contants;
import com.ixtavio.szmy.R;
import com.ixtavio.szmy.Utils.ComUtil;

public class ContentActivity extends AppCompatActivity {

    private int fragmentKey;
    private Fragment fragment;
    public boolean setStatusBar = true;

    protected int mStatusType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentKey = getIntent().getIntExtra(Contants.KEY_FRAGMENT,0);
        setContentView(R.layout.contentacvitivy);
        swichFragment(getIntent());
    }

    public void swichFragment(Intent intent){
        // Here it only logs the key in hex (key 26 logs "1a"); no fragment is placed.
        Logger.e("Not found fragment:%s",Integer.toHexString(fragmentKey));
    }

    public void replaceFragment(Fragment fragmnet){
        replaceFragment(R.id.fl_content,fragmnet);
    }

    public void replaceFragment(int id,Fragment fragment){
        getSupportFragmentManager().beginTransaction().replace(id,fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(setStatusBar)ComUtil.setWindowStatusBarColor(this,mStatusType);
    }


}
