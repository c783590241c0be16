/*
 * Drives the gesture-lock and pay-password screens under Robolectric, feeding them real touch
 * events and the results their for-result screens hand back. The helpers draw lock patterns by
 * turning grid indices into pixel centres on a laid-out lock view, and checkPayPassword moves a
 * verify-mode pay-password screen on to the gesture-setting screen it starts. Each flow is a
 * chain: a screen starts another for a result, the test builds that screen from the intent it was
 * given, then passes result codes back with receiveResult in reverse order. Shared state lives in
 * the static Constants.IS_OPEN flag, in SpUtils storage and in the stored pattern read by
 * LockUtil.getPwd.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.widget.CustomLockView;
import com.drasalin.xiaoniu.widget.gesturePassword.LockUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The gesture lock (set, check, change) and the pay password behind it. */
@RunWith(RobolectricTestRunner.class)
public class GestureAndPayPasswordScreensTest extends ScreenTestBase {

    /**
     * Uses the current uptime as both down time and event time, with meta state 0, and dispatches
     * the event straight to the view so its own touch handling runs.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Draws POINTS (0 to 8, row by row) on a 300-pixel lock. */
    private static void draw(Activity a, int lock, int... points) {
        // The lock is measured and laid out at exactly 300 by 300 pixels so the 100-pixel cell
        // centres used below fall inside it.
        CustomLockView v = a.findViewById(lock);
        v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 300, 300);
        for (int i = 0; i < points.length; i++) {
            // Point p sits in column p % 3 and row p / 3, with centre (50 + column * 100, 50 + row
            // * 100); point 5, for example, lands at (250, 150). The first point presses down and
            // later points move.
            touch(v, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50 + points[i] % 3 * 100, 50 + points[i] / 3 * 100);
        }
        // The finger lifts at the last point's centre to end the pattern; an empty POINTS array
        // would index -1 here and throw.
        touch(v, MotionEvent.ACTION_UP, 50 + points[points.length - 1] % 3 * 100, 50 + points[points.length - 1] / 3 * 100);
    }

    private static void tap(View v) {
        // A 100 by 50 layout gives the view bounds that contain (50, 25), the centre where the
        // down and up pair lands, so the tap reaches the view as touch events rather than through
        // performClick.
        v.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 100, 50);
        touch(v, MotionEvent.ACTION_DOWN, 50, 25);
        touch(v, MotionEvent.ACTION_UP, 50, 25);
    }

    /** Checks the pay password on a type-1 ModifyPayPasswordActivity; answers the gesture screen it then asks for. */
    private static Intent checkPayPassword(ModifyPayPasswordActivity v, String password) throws Exception {
        // Clears the application's record of started activities so the wait below succeeds only on
        // a start caused by this click, not one left by an earlier screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        type(v, R.id.modify_pay_password_old, password);
        v.findViewById(R.id.modify_pay_password_btn).performClick();
        // The check is answered asynchronously, so this polls until a for-result start is
        // recorded; peeking leaves it queued for the next line to take.
        idleUntil(() -> shadowOf(v).peekNextStartedActivityForResult() != null);
        Intent i = shadowOf(v).getNextStartedActivityForResult().intent;
        // A correct pay password leads to the gesture-setting screen; a wrong one starts nothing,
        // as payPasswordRefusesWhatItChecks shows.
        assertEquals(SettingGesturePwdActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void setAndCheckAGestureLockThenChangeThePayPassword() throws Exception {
        login("13800000002", "123456");
        // The static flag is cleared so the payment management screen opens with the gesture lock
        // off and the modify-gesture row hidden.
        Constants.IS_OPEN = false;
        PayManageActivity p = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        assertEquals(View.GONE, p.findViewById(R.id.modify_gesture_password).getVisibility());
        // Turning the switch on starts the pay-password check for a result; the test keeps that
        // intent and later builds the check screen from it.
        tap(p.findViewById(R.id.gesture_password_switch));
        Intent open = shadowOf(p).getNextStartedActivityForResult().intent;
        // A cancelled result is fed back first; a second screen built afterwards still hides the
        // row, so nothing was stored.
        shadowOf(p).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertFalse("a cancelled setup keeps nothing", Constants.IS_OPEN);
        PayManageActivity cancelled = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        assertEquals(View.GONE, cancelled.findViewById(R.id.modify_gesture_password).getVisibility());
        // Built from the switch's own intent, the screen opens in verify mode: its title asks to
        // verify the pay password and the new-password fields are hidden.
        ModifyPayPasswordActivity v = Robolectric.buildActivity(ModifyPayPasswordActivity.class, open).setup().get();
        assertEquals("验证支付密码", text(v, R.id.title_middle));
        assertEquals(View.GONE, v.findViewById(R.id.modify_pay_password_new_layout).getVisibility());
        Intent set = checkPayPassword(v, "123456");

        SettingGesturePwdActivity s = Robolectric.buildActivity(SettingGesturePwdActivity.class, set).setup().get();
        assertEquals("设置手势密码", text(s, R.id.title_middle));
        // Points 0, 1, 2, 5, 8 run along the top row and down the right column. The first drawing
        // only asks for a repeat; the second, matching one stores the pattern in drawing order and
        // finishes.
        draw(s, R.id.setting_gesture_lock, 0, 1, 2, 5, 8);
        assertEquals("请再次绘制手势密码", text(s, R.id.setting_gesture_tip));
        draw(s, R.id.setting_gesture_lock, 0, 1, 2, 5, 8);
        assertTrue(s.isFinishing());
        assertEquals("手势密码设置成功", toast());
        assertArrayEquals(new int[]{0, 1, 2, 5, 8}, LockUtil.getPwd(s));
        // Results go back in reverse order of the starts, from the gesture screen to the
        // pay-password screen and then to payment management. That screen then shows the row,
        // shows a success toast and sets IS_OPEN.
        shadowOf(v).receiveResult(set, shadowOf(s).getResultCode(), null);
        assertTrue(v.isFinishing());
        shadowOf(p).receiveResult(open, shadowOf(v).getResultCode(), null);
        assertEquals(View.VISIBLE, p.findViewById(R.id.modify_gesture_password).getVisibility());
        assertEquals("手势密码开启成功", toast());
        assertTrue(Constants.IS_OPEN);
        Constants.IS_OPEN = false; // a new start keeps the choice
        PayManageActivity restarted = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        // The row is visible although IS_OPEN was cleared, so on a new start the enabled state is
        // read from storage; the last test gets the same effect by setting openGesturePwd in
        // SpUtils.
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.modify_gesture_password).getVisibility());

        // Changing the gesture first requires the current one on the lock screen: 0, 1, 2 is wrong
        // and leaves three tries, while the stored 0, 1, 2, 5, 8 is accepted.
        p.findViewById(R.id.modify_gesture_password).performClick();
        LoginLockActivity l = next(p, LoginLockActivity.class);
        draw(l, R.id.cl, 0, 1, 2);
        assertEquals("密码错误，还可以再输入3次", text(l, R.id.tvWarn));
        draw(l, R.id.cl, 0, 1, 2, 5, 8);
        assertTrue(l.isFinishing());
        // The old pattern is already cleared once the lock screen accepts it, before any new one
        // is drawn.
        assertEquals(0, LockUtil.getPwd(l).length);
        SettingGesturePwdActivity change = next(l, SettingGesturePwdActivity.class);
        assertEquals("修改手势密码", text(change, R.id.title_middle));
        // Drawn twice in change mode, 6, 4, 2, 5 is stored as the new pattern; 6 to 2 runs along
        // the rising diagonal through 4.
        draw(change, R.id.setting_gesture_lock, 6, 4, 2, 5);
        draw(change, R.id.setting_gesture_lock, 6, 4, 2, 5);
        assertArrayEquals(new int[]{6, 4, 2, 5}, LockUtil.getPwd(change));

        // Changing the pay password needs the old one and the new one twice; the screen finishes
        // only after the server accepts, hence the wait.
        p.findViewById(R.id.modify_pay_password).performClick();
        ModifyPayPasswordActivity m = next(p, ModifyPayPasswordActivity.class);
        assertEquals("修改支付密码", text(m, R.id.title_middle));
        type(m, R.id.modify_pay_password_old, "123456");
        type(m, R.id.modify_pay_password_new, "654321");
        type(m, R.id.modify_pay_password_sure, "654321");
        m.findViewById(R.id.modify_pay_password_btn).performClick();
        idleUntil(m::isFinishing);
        assertEquals("修改支付密码成功", toast());
        // A new verify screen built from the first intent accepts 654321, which shows the change
        // held.
        ModifyPayPasswordActivity again = Robolectric.buildActivity(ModifyPayPasswordActivity.class, open).setup().get();
        checkPayPassword(again, "654321");
    }

    @Test
    public void payPasswordRefusesWhatItChecks() throws Exception {
        login("13800000003", "123456");
        // Without a type extra the screen opens in change mode; a click with every field empty
        // asks for the old pay password first.
        ModifyPayPasswordActivity m = Robolectric.buildActivity(ModifyPayPasswordActivity.class).setup().get();
        m.findViewById(R.id.modify_pay_password_btn).performClick();
        assertEquals("请输入原支付密码", toast());
        type(m, R.id.modify_pay_password_old, "123456");
        type(m, R.id.modify_pay_password_new, "654321");
        // 654321 against 654322 is refused locally, before any request, and the new-password field
        // is emptied.
        type(m, R.id.modify_pay_password_sure, "654322");
        m.findViewById(R.id.modify_pay_password_btn).performClick();
        assertEquals("前后密码不一致，请重新设置", toast());
        assertEquals("", text(m, R.id.modify_pay_password_new));
        // All three fields are typed again. 111111 is wrong for this account, so the server's
        // refusal arrives later as a toast, the old field is emptied and the screen stays open.
        type(m, R.id.modify_pay_password_old, "111111");
        type(m, R.id.modify_pay_password_new, "654321");
        type(m, R.id.modify_pay_password_sure, "654321");
        m.findViewById(R.id.modify_pay_password_btn).performClick();
        idleUntil(() -> "原支付密码不正确".equals(toast()));
        assertEquals("", text(m, R.id.modify_pay_password_old));
        assertFalse(m.isFinishing());

        // Type 1 is the verify mode that the gesture flows use: one field with its own empty
        // prompt, and after a wrong password no gesture-setting screen is started.
        ModifyPayPasswordActivity check = Robolectric.buildActivity(ModifyPayPasswordActivity.class, new Intent().putExtra("type", 1)).setup().get();
        check.findViewById(R.id.modify_pay_password_btn).performClick();
        assertEquals("请输入支付密码", toast());
        type(check, R.id.modify_pay_password_old, "000000");
        check.findViewById(R.id.modify_pay_password_btn).performClick();
        idleUntil(() -> "支付密码不正确".equals(toast()));
        assertNull(shadowOf(check).getNextStartedActivityForResult());
    }

    @Test
    public void gestureDrawingAndLockRules() throws Exception {
        // Drawing needs no login. After a mismatch the next drawing counts as a first again, and
        // only the one after it, if it matches, finishes and stores 0, 4, 8, 6.
        SettingGesturePwdActivity s = Robolectric.buildActivity(SettingGesturePwdActivity.class).setup().get();
        draw(s, R.id.setting_gesture_lock, 0, 4, 8, 7);
        draw(s, R.id.setting_gesture_lock, 0, 4, 8, 6);
        assertEquals("两次绘制不一致，请重新绘制", text(s, R.id.setting_gesture_tip));
        draw(s, R.id.setting_gesture_lock, 0, 4, 8, 6);
        assertFalse("a mismatch starts over", s.isFinishing());
        draw(s, R.id.setting_gesture_lock, 0, 4, 8, 6);
        assertTrue(s.isFinishing());

        LoginLockActivity l = Robolectric.buildActivity(LoginLockActivity.class).setup().get();
        // Pattern 1, 2, 3 is wrong (cell 3 is the left cell of the middle row); each of the first
        // three wrong tries counts the remaining tries down from 3 to 1.
        for (int left = 3; left > 0; left--) {
            draw(l, R.id.cl, 1, 2, 3);
            assertEquals("密码错误，还可以再输入" + left + "次", text(l, R.id.tvWarn));
        }
        // The fourth wrong try locks: the lock view is disabled and islock is stored as true.
        draw(l, R.id.cl, 1, 2, 3);
        assertEquals("多次输入错误,请10分钟后再试", text(l, R.id.tvWarn));
        assertFalse(l.findViewById(R.id.cl).isEnabled());
        SpUtils sp = new SpUtils(RuntimeEnvironment.getApplication());
        assertTrue(sp.getMessBoolean("islock", false));
        // A new lock screen reads the stored lock and stays disabled.
        LoginLockActivity locked = Robolectric.buildActivity(LoginLockActivity.class).setup().get();
        assertFalse(locked.findViewById(R.id.cl).isEnabled());
        assertEquals("多次输入错误,请10分钟后再试", text(locked, R.id.tvWarn));
        // Moving the stored time of the wrong try back 11 minutes passes the 10-minute wait, so
        // the next screen enables the lock again and stores islock as false.
        sp.addMess("wrongTime", System.currentTimeMillis() - 11 * 60 * 1000);
        LoginLockActivity later = Robolectric.buildActivity(LoginLockActivity.class).setup().get();
        assertTrue(later.findViewById(R.id.cl).isEnabled());
        assertFalse(sp.getMessBoolean("islock", true));
        // On an unlocked screen the right pattern goes on to the wallet.
        draw(later, R.id.cl, 0, 4, 8, 6);
        assertEquals(MyWalletActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

        // Confirming the latest alert dialog starts the pay-password check in verify mode (type 1)
        // for a result, which is delivered below to the first lock screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent forget = shadowOf(l).getNextStartedActivityForResult().intent;
        assertEquals(ModifyPayPasswordActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals(1, forget.getIntExtra("type", 0));
        // backing out of the reset keeps the gesture
        shadowOf(l).receiveResult(forget, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new int[]{0, 4, 8, 6}, LockUtil.getPwd(l));
        // the gesture goes once the pay password is checked
        login("13800000002", "123456");
        // This test has not logged in until now, so it logs in first. Passing the check built from
        // the forget intent clears the stored gesture at once, before the lock screen gets its
        // result.
        checkPayPassword(Robolectric.buildActivity(ModifyPayPasswordActivity.class, forget).setup().get(), "123456");
        assertEquals(0, LockUtil.getPwd(l).length);
        // Given RESULT_OK, the lock screen finishes, shows a success toast and clears islock.
        shadowOf(l).receiveResult(forget, Activity.RESULT_OK, null);
        assertTrue(l.isFinishing());
        assertEquals("修改手势密码成功", toast());
        assertFalse(sp.getMessBoolean("islock", true));

        // Cleared so the null check below can see only starts made by the next screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LoginLockActivity none = Robolectric.buildActivity(LoginLockActivity.class).setup().get();
        // With no stored gesture, any pattern starts nothing.
        draw(none, R.id.cl, 0, 4, 8, 6);
        assertNull("no gesture: the lock is not set up", shadowOf(none).getNextStartedActivity());
        // On this screen the forget link starts the type-1 check directly, with no dialog first.
        none.findViewById(R.id.forget_gesture_pwd).performClick();
        assertEquals(1, shadowOf(none).getNextStartedActivityForResult().intent.getIntExtra("type", 0));

        // Storing openGesturePwd as true makes payment management show the row without going
        // through setup; tapping the switch then turns the lock off, hides the row and shows a
        // toast.
        new SpUtils(RuntimeEnvironment.getApplication()).addMess("openGesturePwd", true);
        PayManageActivity p = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        assertEquals(View.VISIBLE, p.findViewById(R.id.modify_gesture_password).getVisibility());
        tap(p.findViewById(R.id.gesture_password_switch));
        assertFalse(Constants.IS_OPEN);
        assertEquals(View.GONE, p.findViewById(R.id.modify_gesture_password).getVisibility());
        assertEquals("关闭手势密码", toast());
    }
}
