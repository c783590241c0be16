/*
 * Robolectric tests follow a shop details screen to its card, licence and company information
 * screens, then load the debug shop page for a known and an unknown shop id. CompanyInfoActivity
 * switches fragments found by tag, so every click there is followed by idling the main looper
 * before fragments are looked up. ShopActivityDebug fills its views only after its shop has
 * loaded, so the test polls while advancing the clock.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** A shop's details, its card and licence, its company information; the other version of the shop page. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsScreensTest extends ScreenTestBase {

    /**
     * Runs every task due now on the main looper, so pending fragment transactions and dialog
     * callbacks take effect before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopDetailsCardAndCompanyInformation() {
        ShopDetailActivity d = Robolectric.buildActivity(ShopDetailActivity.class).setup().get();
        assertEquals("店铺详情", text(d, R.id.title_middle));
        // Focusing flips the label to the followed state at once.
        d.findViewById(R.id.shop_detail_focus).performClick();
        assertEquals("已关注", text(d, R.id.shop_detail_focus_tv));

        // One ShopCardActivity serves both card and licence. The QR code entry shows content1 and
        // hides the right title control; the sign query entry shows content2 instead.
        d.findViewById(R.id.shop_detail_qr_code_layout).performClick();
        ShopCardActivity card = next(d, ShopCardActivity.class);
        assertEquals("店铺名片", text(card, R.id.title_middle));
        assertEquals(View.VISIBLE, card.findViewById(R.id.shop_card_content1).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.shop_card_content2).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.title_right).getVisibility());

        d.findViewById(R.id.shop_detail_sign_query_layout).performClick();
        ShopCardActivity licence = next(d, ShopCardActivity.class);
        assertEquals("店铺执照", text(licence, R.id.title_middle));
        assertEquals(View.GONE, licence.findViewById(R.id.shop_card_content1).getVisibility());
        assertEquals(View.VISIBLE, licence.findViewById(R.id.shop_card_content2).getVisibility());
        // The enter button follows the text field: any text enables it, and clearing the field
        // disables it again.
        View enter = licence.findViewById(R.id.shop_card_enter_btn);
        assertFalse(enter.isEnabled());
        ((EditText) licence.findViewById(R.id.shop_card_et)).setText("ab12");
        assertTrue(enter.isEnabled());
        ((EditText) licence.findViewById(R.id.shop_card_et)).setText("");
        assertFalse(enter.isEnabled());

        d.findViewById(R.id.shop_detail_company_enter_layout).performClick();
        CompanyInfoActivity c = next(d, CompanyInfoActivity.class);
        idle();
        assertEquals("公司信息", text(c, R.id.title_middle));
        // The basic fragment shows first, with its underline. The cert tab hides the fragment and
        // the underline and colours the cert label 0xFFE8393C.
        Fragment basic = c.getSupportFragmentManager().findFragmentByTag("basic");
        assertTrue(basic.isVisible());
        assertEquals(View.VISIBLE, c.findViewById(R.id.company_info_basic_line).getVisibility());
        c.findViewById(R.id.company_info_cert_layout).performClick();
        idle();
        assertTrue(c.getSupportFragmentManager().findFragmentByTag("cert").isVisible());
        assertFalse(basic.isVisible());
        assertEquals(View.GONE, c.findViewById(R.id.company_info_basic_line).getVisibility());
        assertEquals(0xFFE8393C, ((TextView) c.findViewById(R.id.company_info_cert_tv)).getCurrentTextColor());
        c.findViewById(R.id.company_info_basic_layout).performClick();
        idle();
        // Going back returns the same basic fragment instance, so fragments are kept and shown or
        // hidden, not recreated.
        assertSame(basic, c.getSupportFragmentManager().findFragmentByTag("basic"));
        assertTrue(basic.isVisible());

        // The call starts only after the dialog's positive button and an idle pass, as an
        // ACTION_CALL with a tel: URI.
        c.findViewById(R.id.company_info_phone_call_tv).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13333333333", dial.getDataString());

        // A second entry on the details screen also leads to CompanyInfoActivity.
        d.findViewById(R.id.shop_detail_comany_enter1).performClick();
        next(d, CompanyInfoActivity.class);
    }

    @Test
    public void theOtherShopPageShowsTheShopFromTheServer() throws Exception {
        Intent i = new Intent().putExtra("shop_id", "5a00000000000000005b0001");
        ShopActivityDebug s = Robolectric.buildActivity(ShopActivityDebug.class, i).setup().get();
        // Each poll advances the main looper clock by 100 ms so delayed posts run. Polling stops
        // once shop_name exists, since the views appear only after the shop has loaded.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return s.findViewById(R.id.shop_name) != null;
        });
        assertEquals("鲜果批发行", text(s, R.id.shop_name));
        assertEquals("2年", text(s, R.id.shop_credit_age));
        TabLayout tabs = s.findViewById(R.id.shop_tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("全部商品", text(tabs.getTabAt(1).getCustomView(), R.id.shop_tab_textview));
        // Whatever icon the toggle starts with, one click swaps grid and list icons and a second
        // click brings back the first.
        ImageView change = s.findViewById(R.id.shop_change_layout);
        int icon = shadowOf(change.getDrawable()).getCreatedFromResId();
        change.performClick();
        assertEquals(icon == R.mipmap.product_list_grid_icon ? R.mipmap.product_list_list_icon : R.mipmap.product_list_grid_icon,
                shadowOf(change.getDrawable()).getCreatedFromResId());
        change.performClick();
        assertEquals(icon, shadowOf(change.getDrawable()).getCreatedFromResId());

        // For an id with no shop behind it, a failure toast appears and connect_layout_failure
        // shows.
        ShopActivityDebug none = Robolectric.buildActivity(ShopActivityDebug.class, new Intent().putExtra("shop_id", "5a0000000000000000ffffff")).setup().get();
        idleUntil(() -> "店铺请求失败".equals(toast()));
        assertEquals(View.VISIBLE, none.findViewById(R.id.connect_layout_failure).getVisibility());
    }
}
