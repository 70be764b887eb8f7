/*
 * Covers registration from the login screen's register link. A free number receives an SMS code,
 * can be switched for another number before the code is typed, and becomes a new account that logs
 * in. A registered number and a wrong code are refused without a new screen or a stored user.
 * register() drives up to the code screen and waits for the CODE_SENT toast.
 */
package com.melnoza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.melnoza.AppTest;
import com.melnoza.Journeys;
import com.melnoza.R;
import com.melnoza.activity.LoginActivity;
import com.melnoza.activity.MainActivity;
import com.melnoza.activity.PhoneVerificationActivity;
import com.melnoza.activity.RegisterActivity;
import com.melnoza.utils.MySharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    /**
     * The toast shown each time a code is sent. Both the first send and the resend after switching
     * numbers wait for it.
     */
    static final String CODE_SENT = "验证码已发送至您的手机，请注意查收";

    /** From the login screen's register link to the code screen, with a phone and a password. */
    private static PhoneVerificationActivity register(String phone, String password) {
        LoginActivity login = Journeys.openLogin();
        click(login, R.id.tv_public_right);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.et_register_phone, phone);
        type(register, R.id.et_register_password, password);
        click(register, R.id.btn_register);
        PhoneVerificationActivity verify = waitFor(PhoneVerificationActivity.class);
        idleUntil(() -> CODE_SENT.equals(lastToast()));
        return verify;
    }

    @Test
    public void aFreeNumberIsVerifiedBySmsCodeAndTheNewAccountLogsIn() {
        PhoneVerificationActivity verify = register("13700000003", "pass777");
        assertEquals("13700000003", text(verify, R.id.tv_phone_verification_number));
        // the number is switched before the code is typed: a code goes to the new one
        click(verify, R.id.tv_phone_verification_switch_number);
        ((TextView) popup().findViewById(R.id.et_view_change_number_phone)).setText("13700000004");
        // The toast record is cleared so the next wait sees only the resend's toast, not the one
        // left over from the first send.
        ShadowToast.reset();
        popup().findViewById(R.id.btn_view_change_number_confirm).performClick();
        assertEquals("13700000004", text(verify, R.id.tv_phone_verification_number));
        idleUntil(() -> CODE_SENT.equals(lastToast()));
        // The code typed is the one sent to the switched number.
        type(verify, R.id.et_phone_verification_verification, SMSSDK.lastCode("13700000004"));
        click(verify, R.id.btn_phone_verification_next_step);

        LoginActivity login = waitFor(LoginActivity.class);
        // The account is created under the switched number only; the first number never gets a
        // user row.
        assertNotNull(server.store.find("users", "username", "13700000004"));
        assertNull(server.store.find("users", "username", "13700000003"));
        type(login, R.id.et_login_phone, "13700000004");
        type(login, R.id.et_login_password, "pass777");
        click(login, R.id.btn_login);
        MainActivity main = waitFor(MainActivity.class);
        // The stored preferences hold the new user's name, which shows the login went through.
        assertEquals("13700000004", MySharedPreferences.getMySharedPreferences(main).getUserInfo().getUsername());
    }

    @Test
    public void aRegisteredNumberIsRefused() {
        LoginActivity login = Journeys.openLogin();
        click(login, R.id.tv_public_right);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.et_register_phone, Journeys.PHONE);
        type(register, R.id.et_register_password, "other1");
        click(register, R.id.btn_register);
        idleUntil(() -> "该手机号码已存在，请直接登陆。".equals(lastToast()));
        // No screen is started, so the refusal stays on the register screen.
        assertNull(Account.started());
    }

    @Test
    public void aWrongCodeIsRefusedAndNoAccountIsMade() {
        PhoneVerificationActivity verify = register("13700000005", "pass777");
        // Picks a code sure to differ from the one sent: "1111" if the sent code is "0000",
        // otherwise "0000".
        String wrong = "0000".equals(SMSSDK.lastCode("13700000005")) ? "1111" : "0000";
        type(verify, R.id.et_phone_verification_verification, wrong);
        click(verify, R.id.btn_phone_verification_next_step);
        idleUntil(() -> "验证码错误，请重新输入".equals(lastToast()));
        // Any pending work is let finish first, so a missing user row means no account was created
        // at all.
        settle();
        assertNull(server.store.find("users", "username", "13700000005"));
        assertNull(Account.started());
    }
}
