/*
 * Main screen with three pages (settings, dial pad and exit) in a ViewPager tied to a bottom tab
 * bar. It opens on the dial pad, returns to it when an EventBus message tagged setting_success
 * arrives, and finishes every collected activity on a quick double back press or when the exit tab
 * is tapped. Tapping exit also clears the saved isLogin flag, so the next launch goes to the login
 * screen.
 */
package com.ixtavio.szmy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.ixtavio.szmy.Data.EventBusMSG;
import com.ixtavio.szmy.Utils.ActivityCollector;
import com.ixtavio.szmy.Utils.SharedPreferencesUtils;
import com.ixtavio.szmy.View.MainV;
import com.ixtavio.szmy.baseactivity.BaseDetailsActivity;
import com.ixtavio.szmy.fragment.ExitFragment;
import com.ixtavio.szmy.fragment.SettingFragment;
import com.ixtavio.szmy.fragment.TelFragment;
import com.ixtavio.szmy.presenter.MainPresneter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseDetailsActivity<MainPresneter> implements MainV, OnTabSelectListener {
    private List<Fragment> mFragmentList;
    private FragmentPagerAdapter mAdapter;
    private NoScrolViewPager vp;
    private JPTabBar mTabbar;
    /**
     * Time of the last back-key hint; starting at 0 means the first press always shows the hint.
     */
    long exitHintTime;

    @Override
    public MainPresneter newPresenter() {
        return new MainPresneter(this);
    }

    @Override
    public void init() {
        mTabbar = findViewById(R.id.tabbar_mainperson);
        vp = findViewById(R.id.vp_mainperson);
        mFragmentList = new ArrayList<>();
        // List order sets the page indexes: 0 settings, 1 dial pad, 2 exit, matching the tab
        // titles and icons below.
        mFragmentList.add(new SettingFragment());
        mFragmentList.add(new TelFragment());
        mFragmentList.add(new ExitFragment());
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }
        };
        vp.setAdapter(mAdapter);
        // A limit of 2 with three pages keeps every page alive while the user switches tabs.
        vp.setOffscreenPageLimit(2);
        vp.setCurrentItem(1);
        initPagerBottomTabStrip();
    }

    @Override
    public boolean useEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventBusMSG msg) {
        switch (msg.tag){
            case "setting_success":
                // After a successful setting the dial pad page is shown; other tags are ignored.
                vp.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onTabSelect(int index) {

    }

    /**
     * 底部导航栏
     */
    private void initPagerBottomTabStrip() {
        mTabbar.setTitles("设置", "拨号键盘", "退出");
        mTabbar.setNormalIcons(R.drawable.icon_tab_setting_0, R.drawable.icon_tab_tel_0, R.drawable.icon_tab_exit_0);
        mTabbar.setSelectedIcons(R.drawable.icon_tab_setting_1, R.drawable.icon_tab_tel_1, R.drawable.icon_tab_exit_1);
        mTabbar.generate();
        // Binding the container makes tab taps switch pages; index 1 is selected to match the
        // pager's start page.
        mTabbar.setContainer(vp);
        mTabbar.setSelectTab(1);
        mTabbar.setTabListener(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.act_main);
    }

    @Override
    public void getDatas(String datas, String type) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at 10000 ms shows the hint; a second at 11500 ms is 1500 ms
            // later, not over 2000, so all activities are finished. A second press at 12500 ms
            // would show the hint again instead.
            if ((System.currentTimeMillis() - exitHintTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次返回将关闭App", Toast.LENGTH_SHORT).show();
                exitHintTime = System.currentTimeMillis();
            } else {
                ActivityCollector.finishAll();
            }
        }
        return false;
    }

    @Override
    public boolean onInterruptSelect(int index) {
        if (index == 2) {
            // return false: 不拦截事件（页面跳转）
            // return true: 拦截事件（页面不跳转）
            SharedPreferencesUtils.remove(getApplicationContext(), "isLogin");
            ActivityCollector.finishAll();
            return true;
        } else {
            return false;
        }
    }
}
