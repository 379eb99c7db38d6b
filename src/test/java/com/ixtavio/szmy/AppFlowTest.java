/*
 * Drives the real activities under Robolectric against a local AppServer, covering splash routing,
 * login checks and errors, password visibility, tabs, saving the caller number, binding and
 * dialling, logout and double-back exit. Each test points RequestType.ADDRESS at the server
 * started in startServer, and some swap in a MockWebServer to inspect the exact request or return
 * a failing answer. Answers arrive off the main thread, so checks poll through TestSupport.waitFor
 * instead of assuming timing.
 */
package com.ixtavio.szmy;

import static com.ixtavio.szmy.TestSupport.next;
import static com.ixtavio.szmy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixtavio.szmy.Activity.LoginActivity;
import com.ixtavio.szmy.Activity.SplashActivity;
import com.ixtavio.szmy.Utils.Api;
import com.ixtavio.szmy.Utils.SharedPreferencesUtils;
import com.ixtavio.szmy.basemvp.RequestType;
import com.ixtavio.szmy.server.AppServer;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app as a user runs it: launcher activity first, the server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * The same application context the app uses, so preferences written by the app are read back
     * here.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // The returned address is what the app calls; the tests log in as 13800000001 with secret
        // and expect middle numbers 17000000001 and 17000000002 back.
        server = new AppServer(0, "13800000001:secret", "17000000001,17000000002");
        RequestType.ADDRESS = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Launches the splash and checks its timing: nothing has started after 900 ms and it has
     * finished by 1000 ms, so the hand-off falls in between. Returns whichever activity the splash
     * chose, login or main.
     */
    private static Activity start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper so work the click posted, such as toasts, has run before the caller
     * checks.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls because the answer toast is posted only after the network reply comes back.
     */
    private static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Pads both fields with spaces to show the app trims them, then waits for the next activity,
     * since login moves on only after the server answers.
     */
    private static MainActivity login() throws Exception {
        Activity login = start();
        type(login, R.id.et_username, " 13800000001 ");
        type(login, R.id.et_password, " secret ");
        click(login, R.id.tv_login_com);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(login.isFinishing());
        return next(login);
    }

    /**
     * A wrong password keeps the login screen with the server's message; a good login stores the
     * token under Account, mirrors it in MyApplication.account, stores the phone trimmed, and the
     * next launch skips login.
     */
    @Test
    public void loginKeepsTokenAndNextStartOpensMain() throws Exception {
        Activity login = start();
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.tv_login_com);
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());

        login();
        String token = (String) SharedPreferencesUtils.get(app, "Account", "");
        assertFalse(token.isEmpty());
        assertEquals(token, MyApplication.getInstance().account);
        assertEquals("13800000001", SharedPreferencesUtils.get(app, "LoginPhone", ""));
        assertTrue(start() instanceof MainActivity);
    }

    /**
     * Blank fields are refused locally, so the request count stays 0; the later POST carries the
     * trimmed values as a form body, and a non-200 code shows the server's errorMsg without
     * leaving the screen.
     */
    @Test
    public void loginSendsTrimmedFormOnlyWhenBothFieldsAreFilled() throws Exception {
        MockWebServer mock = new MockWebServer();
        mock.enqueue(new MockResponse().setBody("{\"code\":\"500\",\"errorMsg\":\"系统维护\"}"));
        mock.start();
        // Points the app at the MockWebServer so the raw request can be inspected.
        RequestType.ADDRESS = "http://" + mock.getHostName() + ":" + mock.getPort();
        Activity login = start();
        type(login, R.id.et_username, "  ");
        type(login, R.id.et_password, "secret");
        click(login, R.id.tv_login_com);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username, " 13800000001 ");
        type(login, R.id.et_password, " ");
        click(login, R.id.tv_login_com);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mock.getRequestCount());

        type(login, R.id.et_password, " secret ");
        click(login, R.id.tv_login_com);
        // Blocks until the app's request arrives.
        RecordedRequest request = mock.takeRequest();
        assertEquals("POST " + Api.LOGIN + " HTTP/1.1", request.getRequestLine());
        assertEquals("account=13800000001&password=secret", request.getBody().readUtf8());
        waitForToast("系统维护");
        assertFalse(login.isFinishing());
        mock.shutdown();
    }

    /**
     * Starting and then stopping a server yields an address nobody listens on, so the login
     * request fails to connect.
     */
    @Test
    public void loginWithServerDownShowsNetworkError() throws Exception {
        server.stop();
        server = new AppServer(0, "", "");
        RequestType.ADDRESS = server.start();
        server.stop();
        Activity login = start();
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "secret");
        click(login, R.id.tv_login_com);
        waitForToast("连接服务器失败");
        assertFalse(login.isFinishing());
    }

    /**
     * Each press toggles between plain and masked text and swaps the eye icon to match.
     */
    @Test
    public void eyeButtonShowsAndHidesPassword() throws Exception {
        Activity login = start();
        EditText password = login.findViewById(R.id.et_password);
        click(login, R.id.btn_visible);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.com_icon_visible, shadowOf(login.findViewById(R.id.btn_visible).getBackground()).getCreatedFromResId());
        click(login, R.id.btn_visible);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.com_icon_invisible, shadowOf(login.findViewById(R.id.btn_visible).getBackground()).getCreatedFromResId());
    }

    /**
     * Main opens on the keypad page, index 1 of three tabs, and the pager refuses touch so only
     * tabs change pages. A blank number is refused; a padded one is saved trimmed and returns the
     * user to the keypad tab.
     */
    @Test
    public void tabsShowTheirPagesAndSavedSettingsReturnToKeypad() throws Exception {
        MainActivity main = login();
        ViewPager pager = main.findViewById(R.id.vp_mainperson);
        ViewGroup tabs = main.findViewById(R.id.tabbar_mainperson);
        assertEquals(3, tabs.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        click(main, R.id.btn_save);
        assertEquals("本机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(main, R.id.et_caller_phone, " 13900000002 ");
        click(main, R.id.btn_save);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals("13900000002", SharedPreferencesUtils.get(app, "CallerPhone", ""));
    }

    /**
     * Covers local checks, binding through the server, the same middle number for the same pair, a
     * late answer after leaving, and a rejected token.
     */
    @Test
    public void callBindsThePairAndOpensTheDialer() throws Exception {
        MainActivity main = login();
        EditText number = main.findViewById(R.id.et_tel);
        RecyclerView keypad = main.findViewById(R.id.rv_keypad);
        click(main, R.id.btn_call);
        assertEquals("请输入要拨打的号码", ShadowToast.getTextOfLatestToast());
        // Positions 0, 2 and 10 hold keys 1, 3 and 0.
        for (int key : new int[]{0, 2, 10}) keypad.findViewHolderForAdapterPosition(key).itemView.performClick();
        assertEquals("130", number.getText().toString());
        click(main, R.id.btn_call);
        assertEquals("请先在设置中填写本机号码", ShadowToast.getTextOfLatestToast());
        // No dialog, because the caller-number check fails before any request starts.
        assertNull(ShadowDialog.getLatestDialog());

        SharedPreferencesUtils.put(app, "CallerPhone", "13900000002");
        assertEquals("tel:17000000001", call(main));
        // A different called number gets a different middle number; going back to 130 gets the
        // first one again.
        number.setText("131");
        assertEquals("tel:17000000002", call(main));
        number.setText("130");
        assertEquals("tel:17000000001", call(main));
        answerAfterLeaving("{\"code\":\"200\",\"data\":{\"middle_number\":\"17000000001\"}}");

        // The server rejects an unknown token; the dialog still closes and its message is shown.
        SharedPreferencesUtils.put(app, "Account", "forged");
        click(main, R.id.btn_call);
        waitForToast("登录已失效，请重新登录");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The screen is left while the bind request runs; its late answer is dropped. */
    private static void answerAfterLeaving(String answer) throws Exception {
        MockWebServer mock = new MockWebServer();
        // The 500 ms header delay holds the answer back until after the activity is destroyed.
        mock.enqueue(new MockResponse().setBody(answer).setHeadersDelay(500, TimeUnit.MILLISECONDS));
        mock.start();
        // Saved here and restored at the end so the rest of the test uses AppServer again.
        String address = RequestType.ADDRESS;
        RequestType.ADDRESS = "http://" + mock.getHostName() + ":" + mock.getPort();
        // A second MainActivity; CallerPhone is already saved, so its click does send the request.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        type(left.get(), R.id.et_tel, "130");
        left.get().findViewById(R.id.btn_call).performClick();
        left.pause().stop().destroy();
        mock.takeRequest();
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits until OkHttp has no call in flight, then idles the looper so any callback the
        // answer posted has run.
        waitFor(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The destroyed activity started no dialer.
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        mock.shutdown();
        RequestType.ADDRESS = address;
    }

    /**
     * Taps call, checks the progress dialog is up while the request runs and gone once the dialer
     * starts, and returns the dialled tel: URI.
     */
    private static String call(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.btn_call).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return dial.getDataString();
    }

    /**
     * The exit tab never becomes the current page; it finishes the activity, clears isLogin, and
     * the next launch goes to login.
     */
    @Test
    public void exitTabLogsOutAndClosesEverything() throws Exception {
        MainActivity main = login();
        ViewPager pager = main.findViewById(R.id.vp_mainperson);
        ((ViewGroup) main.findViewById(R.id.tabbar_mainperson)).getChildAt(2).performClick();
        assertTrue(main.isFinishing());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(false, SharedPreferencesUtils.get(app, "isLogin", false));
        assertTrue(start() instanceof LoginActivity);
    }

    /**
     * The first back press only warns; the second finishes.
     */
    @Test
    public void secondBackPressLeaves() throws Exception {
        MainActivity main = login();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回将关闭App", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
