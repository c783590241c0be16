/*
 * Robolectric tests check the followed products and shops screen and the browse history. The
 * follow screen keeps its fragments under the tags "product" and "shop" and marks the chosen tab
 * by text colour and an underline. The shop fragment's "type" argument follows the static
 * Constants.ShopFocusIsShowDefault, which ScreenTestBase resets to true before each test. Each
 * click is followed by idling the main looper so that fragment transactions commit before lookups
 * by tag.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Followed products and shops, and the browse history. */
@RunWith(RobolectricTestRunner.class)
public class FocusAndBrowseScreensTest extends ScreenTestBase {

    /**
     * Tabs are told apart only by their current text colour, so this reads it for a given title
     * view.
     */
    private static int color(ProductFocusActivity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void followedProductsAndShops() {
        ProductFocusActivity a = Robolectric.buildActivity(ProductFocusActivity.class).setup().get();
        // The right toggle stays hidden on the product tab and only appears once the shop tab is
        // chosen.
        assertEquals(View.GONE, a.findViewById(R.id.focus_title_right).getVisibility());
        assertEquals(a.getResources().getColor(R.color.shop_red), color(a, R.id.focus_title_good));
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("product").isVisible());
        a.findViewById(R.id.focus_title_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.focus_title_right).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.focus_title_shop_line).getVisibility());
        Fragment shop = a.getSupportFragmentManager().findFragmentByTag("shop");
        // The expected type comes from the switch itself, so the check holds whichever value the
        // switch starts with.
        String mode = Constants.ShopFocusIsShowDefault ? "type1" : "type2";
        assertEquals(mode, shop.getArguments().getString("type"));
        // the toggle switches the mode and puts a new shop fragment in place
        a.findViewById(R.id.focus_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shop2 = a.getSupportFragmentManager().findFragmentByTag("shop");
        // The toggle must add a new fragment instance whose type is the other one of type1 and
        // type2, not reuse the old fragment.
        assertNotSame(shop, shop2);
        assertEquals(mode.equals("type1") ? "type2" : "type1", shop2.getArguments().getString("type"));
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("product").isHidden());
    }

    @Test
    public void startedOnTheShopTab() {
        // An extra type of 1 opens on the shop tab, so the product fragment is never added and its
        // lookup gives null rather than a hidden fragment.
        ProductFocusActivity a = Robolectric.buildActivity(ProductFocusActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("product"));
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("shop").isVisible());
        assertEquals(a.getResources().getColor(R.color.detail_text_black), color(a, R.id.focus_title_good));
    }

    @Test
    public void browseHistory() {
        BrowseActivity a = Robolectric.buildActivity(BrowseActivity.class).setup().get();
        SwipeMenuListView lv = a.findViewById(R.id.xlv_browse);
        assertEquals(11, lv.getAdapter().getCount());
        // The list is measured and laid out at 480 by 2000 so that it creates row views; without
        // layout getChildAt(0) would find no row.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        // the row's slide menu holds the one delete button
        ViewGroup row = (ViewGroup) lv.getChildAt(0);
        TextView delete = (TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        assertEquals("茅台", ((TextView) row.findViewById(R.id.browse_title)).getText().toString());
        delete.performClick();
        // Deleting one of the 11 rows leaves 10. The title's right text then clears the rest,
        // leaving 0.
        assertEquals(10, lv.getAdapter().getCount());
        a.findViewById(R.id.title_right_tv).performClick();
        assertEquals(0, ((ListView) lv).getAdapter().getCount());
    }
}
