/*
 * Drives the user-centre screens with Robolectric against the local HTTP server that
 * AppTestSupport starts before each test. SMS codes are taken from that server's log records by a
 * handler that fills a phone-to-code map, and smsCode reads from that map. The handler must
 * therefore be attached before any code is requested. When a click starts another screen, the test
 * builds that screen from the intent `started` returns. Login state is kept in SharedUtil, so a
 * newly built tab reflects an earlier login or logout. Several tests point a static URLS field at
 * a failing address to provoke errors, then restore it in finally because every later test reads
 * the same field.
 */
package com.beltebex.UserCenter;

import static com.beltebex.AppTestSupport.allText;
import static com.beltebex.AppTestSupport.idleUntil;
import static com.beltebex.AppTestSupport.shown;
import static com.beltebex.AppTestSupport.started;
import static com.beltebex.AppTestSupport.tapForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beltebex.AppTestSupport;
import com.beltebex.SeverDetailActivity;
import com.beltebex.ShopDetailActivity;
import com.beltebex.Adapter.MystoreUpAdapter;
import com.beltebex.Adapter.ShopStorAdapter;
import com.beltebex.Adapter.YixiaofeiListAdapter;
import com.beltebex.ForUntil.HttpUtil;
import com.beltebex.ForUntil.MD5;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.JsonDatas.JsonYouhui;
import com.beltebex.Storup.MyStroeMain;
import com.beltebex.ThreeTab.UserActivity;
import com.beltebex.bean.SellerListBean;
import com.beltebex.bean.ServeBean;
import com.beltebex.bean.StoreAllBean;
import com.beltebex.bean.YouHuiBean;
import com.lorriro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The user centre's jobs, run from the "user" tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    /**
     * An account the server already knows, with password "123456". It is shown masked as
     * "138****8000": the first three and last four digits are kept.
     */
    private static final String DEMO = "13800138000";

    /** The SMS codes the server "sends", by phone: the stand-in for the user's phone. */
    private final Map<String, String> sms = new HashMap<String, String>();
    /**
     * Matches log messages of the form "SMS code for <phone>: <digits>" and stores the phone as
     * key and the code as value. A later code for the same phone replaces the earlier one, so
     * smsCode always returns the newest code.
     */
    private final Handler smsReader = new Handler() {
        @Override
        public void publish(LogRecord record) {
            // String.valueOf turns a null message into the text "null", which does not match the
            // pattern and is ignored.
            Matcher m = Pattern.compile("SMS code for (\\d+): (\\d+)").matcher(String.valueOf(record.getMessage()));
            if (m.find()) {
                // Locks on the map, as smsCode does, because records may be published from a
                // thread other than the test's while the test is reading.
                synchronized (sms) {
                    sms.put(m.group(1), m.group(2));
                }
            }
        }

        // Nothing is buffered or held open, so flush and close have nothing to do.
        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void setUp() {
        // The server comes up first. The handler is then attached to the logger by its name, which
        // is shared across the JVM.
        AppTestSupport.startServer();
        // This must happen before any screen asks for a code; otherwise the log record is missed
        // and smsCode fails.
        Logger.getLogger("StandInServer").addHandler(smsReader);
    }

    @After
    public void tearDown() {
        // The logger outlives each test instance. Without this removal, the handlers of finished
        // tests would stay attached and keep filling their own maps.
        Logger.getLogger("StandInServer").removeHandler(smsReader);
    }

    @Test
    public void logInShowsTheUserCentreAndLogOutForgetsTheUser() {
        // A new tab starts logged out, with only the "not logged in" layout visible.
        UserLogInActivity tab = userTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_no_login_ly).getVisibility());
        tab.findViewById(R.id.click_login_btn).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_login_ly).getVisibility());
        type(tab, R.id.usercenter_edt_username, DEMO);
        type(tab, R.id.usercenter_edt_paw, "654321");
        // The wrong password "654321" is refused, and the saved user id stays the empty string.
        expectToast("账号或是密码错误", tab, R.id.user_login_btn);
        assertEquals("", SharedUtil.getInstance(tab).getUserId());

        type(tab, R.id.usercenter_edt_paw, "123456");
        expectToast("登录成功", tab, R.id.user_login_btn);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_center_scrolView).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.user_login_ly).getVisibility());
        assertEquals("138****8000", shown(tab, R.id.user_name));
        assertEquals(DEMO, SharedUtil.getInstance(tab).getUserId());
        // A second, newly built tab shows the same masked name, so login state is read back from
        // SharedUtil rather than held by the first tab.
        assertEquals("138****8000", shown(userTab(), R.id.user_name));

        // Logging out hides the user centre, clears the saved id, and a newly built tab opens
        // logged out again.
        tab.findViewById(R.id.user_exit_btn).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.user_center_scrolView).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_no_login_ly).getVisibility());
        assertEquals("", SharedUtil.getInstance(tab).getUserId());
        assertEquals(View.VISIBLE, userTab().findViewById(R.id.user_no_login_ly).getVisibility());
    }

    @Test
    public void registerChecksTheSmsCodeAndLogsTheNewUserIn() {
        // Each test that registers uses a phone number of its own, so its account and SMS code
        // cannot collide with another test's.
        String phone = "13700137001";
        UserLogInActivity tab = userTab();
        tab.findViewById(R.id.click_login_btn).performClick();
        tab.findViewById(R.id.user_zhuce_btn).performClick();
        // `started` returns the intent the tab fired; that intent is used both to build the
        // registration screen and later to deliver its result.
        Intent request = started(tab, UserzhuceActivity.class);
        UserzhuceActivity reg = Robolectric.buildActivity(UserzhuceActivity.class, request).setup().get();

        type(reg, R.id.zhuce_phone_edt, DEMO);
        // A phone that is already registered is turned away before any code is sent.
        expectToast("此手机号已注册，请直接登录", reg, R.id.get_yanzhem_btn);
        type(reg, R.id.zhuce_phone_edt, phone);
        expectToast("短信发送成功", reg, R.id.get_yanzhem_btn);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.edt_phone_smscode_layout).getVisibility());
        assertEquals("已向您的手机" + phone + "发送了验证码", shown(reg, R.id.yanzhen_phomne_num_txt));
        // The server, not the app, checks the code: a wrong one is refused there and asked for again.
        String code = smsCode(phone);
        // Appending "9" gives a code one digit longer, so it can never equal the one the server
        // sent.
        type(reg, R.id.zhuce_smecode_edt, code + "9");
        reg.findViewById(R.id.smscode_commit_btn).performClick();
        // The screen moves on to the name and password form without checking the code itself.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.zhuce_commit_ly).getVisibility());
        type(reg, R.id.zhuce_edt_username, "小红");
        type(reg, R.id.zhuce_edt_paw, "abc123");
        expectToast("短信验证失败", reg, R.id.zhuce_commit_btn);
        // The server refuses the wrong code, and the screen goes back to the code form so the code
        // can be typed again.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.edt_phone_smscode_layout).getVisibility());
        type(reg, R.id.zhuce_smecode_edt, code);
        reg.findViewById(R.id.smscode_commit_btn).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.zhuce_commit_ly).getVisibility());
        expectToast("注册成功,请返回登录页面", reg, R.id.zhuce_commit_btn);
        assertTrue(reg.isFinishing());
        assertEquals(3, shadowOf(reg).getResultCode());

        shadowOf(tab).receiveResult(request, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        // The automatic login is asynchronous, so the test waits until the masked name
        // "137****7001" appears.
        idleUntil("the new user to be logged in", () -> "137****7001".equals(shown(tab, R.id.user_name)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_center_scrolView).getVisibility());
        assertEquals(phone, SharedUtil.getInstance(tab).getUserId());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = "13700137002";
        // The account is made over HTTP, so this test does not depend on the registration screen.
        registerDirectly(phone, "first1");
        UserLogInActivity tab = userTab();
        tab.findViewById(R.id.click_login_btn).performClick();
        tab.findViewById(R.id.forget_password_txt).performClick();
        ForgetPawActivity reset = Robolectric.buildActivity(ForgetPawActivity.class,
                started(tab, ForgetPawActivity.class)).setup().get();

        // Pressing Next with no phone number gives only a prompt.
        expectToast("请输入手机号", reset, R.id.forget_next_btn);
        // A number that was never registered gets a code-request failure.
        type(reset, R.id.forget_edt_phone, "13700137999");
        expectToast("手机验证码发送失败", reset, R.id.forget_sendSmscode_btn);
        type(reset, R.id.forget_edt_phone, phone);
        expectToast("手机验证码发送成功", reset, R.id.forget_sendSmscode_btn);
        expectToast("请输入验证码", reset, R.id.forget_next_btn);
        // The screen accepts any code to reach the new-password form; the code is only judged when
        // the final submit reaches the server.
        type(reset, R.id.forget_edt_yzm, smsCode(phone) + "9");
        reset.findViewById(R.id.forget_next_btn).performClick();
        assertEquals(View.VISIBLE, reset.findViewById(R.id.xiugai_pawww_ly).getVisibility());

        // An empty new password is prompted for, and a mismatched confirmation is rejected next.
        expectToast("请设置新密码", reset, R.id.forget_yz_btn);
        type(reset, R.id.forget_edt_new_passwd, "second2");
        type(reset, R.id.forget_new_pasw_cend, "second3");
        expectToast("两次密码输入不一致", reset, R.id.forget_yz_btn);
        type(reset, R.id.forget_new_pasw_cend, "second2");
        // On submit the server rejects the wrong code, and the screen returns to the code form so
        // the right code can be entered.
        expectToast("短信验证已失效", reset, R.id.forget_yz_btn);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.forget_commit_yam_ly).getVisibility());
        type(reset, R.id.forget_edt_yzm, smsCode(phone));
        reset.findViewById(R.id.forget_next_btn).performClick();
        expectToast("密码修改成功", reset, R.id.forget_yz_btn);
        assertTrue(reset.isFinishing());

        // The earlier tab is still alive. Logging in there with "second2" proves that the new
        // password was saved.
        type(tab, R.id.usercenter_edt_username, phone);
        type(tab, R.id.usercenter_edt_paw, "second2");
        expectToast("登录成功", tab, R.id.user_login_btn);
        assertEquals("137****7002", shown(tab, R.id.user_name));
    }

    @Test
    public void userScreenRegistersWithTheServersCheckAndLogsInWithTheCaptcha() {
        String phone = "13700137004";
        // UserActivity has its own register and login forms, separate from the tab's.
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        screen.findViewById(R.id.zhuce_txt).performClick();
        type(screen, R.id.edt_register_phonenum, phone);
        expectToast("短信发送成功", screen, R.id.user_yzhm_txt);
        type(screen, R.id.edt_register_password1, "four44");
        type(screen, R.id.edt_register_phoneyzm, smsCode(phone) + "9");
        // The wrong code is refused at the register step, which is where the server checks it.
        expectToast("短信验证失败", screen, R.id.Btn_reginser);
        type(screen, R.id.edt_register_phoneyzm, smsCode(phone));
        expectToast("注册成功", screen, R.id.Btn_reginser);
        // A successful registration switches this screen to its login layout.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_login_layout).getVisibility());

        type(screen, R.id.edt_user_login_name, phone);
        type(screen, R.id.edt_user_login_password1, "wrong4");
        // The captcha is shown as text by the screen itself. Copying it into the field leaves the
        // password as the only thing that can fail.
        type(screen, R.id.edt_user_login_yzm, shown(screen, R.id.yanzhenma));
        expectToast("账号或是密码错误", screen, R.id.login_btn);
        assertEquals("", SharedUtil.getInstance(screen).getUserId());
        type(screen, R.id.edt_user_login_password1, "four44");
        expectToast("登录成功", screen, R.id.login_btn);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_scrolView).getVisibility());
        // Unlike the tab, this screen shows the full phone number unmasked.
        assertEquals(phone, shown(screen, R.id.user_name));
        assertEquals(phone, SharedUtil.getInstance(screen).getUserId());
    }

    @Test
    public void aFailedLogInOrSmsRequestClosesTheDialogAndSaysSo() {
        // All three failures show this same message.
        String failed = "获取验证失败,请检查你的网络是否连接！";
        // The URLS fields are static and can be reassigned. Their values are saved here and
        // restored in finally so that later tests get working addresses.
        String yanzhen = URLS.USER_YANZHEN_URL;
        String forget = URLS.FORGET_GET_YZM_API;
        String login = URLS.USER_LOGIN_API;
        try {
            // Points the code request at a path the server does not serve.
            URLS.USER_YANZHEN_URL = URLS.BASE + "nosuch";
            UserzhuceActivity reg = Robolectric.buildActivity(UserzhuceActivity.class).setup().get();
            type(reg, R.id.zhuce_phone_edt, "13700137005");
            expectToast(failed, reg, R.id.get_yanzhem_btn);
            // The progress dialog must close after a failure as well as after a success.
            idleUntil("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());

            // Nothing answers on this loopback address: the request gets no response at all.
            URLS.FORGET_GET_YZM_API = "http://127.0.0.2/fujin/api/forgetsmscode";
            ForgetPawActivity reset = Robolectric.buildActivity(ForgetPawActivity.class).setup().get();
            type(reset, R.id.forget_edt_phone, DEMO);
            expectToast(failed, reset, R.id.forget_sendSmscode_btn);
            idleUntil("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());

            URLS.USER_LOGIN_API = "http://127.0.0.2/fujin/api/login";
            UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
            type(screen, R.id.edt_user_login_name, DEMO);
            type(screen, R.id.edt_user_login_password1, "123456");
            // The captcha is copied in so that only the network request can fail.
            type(screen, R.id.edt_user_login_yzm, shown(screen, R.id.yanzhenma));
            expectToast(failed, screen, R.id.login_btn);
            idleUntil("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            URLS.USER_YANZHEN_URL = yanzhen;
            URLS.FORGET_GET_YZM_API = forget;
            URLS.USER_LOGIN_API = login;
        }
    }

    @Test
    public void aLogInThatIsRefusedOrAnsweredWithAnotherCodeLeavesTheLogInScreen() {
        // The registration screen hands back an account the server then refuses.
        UserLogInActivity tab = userTab();
        tab.findViewById(R.id.click_login_btn).performClick();
        tab.findViewById(R.id.user_zhuce_btn).performClick();
        // These extras, with result code 3, mimic what the registration screen hands back, but for
        // an account the server does not have.
        Intent account = new Intent().putExtra("use_name", "13700137998").putExtra("use_pwd", "none");
        shadowOf(tab).receiveResult(started(tab, UserzhuceActivity.class), 3, account);
        // A refused automatic login leaves nothing on screen to wait for. The test therefore idles
        // for 1.5 seconds of wall-clock time so the answer can arrive and be handled.
        long answered = System.currentTimeMillis() + 1500;
        idleUntil("the auto-login's answer", () -> System.currentTimeMillis() > answered);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_login_ly).getVisibility());
        assertEquals("", SharedUtil.getInstance(tab).getUserId());

        // A reply with a code other than 20002 and no login state (here the order service's).
        String login = URLS.USER_LOGIN_API;
        try {
            // The order service answers with a reply whose code is not 20002 and that carries no
            // login state.
            URLS.USER_LOGIN_API = URLS.SUBMIT_ORDERS_API;
            UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
            type(screen, R.id.edt_user_login_name, DEMO);
            type(screen, R.id.edt_user_login_password1, "123456");
            type(screen, R.id.edt_user_login_yzm, shown(screen, R.id.yanzhenma));
            screen.findViewById(R.id.login_btn).performClick();
            idleUntil("the login's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
            // After the dialog closes, the main looper is idled once more so that anything posted
            // alongside it runs before the layout is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // The screen stays on its login layout.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.user_login_layout).getVisibility());
        } finally {
            URLS.USER_LOGIN_API = login;
        }
    }

    @Test
    public void myOrdersListByTabAndASettledOrderIsReviewed() throws Exception {
        UserLogInActivity tab = logIn(DEMO, "123456");
        tab.findViewById(R.id.User_My_order).performClick();
        MyorderActivity orders = Robolectric.buildActivity(MyorderActivity.class,
                started(tab, MyorderActivity.class)).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.lv_public);
        // Passing null accepts the first adapter set. Later calls pass the current adapter, so the
        // wait ends only when a tab click installs a new one.
        List<String> all = rowsAfter(list, null);
        // Each row is compared as the text allText gathers from it, seen here as pieces each
        // followed by "|".
        assertTrue(all.toString(), all.contains("陶陶居双人早茶套餐|订单数：2|"));
        assertTrue(all.toString(), all.contains("单人2D电影票|订单数：1|"));
        assertTrue(all.toString(), all.contains("广州酒家文昌鸡|订单数：1|"));

        // The open-orders tab lists the breakfast set but not the film ticket.
        orders.findViewById(R.id.Myorder_No_layout).performClick();
        List<String> open = rowsAfter(list, list.getAdapter());
        assertTrue(open.toString(), open.contains("陶陶居双人早茶套餐|订单数：2|"));
        assertTrue(open.toString(), !open.contains("单人2D电影票|订单数：1|"));

        orders.findViewById(R.id.Myorder_yj_layout).performClick();
        List<String> settled = rowsAfter(list, list.getAdapter());
        // Settled rows end with their review state: the film ticket is still "去评价", while the
        // chicken is already "已评价".
        assertTrue(settled.toString(), settled.contains("单人2D电影票|订单数：1|去评价|查看评价|"));
        assertTrue(settled.toString(), settled.contains("广州酒家文昌鸡|订单数：1|已评价|查看评价|"));
        assertTrue(list.getAdapter() instanceof YixiaofeiListAdapter);

        // row builds a fresh view from the adapter, so the click runs the listener the adapter
        // attaches.
        row(list, settled.indexOf("单人2D电影票|订单数：1|去评价|查看评价|")).findViewById(R.id.yipinjia_layout).performClick();
        ComitMyorderActivity comment = Robolectric.buildActivity(ComitMyorderActivity.class,
                started(orders, ComitMyorderActivity.class)).setup().get();
        ((RatingBar) comment.findViewById(R.id.comit_ratingBar)).setRating(4);
        type(comment, R.id.comit_editText, "画面 清晰");
        expectToast("提交评论成功", comment, R.id.comit_btn);
        // After a successful submit, the comment screen opens the order list again; that list is
        // built here to see the new review state.
        MyorderActivity again = Robolectric.buildActivity(MyorderActivity.class,
                started(comment, MyorderActivity.class)).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.lv_public);
        // The first fill shows all orders; it is waited out so the settled-tab click can be told
        // apart.
        rowsAfter(list2, null);
        again.findViewById(R.id.Myorder_yj_layout).performClick();
        List<String> after = rowsAfter(list2, list2.getAdapter());
        assertTrue(after.toString(), after.contains("单人2D电影票|订单数：1|已评价|查看评价|"));
        // Confirms on the server that DEMO now has a comment for order "2" with 4 stars and the
        // typed text. The |= lets any one matching entry pass.
        JSONArray mine = new JSONObject(HttpUtil.httpGet(URLS.MY_PINGLUN_API + "&user_id=" + DEMO)).getJSONArray("data");
        boolean saved = false;
        for (int i = 0; i < mine.length(); i++) {
            JSONObject c = mine.getJSONObject(i);
            saved |= "2".equals(c.getString("orders_id")) && "4".equals(c.getString("comment_star"))
                    && "画面 清晰".equals(c.getString("comment_content"));
        }
        assertTrue(mine.toString(), saved);

        // Viewing a review opens PinJiaActivity, and started asserts that it was launched.
        row(list2, 0).findViewById(R.id.Seepinjia_layout).performClick();
        started(again, PinJiaActivity.class);

        // A user with no orders is told so, and the loading dialog closes.
        registerDirectly("13700137003", "third3");
        UserLogInActivity fresh = logIn("13700137003", "third3");
        fresh.findViewById(R.id.User_My_order).performClick();
        // Clears old toasts so one left from an earlier step cannot end the wait.
        ShadowToast.reset();
        Robolectric.buildActivity(MyorderActivity.class, started(fresh, MyorderActivity.class)).setup();
        idleUntil("暂无数据", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is closed once the empty-list toast appears.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myReviewsListTheUsersCommentsOrSayThereAreNone() {
        UserLogInActivity tab = logIn(DEMO, "123456");
        tab.findViewById(R.id.User_My_pingjia).performClick();
        PinJiaActivity reviews = Robolectric.buildActivity(PinJiaActivity.class,
                started(tab, PinJiaActivity.class)).setup().get();
        assertEquals("我的评价", shown(reviews, R.id.tv_titleName));
        List<String> rows = rowsAfter((ListView) reviews.findViewById(R.id.lv_public), null);
        // The reviewer is shown by the masked phone number.
        assertTrue(rows.toString(), rows.contains("138****8000|文昌鸡很嫩，服务也周到。|"));

        // After logout, a newly built reviews screen gets no comments and says so with a toast.
        tab.findViewById(R.id.user_exit_btn).performClick();
        ShadowToast.reset();
        Robolectric.buildActivity(PinJiaActivity.class).setup();
        idleUntil("暂无评论", () -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCouponsListTheirStateAndOpenTheirDetailPage() {
        UserLogInActivity tab = logIn(DEMO, "123456");
        tab.findViewById(R.id.User_My_youhuiq).performClick();
        MyyouhuiquanActivity coupons = Robolectric.buildActivity(MyyouhuiquanActivity.class,
                started(tab, MyyouhuiquanActivity.class)).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.youhui_listView);
        List<String> rows = rowsAfter(list, null);
        // Three coupons arrive in the server's order: unused, used and expired.
        assertEquals(3, rows.size());
        // The regex escapes every "|" and accepts either of two validity dates.
        assertTrue(rows.get(0), rows.get(0).matches(
                "陶陶居早茶代金券\\|满100减20\\|有效期至： (2029-12-31|2030-01-01)前\\|未使用\\|陶陶居酒家\\|"));
        assertTrue(rows.get(1), rows.get(1).startsWith("飞扬影城观影券|2D影片立减10元|"));
        assertTrue(rows.get(1), rows.get(1).endsWith("|已使用|飞扬影城|"));
        assertTrue(rows.get(2), rows.get(2).endsWith("|已过期|星光KTV|"));

        // The click goes to row 0, the unused coupon.
        list.performItemClick(row(list, 0), 0, 0);
        YouhuiDetailActivity detail = Robolectric.buildActivity(YouhuiDetailActivity.class,
                started(coupons, YouhuiDetailActivity.class)).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.homewebView1)).getLastLoadedUrl();
        // The detail page's address carries coupon id 1 and the user's id.
        assertEquals(URLS.YOUHUI_DETAIL_API + "&coupon_id=1&user_id=" + DEMO, url);
        // Fetching that page directly confirms it belongs to this coupon.
        assertTrue(HttpUtil.httpGet(url).contains("<h1>陶陶居早茶代金券</h1>"));
    }

    @Test
    public void myFavouritesShowServicesAndShopsInTwoTabsThatOpenThem() {
        UserLogInActivity tab = logIn(DEMO, "123456");
        tab.findViewById(R.id.User_my_storup).performClick();
        MyStroeMain store = Robolectric.buildActivity(MyStroeMain.class, started(tab, MyStroeMain.class)).setup().get();
        ViewPager pager = (ViewPager) store.findViewById(R.id.storeup_vPager);
        // Both pages are read straight from the ViewPager's children; the pager keeps the
        // neighbouring page built alongside the current one.
        ListView services = pageList(pager, 0);
        ListView shops = pageList(pager, 1);
        List<String> serviceRows = rowsAfter(services, null);
        List<String> shopRows = rowsAfter(shops, null);
        assertTrue(services.getAdapter() instanceof MystoreUpAdapter);
        assertTrue(shops.getAdapter() instanceof ShopStorAdapter);

        // The selected tab's text is drawn in TOP_COLOR; clicking a tab also turns the pager to
        // that page.
        int selected = store.getResources().getColor(R.color.TOP_COLOR);
        assertEquals(selected, ((TextView) store.findViewById(R.id.MyStoryup_service_txt)).getCurrentTextColor());
        store.findViewById(R.id.MyStorup_shop_layout).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, ((TextView) store.findViewById(R.id.MyStorup_shop_txt)).getCurrentTextColor());
        store.findViewById(R.id.MyStoryup_service_layout).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Rows are found by title rather than by position, because their order comes from the
        // server.
        int s = rowStarting(serviceRows, "陶陶居双人早茶套餐|");
        assertTrue(serviceRows.toString(), serviceRows.get(s).contains("|广州市越秀区第十甫路20号|"));
        services.performItemClick(row(services, s), s, s);
        Intent serve = started(store, SeverDetailActivity.class);
        // The intent carries isServer 3, the clicked position as isServers, and the whole
        // StoreAllBean. The detail screen then picks the service at that index, which here has id
        // "1011".
        assertEquals(3, serve.getIntExtra("isServer", 0));
        assertEquals(s, serve.getIntExtra("isServers", -1));
        assertEquals("shop/1_1.jpg", serve.getStringArrayExtra("image")[0]);
        assertEquals("1011", ((StoreAllBean) serve.getSerializableExtra("Storserver")).getServeBeanrBeans().get(s).getServe_id());
        // The detail screen built from this intent shows that service's seller and description.
        SeverDetailActivity detail = Robolectric.buildActivity(SeverDetailActivity.class, serve).setup().get();
        assertEquals("陶陶居酒家", shown(detail, R.id.server_shangjia_title));
        assertEquals("虾饺、烧卖、叉烧包、凤爪，配普洱一壶。", shown(detail, R.id.product_detail));

        int p = rowStarting(shopRows, "广州酒家|");
        assertTrue(shopRows.toString(), shopRows.get(p).contains("|广州市越秀区文昌南路2号|"));
        assertTrue(shopRows.toString(), shopRows.get(p).contains("|100元|"));
        shops.performItemClick(row(shops, p), p, p);
        Intent shop = started(store, ShopDetailActivity.class);
        // Opening a shop sends Server 2 and the clicked SellerListBean, whose seller id is "4".
        assertEquals(2, shop.getIntExtra("Server", 0));
        assertEquals("4", ((SellerListBean) shop.getSerializableExtra("sellerlist")).getSeller_id());
        ShopDetailActivity shopPage = Robolectric.buildActivity(ShopDetailActivity.class, shop).setup().get();
        assertEquals("广州酒家", shown(shopPage, R.id.shop_name));
    }

    // ---- helpers

    private static UserLogInActivity userTab() {
        // Each call builds a new tab; all the tabs share login state through SharedUtil.
        return Robolectric.buildActivity(UserLogInActivity.class).setup().get();
    }

    /**
     * The method waits for the success toast, so the returned tab is already logged in.
     */
    private static UserLogInActivity logIn(String phone, String password) {
        UserLogInActivity tab = userTab();
        tab.findViewById(R.id.click_login_btn).performClick();
        type(tab, R.id.usercenter_edt_username, phone);
        type(tab, R.id.usercenter_edt_paw, password);
        expectToast("登录成功", tab, R.id.user_login_btn);
        return tab;
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Clicks the view and waits for the toast the screen shows in answer. */
    private static void expectToast(String toast, Activity screen, int id) {
        // tapForToast clicks the view and checks that the named toast follows.
        tapForToast(screen.findViewById(id), toast);
    }

    private String smsCode(String phone) {
        synchronized (sms) {
            // Fails with the phone number in the message when no code was logged for it, rather
            // than returning null.
            assertTrue("no SMS code for " + phone, sms.containsKey(phone));
            return sms.get(phone);
        }
    }

    /** A user of this test's own, registered as the register screen does it. */
    private void registerDirectly(String phone, String password) {
        // The first post, with type "1", asks for a code. The server logs that code and smsReader
        // captures it before the second post reads it.
        Map<String, Object> form = new HashMap<String, Object>();
        form.put("type", "1");
        form.put("phone", phone);
        HttpUtil.httpPost(URLS.USER_YANZHEN_URL, form);
        form.clear();
        form.put("user_name", phone);
        // The password is sent as the 32-character MD5 hex string, in upper case.
        form.put("user_pwd", MD5.getMD5For32(password).toUpperCase());
        form.put("user_nick", "");
        form.put("smscode", smsCode(phone));
        // Success is recognised by the substring "code":0 in the reply.
        assertTrue(HttpUtil.httpPost(URLS.REGISTER_URL, form).contains("\"code\":0"));
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row on every call, separate from any
        // row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits for the list to get an adapter other than before, and returns the text of its rows. */
    private static List<String> rowsAfter(ListView list, ListAdapter before) {
        // The adapter is compared by identity, so the same adapter refilled does not count as new.
        idleUntil("the list to fill", () -> list.getAdapter() != null && list.getAdapter() != before);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(allText(row(list, i)));
        }
        return rows;
    }

    private static int rowStarting(List<String> rows, String start) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(start)) {
                return i;
            }
        }
        // If no row matches, the AssertionError lists every row so the mismatch is visible.
        throw new AssertionError("no row " + start + " in " + rows);
    }

    private static ListView pageList(ViewPager pager, int page) {
        // Assumes the pager's child index equals the page index.
        ViewGroup child = (ViewGroup) pager.getChildAt(page);
        return (ListView) child.findViewById(R.id.lv_public);
    }

    @Test
    public void anOrdersCommentShowsAndAReplyWithoutOneLeavesTheScreenAsItIs() {
        String api = URLS.ORDER_ACESS_API;
        List<MyOrderAcessActivity> failed = new ArrayList<MyOrderAcessActivity>();
        try {
            // The nosuchpage path returns no JSON at all.
            URLS.ORDER_ACESS_API = URLS.BASE + "nosuchpage?"; // no JSON at all
            failed.add(orderComment("3"));
            URLS.ORDER_ACESS_API = URLS.ADD_PINJIA; // an error reply: code and message, no data
            failed.add(orderComment("3"));
        } finally {
            URLS.ORDER_ACESS_API = api;
        }
        // With the real address restored, the comment of order "3" is shown together with the
        // masked reviewer.
        MyOrderAcessActivity comment = orderComment("3");
        idleUntil("the comment", () -> "文昌鸡很嫩，服务也周到。".equals(shown(comment, R.id.tv_comment)));
        assertEquals("138****8000", shown(comment, R.id.tv_userid));
        // The failed screens are checked after the good one has filled, which gives their own
        // replies time to arrive; their comment field stays empty.
        for (MyOrderAcessActivity screen : failed) {
            assertEquals("", shown(screen, R.id.tv_comment));
        }
    }

    @Test
    public void couponsWithoutTheirListOrTheirCouponShowWhatThereIs() {
        String api = URLS.GET_YOUHUIQ_LIST;
        MyyouhuiquanActivity coupons;
        try {
            URLS.GET_YOUHUIQ_LIST = URLS.ADD_PINJIA; // an error reply: code and message, no data
            coupons = Robolectric.buildActivity(MyyouhuiquanActivity.class).setup().get();
        } finally {
            URLS.GET_YOUHUIQ_LIST = api;
        }
        // An error reply with no data leaves the coupon list empty rather than breaking the
        // screen.
        assertEquals(0, rowsAfter((ListView) coupons.findViewById(R.id.youhui_listView), null).size());

        // Of the two entries, the second has no "coupon" object and is dropped, so one bean
        // remains and its cong_cou_id is "1".
        List<YouHuiBean> parsed = JsonYouhui.JsonParaYouhui("{\"data\":{\"CouponList\":["
                + "{\"cong_cou_id\":\"1\",\"coupon\":{\"coupon_title\":\"代金券\"}},{\"cong_cou_id\":\"2\"}]}}");
        assertEquals(1, parsed.size());
        assertEquals("1", parsed.get(0).getCong_cou_id());
    }

    @Test
    public void commentsSendTheStarsShownAndAFailedSubmitClosesTheDialog() {
        // The order bean is built by hand, and the server refuses the comment made on it.
        ServeBean order = new ServeBean();
        order.setUser_id(DEMO);
        order.setServe_id("1011");
        order.setOrders_id("99");
        MyOrderAcessHomeActivity home = Robolectric.buildActivity(MyOrderAcessHomeActivity.class,
                new Intent().putExtra("sss", order)).setup().get();
        // The rating bar is never touched before submitting.
        type(home, R.id.comit_editText, "很好");
        expectToast("评论失败，请重新评论", home, R.id.comit_btn);
        String sent = "";
        // Scans the "TEST" log tag and keeps the last message starting with "url-=", which holds
        // the request address that was sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TEST")) {
            sent = item.msg.startsWith("url-=") ? item.msg : sent;
        }
        // The untouched rating is sent as comment_star=0.0.
        assertTrue(sent, sent.contains("&comment_star=0.0&"));

        String api = URLS.ADD_PINJIA;
        try {
            URLS.ADD_PINJIA = URLS.BASE + "nosuchpage?";
            Robolectric.buildActivity(ComitMyorderActivity.class, new Intent().putExtra("server", order))
                    .setup().get().findViewById(R.id.comit_btn).performClick();
        } finally {
            URLS.ADD_PINJIA = api;
        }
        // The dialog is showing right after the click and must close once the bad address fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOrderThatCannotBeSentSaysSo() {
        // The bean carries only the id, title and price.
        ServeBean serve = new ServeBean();
        serve.setServe_id("1011");
        serve.setServe_title("陶陶居双人早茶套餐");
        serve.setServe_price("188");
        SubmitordersActivity order = Robolectric.buildActivity(SubmitordersActivity.class,
                new Intent().putExtra("whichpage", 1).putExtra("severData", serve)).setup().get();
        type(order, R.id.edt_num, "1");
        type(order, R.id.edit_phone, DEMO);
        String api = URLS.SUBMIT_ORDERS_API;
        try {
            // Port 1 on this machine, where the request is expected to find no server.
            URLS.SUBMIT_ORDERS_API = "http://127.0.0.1:1/fujin/api/submitorder";
            expectToast("提交失败！", order, R.id.submit_button);
        } finally {
            URLS.SUBMIT_ORDERS_API = api;
        }
    }

    private static MyOrderAcessActivity orderComment(String orderId) {
        // The screen reads the order's comment by the "order_id" extra.
        return Robolectric.buildActivity(MyOrderAcessActivity.class,
                new Intent().putExtra("order_id", orderId)).setup().get();
    }
}
