/*
 * Tests three password paths against the stored "users" rows. A forgotten password is reset
 * through an SMS code, after which only the new password logs in. A logged-in user changes the
 * password. Two bad inputs are refused and leave the stored password as it was. changePassword()
 * reaches the change screen through the My tab's settings row, and change() fills its three fields
 * and submits.
 */
package com.melnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.smssdk.SMSSDK;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.ChangePasswordActivity;
import com.melnoza.activity.ForgetPasswordActivity;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.ResetPasswordActivity;
import com.melnoza.activity.SetActivity;

import org.junit.Test;

public class PasswordTest extends AppTest {

    private static String password(String phone) {
        return server.store.find("users", "username", phone).optString("password");
    }

    private static ChangePasswordActivity changePassword() {
        MainActivity main = Account.myTab();
        click(main, R.id.ll_my_center_set);
        SetActivity set = next(SetActivity.class);
        click(set, R.id.ll_set_change_password);
        return next(ChangePasswordActivity.class);
    }

    /**
     * The refusal test calls this twice on one screen, and each call types all three fields again
     * before submitting.
     */
    private static void change(ChangePasswordActivity screen, String old, String news, String confirm) {
        type(screen, R.id.et_set_current_password, old);
        type(screen, R.id.et_set_news_password, news);
        type(screen, R.id.et_set_confirm_password, confirm);
        click(screen, R.id.btn_set_confirm);
    }

    @Test
    public void aForgottenPasswordIsResetAfterTheSmsCodeAndTheNewOneLogsIn() {
        LoginActivity login = Journeys.openLogin();
        type(login, R.id.et_login_phone, Journeys.PHONE);
        click(login, R.id.tv_login_forget_password);
        ForgetPasswordActivity forget = waitFor(ForgetPasswordActivity.class);
        // The phone typed on the login screen is carried into the forgot-password screen and shown
        // there.
        assertEquals(Journeys.PHONE, text(forget, R.id.tv_forget_pass_mobile));
        click(forget, R.id.btn_forget_pass_get_code);
        idleUntil(() -> forget.findViewById(R.id.tv_forget_pass_verification_code_hint).isShown());
        // SMSSDK.lastCode gives the code sent to this phone; typing it is what lets the confirm
        // step pass.
        type(forget, R.id.et_forget_pass_verification_code, SMSSDK.lastCode(Journeys.PHONE));
        click(forget, R.id.btn_forget_pass_confirm);
        // The forgot-password screen finishing marks the code as accepted; the reset screen comes
        // next.
        idleUntil(forget::isFinishing);

        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        type(reset, R.id.et_reset_password_new_password, "newpass9");
        type(reset, R.id.et_reset_password_confirm_password, "newpass9");
        click(reset, R.id.btn_reset_password_confirm);
        LoginActivity again = waitFor(LoginActivity.class);
        // The stored password is already the new one when the login screen returns.
        assertEquals("newpass9", password(Journeys.PHONE));

        type(again, R.id.et_login_phone, Journeys.PHONE);
        type(again, R.id.et_login_password, Journeys.PASSWORD);
        click(again, R.id.btn_login);
        // The old Journeys.PASSWORD must now fail with the wrong-credentials toast before the new
        // one is shown to log in.
        idleUntil(() -> "用户名或密码错误".equals(lastToast()));
        type(again, R.id.et_login_password, "newpass9");
        click(again, R.id.btn_login);
        waitFor(MainActivity.class);
    }

    @Test
    public void theLoggedInUserChangesThePassword() {
        ChangePasswordActivity screen = changePassword();
        change(screen, Journeys.PASSWORD, "654321", "654321");
        idleUntil(() -> "修改成功！".equals(lastToast()));
        assertEquals("654321", password(Journeys.PHONE));
    }

    @Test
    public void aWrongOldPasswordOrADifferentConfirmationIsRefused() {
        ChangePasswordActivity screen = changePassword();
        // The confirmation differs from the new password by one digit. It is refused at once, with
        // no wait, before anything is sent.
        change(screen, Journeys.PASSWORD, "654321", "654322");
        assertEquals("您俩次输入的新密码不一致，请重新输入", lastToast());
        change(screen, "wrong1", "654321", "654321");
        // A wrong old password is refused only after an answer comes back, hence the wait for the
        // failure toast.
        idleUntil(() -> "修改失败！".equals(lastToast()));
        assertEquals(Journeys.PASSWORD, password(Journeys.PHONE));
        // Neither refusal starts another screen.
        assertNull(Account.started());
    }
}
