/*
 * Checks the seller's guarantee, phone binding and credit introduction screens under Robolectric,
 * with no login or server. Both guarantee screens go through pickOne: a six-cell grid where a
 * picked cell shows its check mark, clears the one before and selects the confirm button. The
 * phone screen is tried with the accepted code and with a wrong one, and the introduction text is
 * checked for its coloured highlights.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The seller's business, delivery, phone and credit pages, as the credit identification screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class SellerLeafScreensTest {

    /**
     * A GridView has no children until measured and laid out, so each call forces a 480-pixel-wide
     * layout with unbounded height. It then takes child i and clicks it with position and id both
     * set to i.
     */
    private static View cell(GridView g, int i) {
        g.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        g.layout(0, 0, 480, g.getMeasuredHeight());
        View v = g.getChildAt(i);
        g.performItemClick(v, i, i);
        return v;
    }

    /**
     * Picking cell 0 and then cell 2 proves the choice is single: cell 0's mark turns invisible
     * once cell 2's shows. The confirm button stays unselected until the first pick.
     */
    private static void pickOne(Activity a, int grid, int button, String first) {
        GridView g = a.findViewById(grid);
        assertEquals(6, g.getAdapter().getCount());
        assertFalse(a.findViewById(button).isSelected());
        View c0 = cell(g, 0);
        assertEquals(first, ((TextView) c0.findViewById(R.id.time_deliver)).getText().toString());
        assertEquals(View.VISIBLE, c0.findViewById(R.id.deliver_ensure_check).getVisibility());
        assertTrue(a.findViewById(button).isSelected());
        View c2 = cell(g, 2);
        assertEquals(View.INVISIBLE, c0.findViewById(R.id.deliver_ensure_check).getVisibility());
        assertEquals(View.VISIBLE, c2.findViewById(R.id.deliver_ensure_check).getVisibility());
    }

    @Test
    public void businessGuarantee() {
        BusinessBaoActivity a = Robolectric.buildActivity(BusinessBaoActivity.class).setup().get();
        pickOne(a, R.id.bao_deliver_time_tabulation, R.id.business_bao_btn, "1000(元)");
        // With a cell chosen, confirming closes the screen and toasts the service being opened.
        a.findViewById(R.id.business_bao_btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals("开通买卖保服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliveryGuarantee() {
        DeliverEnsureActivity a = Robolectric.buildActivity(DeliverEnsureActivity.class).setup().get();
        pickOne(a, R.id.deliver_time_tabulation, R.id.deliver_ensure_btn, "24小时发货");
        a.findViewById(R.id.deliver_ensure_btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals("开通发货保障", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneCheck() {
        PhoneTestifyActivity a = Robolectric.buildActivity(PhoneTestifyActivity.class).setup().get();
        TextView code = a.findViewById(R.id.phone_testifty_get_verification_code);
        // Asking for a code disables the link.
        code.performClick();
        assertFalse(code.isEnabled());
        EditText et = a.findViewById(R.id.phone_testifty_verification);
        // Typing the code changes the button's label before any click.
        et.setText("123456");
        assertEquals("验证成功", ((TextView) a.findViewById(R.id.phone_testifty_btn)).getText().toString());
        a.findViewById(R.id.phone_testifty_btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeIsCleared() {
        PhoneTestifyActivity a = Robolectric.buildActivity(PhoneTestifyActivity.class).setup().get();
        EditText et = a.findViewById(R.id.phone_testifty_verification);
        // A code other than the accepted one fails: the screen stays open, the field is emptied,
        // and the button goes back to unselected with its first label.
        et.setText("654321");
        a.findViewById(R.id.phone_testifty_btn).performClick();
        assertFalse(a.isFinishing());
        assertEquals("验证码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", et.getText().toString());
        assertFalse(a.findViewById(R.id.phone_testifty_btn).isSelected());
        assertEquals("进行验证", ((TextView) a.findViewById(R.id.phone_testifty_btn)).getText().toString());
    }

    @Test
    public void creditIntroduction() {
        CreditTongIntroduceActivity a = Robolectric.buildActivity(CreditTongIntroduceActivity.class).setup().get();
        TextView t = a.findViewById(R.id.credit_tong_text_introduce);
        Spanned s = (Spanned) t.getText();
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // occurrences even at the end of the text. For example, "a信用通b信用通" splits into "a", "b"
        // and "" (3 pieces, 2 occurrences). The span count must equal that, so each occurrence is
        // coloured exactly once.
        assertEquals(s.toString().split("信用通", -1).length - 1, spans.length);
        assertTrue(spans.length > 1);
        for (ForegroundColorSpan sp : spans) {
            assertEquals("信用通", s.subSequence(s.getSpanStart(sp), s.getSpanEnd(sp)).toString());
            // The colour is compared as ARGB with full opacity.
            assertEquals(0xffe32220, sp.getForegroundColor());
        }
    }
}
