/*
 * Walks the account info flows under Robolectric: certification from a mobile number through a
 * code check to real-name entry, choosing a sex, and setting the pay password either straight from
 * the mobile screen or after rebinding a bank card. Each flow starts from an activity built with
 * an intent extra that selects its mode. It then follows the activities that screen starts through
 * next, checking toasts, masked text, visibility and finish state. On the bank card path the test
 * delivers activity results by hand with receiveResult, so a cancelled and a successful
 * verification are checked against the same request.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Certification, sex, and the pay password (from the identity check or a bank card). */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoScreensTest extends ScreenTestBase {

    /**
     * Builds the mobile input screen in the mode given by type, where 1 leads to certification and
     * 2 to the pay password screen in these tests, and types the number before returning the
     * screen.
     */
    private static InputMobileActivity inputMobile(int type, String mobile) {
        InputMobileActivity a = Robolectric.buildActivity(InputMobileActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        type(a, R.id.input_mobile, mobile);
        return a;
    }

    @Test
    public void certification() throws Exception {
        InputMobileActivity in = inputMobile(1, "13800000001");
        in.findViewById(R.id.input_mobile_next_btn).performClick();
        assertTrue(in.isFinishing());
        AccountCertificationActivity c = next(in, AccountCertificationActivity.class);
        // The bound number is masked to its first three and last three digits with five stars
        // between.
        assertEquals("138*****001", text(c, R.id.account_bind_mobile_certification));
        type(c, R.id.verification_code, "123456");
        // Any six-digit code makes next clickable, but the screen still compares it against the
        // code it sent.
        assertTrue(c.findViewById(R.id.next_btn).isClickable());
        // no code was sent yet: 下一步 is refused
        c.findViewById(R.id.next_btn).performClick();
        assertEquals("请输入正确的验证码", toast());
        assertFalse(c.isFinishing());
        c.findViewById(R.id.again_get_verification_code).performClick();
        // The sent code lands in the private sendCode field once the request answers, so idleUntil
        // waits for it to be set before typing it back.
        idleUntil(() -> ReflectionHelpers.getField(c, "sendCode") != null);
        type(c, R.id.verification_code, ReflectionHelpers.getField(c, "sendCode"));
        c.findViewById(R.id.next_btn).performClick();

        TrueNameCertificationActivity t = next(c, TrueNameCertificationActivity.class);
        assertEquals("实名认证成功后不可修改，请谨慎填写。", text(t, R.id.certification_description));
        type(t, R.id.true_name, "张三");
        type(t, R.id.id_number, "110101199001011234");
        t.findViewById(R.id.true_name_certification_finish).performClick();
        // Finishing starts a second certification screen in its done state, which shows the name
        // read-only, hides the finish button and saves the state in SpUtils.
        TrueNameCertificationActivity done = next(t, TrueNameCertificationActivity.class);
        assertEquals("你已通过实名认证", text(done, R.id.certification_description));
        assertEquals("张三", text(done, R.id.true_name));
        assertFalse(done.findViewById(R.id.true_name).isFocusable());
        assertEquals(View.GONE, done.findViewById(R.id.true_name_certification_finish).getVisibility());
        assertEquals("已认证", new SpUtils(done).getMessString("certificationState"));
    }

    @Test
    public void changeSex() {
        ModifyAccountSexName a = Robolectric.buildActivity(ModifyAccountSexName.class,
                new Intent().putExtra("sex", "女")).setup().get();
        // The sex extra decides which tick is visible; picking the third option returns it as
        // select_sex with RESULT_OK and closes the screen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sex_woman_select).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.sex_man_select).getVisibility());
        a.findViewById(R.id.rl_sex_else_select).performClick();
        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertEquals("保密", s.getResultIntent().getStringExtra("select_sex"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingThePayPassword() {
        InputMobileActivity in = inputMobile(2, "13800000002");
        in.findViewById(R.id.input_mobile_next_btn).performClick();
        SettingPayPasswordActivity p = next(in, SettingPayPasswordActivity.class);
        assertEquals("138*****002", text(p, R.id.setting_login_password_mobile));
        // Reached in mode 2 from the mobile screen, this screen shows the wallet section and its
        // prompt; on the bank card path below, the same screen hides that section and shows
        // another prompt.
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_wallet_setting_paypassword).getVisibility());
        assertEquals("请设置你的钱包支付密码", text(p, R.id.wallet_setting_paypassword_text));
        p.findViewById(R.id.settingpsd_get_verification_code).performClick();
        // Requesting a code disables the button at once, before any answer arrives.
        assertFalse(p.findViewById(R.id.settingpsd_get_verification_code).isEnabled());
        type(p, R.id.setting_pay_password, "123456");
        type(p, R.id.sure_pay_password, "123456");
        // Matching passwords finish this screen and open the success screen, whose button only
        // closes it.
        p.findViewById(R.id.setting_pay_password_finish).performClick();
        assertTrue(p.isFinishing());
        SettingPayPasswordSuccessActivity ok = next(p, SettingPayPasswordSuccessActivity.class);
        ok.findViewById(R.id.setting_pay_password_success_finish).performClick();
        assertTrue(ok.isFinishing());
    }

    @Test
    public void bankCardThenPayPasswordAndWhatTheCodeChecks() {
        InputMobileActivity in = inputMobile(1, "1380000");
        // A seven-digit number is too short, so next stays unclickable.
        assertFalse(in.findViewById(R.id.input_mobile_next_btn).isClickable());

        PayManageActivity pay = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        pay.findViewById(R.id.forget_pay_password).performClick();
        ChooseBankActivity c = next(pay, ChooseBankActivity.class);
        assertEquals("重新绑定银行卡找回", text(c, R.id.choose_bank_text));
        ListView banks = c.findViewById(R.id.banks_list);
        // Row 0's own view is passed to performItemClick so the listener gets a real row view,
        // unlike the null view used in the other tests.
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        BanksInfoActivity b = next(c, BanksInfoActivity.class);
        type(b, R.id.edit_bank_store_mobile, "13800000003");
        b.findViewById(R.id.banks_info_next_btn).performClick();
        assertEquals("请先同意协议", toast());
        // getNextStartedActivity consumes the queued intent, so null here shows that the refusal
        // without the protocol started nothing.
        assertNull(shadowOf(b).getNextStartedActivity());
        b.findViewById(R.id.agree_protocol_img).performClick();
        assertTrue(b.findViewById(R.id.banks_info_next_btn).isSelected());
        type(b, R.id.edit_bank_store_mobile, "1380000");
        // Once the protocol is agreed, a short bank mobile is rejected with a toast and the field
        // is emptied.
        b.findViewById(R.id.banks_info_next_btn).performClick();
        assertEquals("请输入正确手机号码", toast());
        assertEquals("", text(b, R.id.edit_bank_store_mobile));
        type(b, R.id.edit_bank_store_mobile, "13800000003");
        b.findViewById(R.id.banks_info_next_btn).performClick();
        // peek leaves the started-for-result intent queued, so next can still take the
        // verification screen while verify is kept to send results back to b by hand.
        Intent verify = shadowOf(b).peekNextStartedActivityForResult().intent;
        VerificationPhoneActivity v = next(b, VerificationPhoneActivity.class);
        assertEquals("138*****003", text(v, R.id.verification_phone));
        // backing out of the verification binds nothing
        shadowOf(b).receiveResult(verify, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(b).getNextStartedActivity());
        v.findViewById(R.id.verification_phone_next_btn).performClick();
        assertTrue(v.isFinishing());

        // The result code the verification screen set before finishing is delivered back, which
        // binds the card and opens the pay password screen in its bank card mode.
        shadowOf(b).receiveResult(verify, shadowOf(v).getResultCode(), null);
        assertEquals("绑定成功", toast());
        SettingPayPasswordActivity p = next(b, SettingPayPasswordActivity.class);
        assertEquals(View.GONE, p.findViewById(R.id.ll_wallet_setting_paypassword).getVisibility());
        assertEquals("设置支付密码可以保障您的账户安全", text(p, R.id.wallet_setting_paypassword_text));
        type(p, R.id.setting_pay_password, "123456");
        type(p, R.id.sure_pay_password, "123457");
        p.findViewById(R.id.setting_pay_password_finish).performClick();
        assertEquals("前后密码不一致，请重新设置", toast());
        // A mismatch clears only the confirmation field, which leaves finish unclickable until the
        // confirmation is typed again.
        assertEquals("", text(p, R.id.sure_pay_password));
        assertFalse(p.findViewById(R.id.setting_pay_password_finish).isClickable());
        assertFalse(p.isFinishing());
    }
}
