/*
 * Drives the registration, login and logout screens with Robolectric: it taps views by ID, idles
 * the main looper, and reads the toast each step shows. Registration starts on
 * RegisterChooseAccountActivity and asks the server for a code. It then reads the code the screen
 * keeps in its sendCode field by reflection and types both passwords. The member path goes on to
 * RegisterDetailsActivity, where each tap meets one more check until three photos are answered
 * through the album and crop intents. Login runs LoginActivity on its own or as the home screen
 * starts it for a result, and each phone number the server holds leads to its own toast and next
 * screen.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Registering, logging in (also where a screen asks for it) and out. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryScreensTest extends ScreenTestBase {

    /**
     * Idling after the click runs the work the click posted before the caller reads the screen;
     * steps that wait for a server answer follow this with idleUntil.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a photo from the album for the button ID, as the album and the crop screen answer. */
    private static void photo(RegisterDetailsActivity d, int id) {
        // The tap opens a choice dialog, and list position 1 is the album entry; after the idle
        // the screen has started the picker intent read next.
        tap(d, id);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(d).getNextStartedActivity();
        // The picker is answered with a content URI, which must make the screen start the crop
        // action; the crop is then answered with a 20 by 20 bitmap under the extra "data".
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(d).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(d).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }

    /**
     * kind is a button ID on the choose-account screen; the wait ends on either the sent toast or
     * the phone-taken toast, so the same helper also serves the taken-phone case.
     */
    private static RegisterActivity registerWithCode(int kind, String mobile) throws Exception {
        RegisterChooseAccountActivity c = Robolectric.buildActivity(RegisterChooseAccountActivity.class).setup().get();
        tap(c, kind);
        RegisterActivity r = next(c, RegisterActivity.class);
        type(r, R.id.edit_register_phone, mobile);
        tap(r, R.id.register_get_verification_btn);
        idleUntil(() -> "已发送".equals(toast()) || "手机号已注册!".equals(toast()));
        return r;
    }

    /**
     * The code is read from the screen's own field, so the right code can be typed without any
     * message being delivered.
     */
    private static String code(RegisterActivity r) {
        return ReflectionHelpers.getField(r, "sendCode");
    }

    /**
     * Both password fields get the same value; a case that wants a mismatch changes the confirm
     * field afterwards.
     */
    private static void fill(RegisterActivity r, String code) {
        type(r, R.id.edit_register_verification, code);
        type(r, R.id.edit_register_setting_pwd, "654321");
        type(r, R.id.edit_register_sure_pwd, "654321");
    }

    @Test
    public void registerAMember() throws Exception {
        // The buy button leads to the member path, whose next button opens the details screen once
        // code and passwords are filled.
        RegisterActivity r = registerWithCode(R.id.register_buy_btn, "13900000009");
        assertEquals("请认真填写，卖家配送时会及时联系您!", ((TextView) r.findViewById(R.id.register_write_phone_aim)).getText().toString());
        fill(r, code(r));
        assertTrue(r.findViewById(R.id.register_next_btn).isEnabled());
        tap(r, R.id.register_next_btn);
        RegisterDetailsActivity d = next(r, RegisterDetailsActivity.class);
        Spinner kind = d.findViewById(R.id.spinner_register_company_properties);
        // The company-kind spinner gets its adapter only after a load, so the wait comes before
        // any field on this screen is used.
        idleUntil(() -> kind.getAdapter() != null);
        type(d, R.id.edit_register_name, "王五");
        tap(d, R.id.atonce_register);
        // The details screen checks in a fixed order: region, then company kind, then photos; each
        // later tap meets one more check so that the next message appears.
        assertEquals("请选择省市", toast());
        Spinner province = d.findViewById(R.id.provinces_spinner);
        // Each spinner is set and the looper idled before the next one, so that the previous
        // selection's listener has run; position 0 is left as the unselected entry.
        province.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) d.findViewById(R.id.citys_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) d.findViewById(R.id.districts_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(d, R.id.edit_register_shops_address, "建设路1号");
        type(d, R.id.edit_register_shops_name, "王五商行");
        tap(d, R.id.atonce_register);
        assertEquals("选择公司属性", toast());
        kind.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(d, R.id.atonce_register);
        assertEquals("照片不能为空，请选择照片", toast());
        photo(d, R.id.business_license_btn);
        photo(d, R.id.id_positive_btn);
        photo(d, R.id.id_reverse_btn);
        tap(d, R.id.atonce_register);
        // Submitting goes to the server, so the wait is for the success screen's intent to be
        // queued rather than for a fixed time.
        idleUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals("信息提交成功，请等待审核", toast());
        RegisterSuccessActivity ok = next(d, RegisterSuccessActivity.class);
        // Leaving the success screen by back gives RESULT_OK to the screen that started it.
        ok.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        // The new member account is under review, so logging in with it returns the waiting state
        // instead of success.
        assertEquals("waiting", login("13900000009", "654321"));
    }

    @Test
    public void aGroupBuyerRegistersAtOnce() throws Exception {
        // The group path has no details step: its next button reads register-now, and the tap
        // submits and closes the screen.
        RegisterActivity r = registerWithCode(R.id.register_group_btn, "13900000008");
        assertEquals("立即注册", ((TextView) r.findViewById(R.id.register_next_btn)).getText().toString());
        fill(r, code(r));
        tap(r, R.id.register_next_btn);
        idleUntil(r::isFinishing);
        assertEquals("注册成功", toast());
        assertEquals("registrationsuccess", login("13900000008", "654321"));
    }

    @Test
    public void registerRefusesAWrongCodeMismatchedPasswordsAndATakenPhone() throws Exception {
        RegisterActivity r = registerWithCode(R.id.register_sell_btn, "13900000009");
        // Picks a code that surely differs from the kept one, whichever six digits it is.
        fill(r, "000000".equals(code(r)) ? "111111" : "000000");
        tap(r, R.id.register_next_btn);
        assertEquals("请输入正确的验证码", toast());
        // With the right code the password check comes next; 654320 is one digit off the 654321
        // set by fill.
        type(r, R.id.edit_register_verification, code(r));
        type(r, R.id.edit_register_sure_pwd, "654320");
        tap(r, R.id.register_next_btn);
        assertEquals("密码设置不一致，请重新设置", toast());
        // After the mismatch the next button stays disabled.
        assertFalse(r.findViewById(R.id.register_next_btn).isEnabled());
        // 13800000002 already has an account, so the code request ends on the phone-taken toast.
        registerWithCode(R.id.register_buy_btn, "13800000002");
        assertEquals("手机号已注册!", toast());
    }

    /**
     * A fresh login screen per call means each attempt starts with its own fields; callers wait
     * for the toast when the answer comes from the server.
     */
    private static LoginActivity loginWith(Intent intent, String mobile, String password) throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(l, R.id.edit_login_account, mobile);
        type(l, R.id.edit_login_account_pwd, password);
        tap(l, R.id.buyer_sure_login_btn);
        return l;
    }

    @Test
    public void logInWhereTheHomeAsksAndOutInTheSettings() throws Exception {
        // The title's right button starts login for a result; that intent is replayed into a login
        // screen of its own, and its result code 100 is handed back to the home screen.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(m, R.id.title_right);
        ShadowActivity.IntentForResult asked = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        LoginActivity l = loginWith(asked.intent, "13800000001", "123456");
        idleUntil(l::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(100, shadowOf(l).getResultCode());
        shadowOf(m).receiveResult(asked.intent, 100, null);
        // Once result code 100 comes back, the home title shows the location 郑州市.
        assertEquals("郑州市", ((TextView) m.findViewById(R.id.title_left_location_tv)).getText().toString());

        // The settings entry sits in the self tab, so that tab is opened first.
        tap(m, R.id.main_self_bar);
        tap(m, R.id.setting);
        SettingActivity s = next(m, SettingActivity.class);
        tap(s, R.id.exit_login);
        // Logout waits on a confirm dialog; the positive button sends the request, and the login
        // flag is cleared once it succeeds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(s::isFinishing);
        assertEquals("退出登录成功", toast());
        assertFalse(new SpUtils(s).isLogin());
    }

    @Test
    public void loginRefusals() throws Exception {
        // One intent serves every attempt; the first three refusals come from checks on the screen
        // and show at once, the later ones need the server and are waited for.
        Intent i = new Intent();
        loginWith(i, "", "123456");
        assertEquals("请输入登录账号", toast());
        loginWith(i, "13800000001", "");
        assertEquals("请输入登录密码", toast());
        // Ten digits, one short of the eleven the screen requires.
        loginWith(i, "1380000000", "123456");
        assertEquals("手机号码不足11位", toast());
        loginWith(i, "13900000009", "123456");
        idleUntil(() -> "此手机号还没有注册".equals(toast()));
        LoginActivity l = loginWith(i, "13800000001", "654321");
        idleUntil(() -> "密码错误".equals(toast()));
        // A wrong password leaves the screen open for another try.
        assertFalse(l.isFinishing());
        loginWith(i, "13800000005", "123456");
        idleUntil(() -> "信息正在审核，请耐心等待".equals(toast()));
        // 13800000004 is a refused account: the screen sends it to the details screen titled for
        // completing the data and does not log it in.
        LoginActivity n = loginWith(i, "13800000004", "123456");
        idleUntil(() -> shadowOf(n).peekNextStartedActivity() != null);
        assertEquals("此号未通过审核，请完善资料", toast());
        RegisterDetailsActivity d = next(n, RegisterDetailsActivity.class);
        assertEquals("完善注册信息", ((TextView) d.findViewById(R.id.title_middle)).getText().toString());
        assertFalse(new SpUtils(n).isLogin());
    }
}
