/*
 * Drives the account screens through their UI against the HTTP server that AppTestBase starts. It
 * covers registration by account and by phone, login, password reset, phone binding and the
 * send-code countdown. Each test types into fields with type, taps with click and compares the
 * title toast text that click returns. SMS codes are read straight from the server's smsCodes map
 * through smsCode. Results between activities are handed over by hand with Robolectric shadows,
 * and TimerService is built and started explicitly because Robolectric only records a started
 * service.
 */
package app.vsg3.com.velverix;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.vsg3.com.hsgame.activitys.LoginActivity;
import app.vsg3.com.hsgame.activitys.RegisterActivity;
import app.vsg3.com.hsgame.bean.RspUserLoginBeanItem;
import app.vsg3.com.hsgame.meModule.TimerService.TimerService;
import app.vsg3.com.hsgame.meModule.activitys.BindPhoneActivity;
import app.vsg3.com.hsgame.meModule.activitys.ForgetPasswordActivity;
import app.vsg3.com.velverix.util.UserStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    /**
     * Sets the text directly, so no focus, key events or input method are involved; the id must
     * name an EditText or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Goes through toastOf, which first waits for any earlier title toast to disappear, then
     * clicks and idles the main looper until a new title toast is shown, returning its text. A
     * click that never produces a toast fails once waitFor's 15-second limit passes.
     */
    private static String click(final Activity a, final int id) throws Exception {
        return toastOf(() -> a.findViewById(id).performClick());
    }

    @Test
    public void registerWithAnAccountRejectsBadInputThenSignsTheUserIn() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A two-letter account with matching passwords must draw the account-format message, so
        // the account is judged even though the passwords agree.
        type(reg, R.id.register_account_edittext_1, "ab");
        type(reg, R.id.register_password_edittext1, "secret12");
        type(reg, R.id.register_password_edittext2, "secret12");
        assertEquals(reg.getString(R.string.me_register_num_error_account), click(reg, R.id.register_account_btn));
        // The account is now accepted, but the second password differs in its last character,
        // which must give the mismatch message.
        type(reg, R.id.register_account_edittext_1, "newplayer");
        type(reg, R.id.register_password_edittext2, "secret13");
        assertEquals(reg.getString(R.string.me_register_password_different), click(reg, R.id.register_account_btn));
        // player01 is an account already in the server's data, so the expected text is a literal
        // from the server's reply rather than a string resource.
        type(reg, R.id.register_account_edittext_1, "player01");
        type(reg, R.id.register_password_edittext2, "secret12");
        assertEquals("用户已存在", click(reg, R.id.register_account_btn));

        // A fresh name succeeds: the screen must finish, return the user in the result intent's
        // userbean extra and have saved it in UserStore.
        type(reg, R.id.register_account_edittext_1, "newplayer");
        assertEquals(reg.getString(R.string.me_register_success), click(reg, R.id.register_account_btn));
        assertTrue(reg.isFinishing());
        RspUserLoginBeanItem user = (RspUserLoginBeanItem) Shadows.shadowOf(reg).getResultIntent().getSerializableExtra("userbean");
        assertEquals("newplayer", user.getUsername());
        assertEquals("newplayer", UserStore.getUserBean(reg).getUsername());
        // login returns once the screen finishes or a title toast appears, so isFinishing tells
        // success from failure and proves the server kept the new account.
        assertTrue(login("newplayer", "secret12").isFinishing());
    }

    @Test
    public void registerWithAPhoneUsesTheCodeTheServerSent() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Selecting the phone radio button must reveal the phone form.
        reg.findViewById(R.id.down_go_radio1).performClick();
        assertTrue(reg.findViewById(R.id.linearlayout_phone).isShown());
        type(reg, R.id.register_phone_account, "13800000000");
        // The send-code tap must start TimerService; the test builds the service from the recorded
        // intent and calls startCommand itself with flags 0 and startId 1.
        reg.findViewById(R.id.fragment_phone_v_btn).performClick();
        Intent timer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        // With the looper paused, idling one second delivers the first countdown step, so the
        // label must show the 59-second text and the button stay disabled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView send = (TextView) reg.findViewById(R.id.fragment_phone_v_btn);
        assertEquals("59秒后重新获取", send.getText().toString());
        assertFalse(send.isEnabled());
        // The code is requested on a network thread; waitFor idles the main looper until the
        // server's map holds an entry under the key 13800000000/RegCode.
        waitFor(() -> smsCode("13800000000", "RegCode") != null);

        type(reg, R.id.register_phone_password1, "phonepass");
        type(reg, R.id.register_phone_password2, "phonepass");
        // Picks a code that must differ from the real one: if the server sent 000000 the test
        // types 111111, otherwise 000000, so the code-error toast cannot be missed by chance.
        type(reg, R.id.register_phone_v, "000000".equals(smsCode("13800000000", "RegCode")) ? "111111" : "000000");
        assertEquals("验证码错误", click(reg, R.id.register_phone_btn));
        type(reg, R.id.register_phone_v, smsCode("13800000000", "RegCode"));
        assertEquals(reg.getString(R.string.me_register_success), click(reg, R.id.register_phone_btn));
        // A phone registration stores the number as the user's mobile in UserStore.
        assertEquals("13800000000", UserStore.getUserBean(reg).getMobile());
    }

    @Test
    public void loginWithTheRightPasswordSignsInAndAWrongOneShowsTheServersMessage() throws Exception {
        // A wrong password leaves the login screen open, shows the server's message in the title
        // toast and stores no user.
        LoginActivity wrong = login("player01", "nope");
        assertFalse(wrong.isFinishing());
        assertEquals("用户名或密码错误", titleToast());
        assertEquals(null, UserStore.getUserBean(wrong));

        // In the server's data the number 13900000001 belongs to player01, so a login by phone
        // stores that username.
        LoginActivity right = login("13900000001", "123456");
        assertTrue(right.isFinishing());
        assertEquals("player01", UserStore.getUserBean(right).getUsername());
    }

    @Test
    public void resetPasswordPutsThePhoneBackInTheLoginFormAndTheNewPasswordWorks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fragment_login_forgot_password_btn).performClick();
        // The forgot-password tap starts ForgetPasswordActivity for a result; the recorded intent
        // is used to build that screen, since Robolectric does not launch it.
        Intent forgot = Shadows.shadowOf(login).getNextStartedActivityForResult().intent;
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, forgot).setup().get();
        type(reset, R.id.register_phone_account, "13900000001");
        reset.findViewById(R.id.fragment_phone_v_btn).performClick();
        waitFor(() -> smsCode("13900000001", "ForgetCode") != null);
        type(reset, R.id.register_phone_v, smsCode("13900000001", "ForgetCode"));
        type(reset, R.id.register_password_edittext1, "brandnew1");
        // The two new passwords first differ in the last digit, so the mismatch toast is expected;
        // once they match the reset succeeds and the screen finishes.
        type(reset, R.id.register_password_edittext2, "brandnew2");
        assertEquals("两次密码输入不一致", click(reset, R.id.register_phone_btn));
        type(reset, R.id.register_password_edittext2, "brandnew1");
        assertEquals("密码已重置", click(reset, R.id.register_phone_btn));
        assertTrue(reset.isFinishing());

        // Delivers the reset screen's result code and intent back to the login screen by hand, as
        // the system would on return; the login form must then show the phone number.
        Shadows.shadowOf(login).receiveResult(forgot, Shadows.shadowOf(reset).getResultCode(), Shadows.shadowOf(reset).getResultIntent());
        assertEquals("13900000001", ((EditText) login.findViewById(R.id.fragment_login_account)).getText().toString());
        // After the reset the old password 123456 is refused and brandnew1 works for the same
        // account.
        assertFalse(login("player01", "123456").isFinishing());
        assertTrue(login("player01", "brandnew1").isFinishing());
    }

    @Test
    public void bindPhoneWhileLoggedInChecksTheCode() throws Exception {
        // player02 signs in first because binding needs a signed-in user; afterwards the bound
        // number must work as a login name with player02's password.
        login("player02", "654321");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        type(bind, R.id.register_phone_account, "13700000002");
        bind.findViewById(R.id.fragment_phone_v_btn).performClick();
        waitFor(() -> smsCode("13700000002", "BindMobileCode") != null);
        type(bind, R.id.register_phone_v, smsCode("13700000002", "BindMobileCode"));
        assertEquals("绑定成功", click(bind, R.id.register_phone_btn));
        assertTrue(login("13700000002", "654321").isFinishing());
    }

    @Test
    public void theSendCodeButtonComesBackWhenTheCountdownEndsWhileTheScreenIsAway() throws Exception {
        // The controller is kept so the screen can be paused and resumed around the countdown.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity reg = screen.get();
        type(reg, R.id.register_phone_account, "13800000000");
        reg.findViewById(R.id.fragment_phone_v_btn).performClick();
        Intent timer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        // Pausing before the looper runs means every countdown step arrives while the screen is
        // not resumed; after 61 seconds and a resume the button must be enabled with its original
        // label.
        screen.pause();
        // the user reads the SMS elsewhere until the minute is over
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        screen.resume();
        TextView send = (TextView) reg.findViewById(R.id.fragment_phone_v_btn);
        assertTrue(send.isEnabled());
        assertEquals(reg.getString(R.string.me_register_phonenum_btn_validate_str), send.getText().toString());
    }

    @Test
    public void registeringFromTheLoginScreenHandsTheRegisterResultOn() throws Exception {
        // The register tap starts RegisterActivity for a result; after a successful registration
        // that result is fed back, and the login screen must finish with the same result code and
        // pass the userbean on.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.fragment_login_register_btn).performClick();
        Intent toRegister = Shadows.shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(reg, R.id.register_account_edittext_1, "newplayer");
        type(reg, R.id.register_password_edittext1, "secret12");
        type(reg, R.id.register_password_edittext2, "secret12");
        assertEquals(reg.getString(R.string.me_register_success), click(reg, R.id.register_account_btn));
        Shadows.shadowOf(login).receiveResult(toRegister, Shadows.shadowOf(reg).getResultCode(), Shadows.shadowOf(reg).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(Shadows.shadowOf(reg).getResultCode(), Shadows.shadowOf(login).getResultCode());
        assertEquals("newplayer", ((RspUserLoginBeanItem) Shadows.shadowOf(login).getResultIntent().getSerializableExtra("userbean")).getUsername());
    }

    @Test
    public void anAnswerThatIsNoJsonShowsTheNetworkMessage() throws Exception {
        // serverAnswers stops the server, and every request then gets this HTML with status 200
        // after 300 ms; account register, send code, phone register and login must each show the
        // bad-network message.
        serverAnswers("<html>502 Bad Gateway</html>");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String badNet = reg.getString(R.string.wifi_conn_bad_net);
        type(reg, R.id.register_account_edittext_1, "newplayer");
        type(reg, R.id.register_password_edittext1, "secret12");
        type(reg, R.id.register_password_edittext2, "secret12");
        assertEquals(badNet, click(reg, R.id.register_account_btn));
        type(reg, R.id.register_phone_account, "13800000000");
        assertEquals(badNet, click(reg, R.id.fragment_phone_v_btn));
        type(reg, R.id.register_phone_v, "123456");
        type(reg, R.id.register_phone_password1, "phonepass");
        type(reg, R.id.register_phone_password2, "phonepass");
        assertEquals(badNet, click(reg, R.id.register_phone_btn));
        // login waits for any earlier toast to go before it taps, so the toast read here is the
        // one this failed login produced.
        assertFalse(login("player01", "123456").isFinishing());
        assertEquals(badNet, titleToast());
    }
}
