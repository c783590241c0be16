/*
 * Covers finding, resetting and changing the login password, checking both the screens' local
 * refusals and the server's answers. The tests type into the screens, wait with idleUntil for
 * replies that arrive asynchronously, and confirm outcomes by logging in again with the old and
 * new passwords. askCode brings the find-password screen to the point where a code has been sent;
 * the test reads that code from the screen's sendCode field and types it back.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.drasalin.xiaoniu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Finding and resetting the login password; changing it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest extends ScreenTestBase {

    /** FindLoginPwdActivity with MOBILE typed and a code asked for. */
    private FindLoginPwdActivity askCode(String mobile) throws Exception {
        // The typed number is checked first and the get-code button is enabled only after that, so
        // the test waits for it before clicking.
        FindLoginPwdActivity a = Robolectric.buildActivity(FindLoginPwdActivity.class).setup().get();
        type(a, R.id.edit_find_account_name, mobile);
        Button get = a.findViewById(R.id.find_login_pwd_verification_btn);
        idleUntil(get::isEnabled);
        get.performClick();
        // The code arrives asynchronously in the private sendCode field, read here by reflection;
        // a non-null value marks it as sent.
        idleUntil(() -> ReflectionHelpers.getField(a, "sendCode") != null);
        return a;
    }

    /** Logs in, trying again while the request before it may still be on its way. */
    private static void awaitLogin(String mobile, String password) throws Exception {
        // Tries up to 50 times with 20 ms pauses, about one second in all; the assert after the
        // loop logs in once more so that a failure shows the last reply.
        for (int i = 0; i < 50 && !"registrationsuccess".equals(login(mobile, password)); i++) Thread.sleep(20);
        assertEquals("registrationsuccess", login(mobile, password));
    }

    @Test
    public void findAndResetTheLoginPassword() throws Exception {
        FindLoginPwdActivity a = askCode("13800000002");
        assertEquals("验证码已发送", toast());
        // The code read from sendCode is typed back, so the next step passes and the screen
        // finishes.
        type(a, R.id.edit_find_erification, (String) ReflectionHelpers.getField(a, "sendCode"));
        a.findViewById(R.id.find_login_pwd_next).performClick();
        assertTrue(a.isFinishing());

        // The setting screen takes the new password twice and finishes only after the server
        // accepts the reset; afterwards the new password logs in and the old one gets 密码错误.
        FindLoginPwdAndSettingAcitvity s = next(a, FindLoginPwdAndSettingAcitvity.class);
        type(s, R.id.edit_find_login_pwd_setting, "newpw1");
        type(s, R.id.edit_find_login_pwd_sure, "newpw1");
        s.findViewById(R.id.find_login_pwd_setting_ok_btn).performClick();
        idleUntil(s::isFinishing);
        assertEquals("重置密码成功", toast());
        awaitLogin("13800000002", "newpw1");
        assertEquals("密码错误", login("13800000002", "123456"));
    }

    @Test
    public void findPasswordRefusesWhatTheCodeChecks() throws Exception {
        FindLoginPwdActivity a = Robolectric.buildActivity(FindLoginPwdActivity.class).setup().get();
        // An unregistered number is refused as it is typed, with a toast, and the next button
        // stays disabled.
        type(a, R.id.edit_find_account_name, "13912345678");
        idleUntil(() -> "此手机号还没有注册".equals(toast()));
        assertFalse(a.findViewById(R.id.find_login_pwd_next).isEnabled());

        a = askCode("13800000003");
        // With a code sent, both an empty field and a wrong code are refused locally; the wrong
        // code is cleared and the screen stays open.
        a.findViewById(R.id.find_login_pwd_next).performClick();
        assertEquals("请输入验证码", toast());
        type(a, R.id.edit_find_erification, "abc");
        a.findViewById(R.id.find_login_pwd_next).performClick();
        assertEquals("验证码不正确，请重新输入", toast());
        assertEquals("", text(a, R.id.edit_find_erification));
        assertFalse(a.isFinishing());

        // Opened directly with a mobile extra, the setting screen has no sent code behind it.
        FindLoginPwdAndSettingAcitvity s = Robolectric.buildActivity(FindLoginPwdAndSettingAcitvity.class,
                new android.content.Intent().putExtra("mobile", "13800000003")).setup().get();
        type(s, R.id.edit_find_login_pwd_setting, "newpw1");
        type(s, R.id.edit_find_login_pwd_sure, "newpw2");
        s.findViewById(R.id.find_login_pwd_setting_ok_btn).performClick();
        // A mismatch shows a toast and clears the first field.
        assertEquals("密码前后设置不一致，请重新设置", toast());
        assertEquals("", text(s, R.id.edit_find_login_pwd_setting));
        type(s, R.id.edit_find_login_pwd_setting, "12345");
        type(s, R.id.edit_find_login_pwd_sure, "12345");
        s.findViewById(R.id.find_login_pwd_setting_ok_btn).performClick();
        // Five characters are below the six-character minimum.
        assertEquals("密码的长度最少为6位", toast());
        type(s, R.id.edit_find_login_pwd_setting, "newpw1");
        s.findViewById(R.id.find_login_pwd_setting_ok_btn).performClick();
        // Only the first field is typed again, and the empty-password toast shows the length
        // refusal also left the confirm field empty.
        assertEquals("密码不能为空", toast());
        // without the code that was sent, the server refuses the reset and the screen stays
        type(s, R.id.edit_find_login_pwd_sure, "newpw1");
        // Both fields now pass the local checks, but with no code sent the server answers 验证码不正确,
        // the screen stays open and the old password still logs in.
        s.findViewById(R.id.find_login_pwd_setting_ok_btn).performClick();
        idleUntil(() -> "验证码不正确".equals(toast()));
        assertFalse(s.isFinishing());
        assertEquals("registrationsuccess", login("13800000003", "123456"));
    }

    @Test
    public void changeTheLoginPassword() throws Exception {
        assertEquals("registrationsuccess", login("13800000001", "123456"));
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        // The account screen masks the login name as 138*****001, keeping three leading and three
        // trailing digits.
        assertEquals("138*****001", text(safe, R.id.account_login_name_text));
        safe.findViewById(R.id.account_modify_login_password).performClick();

        ModifyLoginPasswordActivity1 m = next(safe, ModifyLoginPasswordActivity1.class);
        // The change screen shows the unmasked name it was given.
        assertEquals("13800000001", text(m, R.id.login_name_modify_login_password));
        type(m, R.id.current_login_password, "123456");
        type(m, R.id.setting_login_password, "abcdef");
        type(m, R.id.sure_login_password, "abcdef");
        // The success toast arrives only after the request, the screen finishes, and two logins
        // confirm the old password now fails and the new one works.
        m.findViewById(R.id.modify_login_password_finish).performClick();
        idleUntil(() -> "修改密码成功".equals(toast()));
        assertTrue(m.isFinishing());
        assertEquals("密码错误", login("13800000001", "123456"));
        assertEquals("registrationsuccess", login("13800000001", "abcdef"));
    }

    @Test
    public void changePasswordRefusesWhatTheCodeAndServerCheck() throws Exception {
        login("13800000001", "123456");
        ModifyLoginPasswordActivity1 m = Robolectric.buildActivity(ModifyLoginPasswordActivity1.class,
                new android.content.Intent().putExtra("loginname", "13800000001")).setup().get();
        Button finish = m.findViewById(R.id.modify_login_password_finish);
        // The finish button stays disabled until the current password is typed.
        assertFalse(finish.isEnabled());
        type(m, R.id.current_login_password, "123456");
        assertTrue(finish.isEnabled());
        // The local checks run in order: an empty new password, then a mismatch, which clears the
        // confirm field, then fewer than six characters.
        finish.performClick();
        assertEquals("密码不能为空", toast());
        type(m, R.id.setting_login_password, "abcdef");
        type(m, R.id.sure_login_password, "abcdeg");
        finish.performClick();
        assertEquals("前后密码不一致，请重新设置", toast());
        assertEquals("", text(m, R.id.sure_login_password));
        type(m, R.id.setting_login_password, "abc");
        type(m, R.id.sure_login_password, "abc");
        finish.performClick();
        assertEquals("设置密码不少于6位，请重新设置", toast());
        type(m, R.id.current_login_password, "654321");
        type(m, R.id.setting_login_password, "abcdef");
        type(m, R.id.sure_login_password, "abcdef");
        // A wrong current password passes the local checks and is refused by the server; the
        // screen stays open and the old password still works.
        finish.performClick();
        idleUntil(() -> "当前密码不正确".equals(toast()));
        assertFalse(m.isFinishing());
        assertEquals("registrationsuccess", login("13800000001", "123456"));
    }
}
