/*
 * A single Robolectric test checks the home tab of MainActivity after login. It waits until the
 * floor list, hot-shop pager, hot-sale list and product grid have all filled from the server. It
 * then clicks a shop page, a banner page and a floor's picture, and checks the id extra of each
 * started activity through next(). A floor's more link switches to the classification fragment
 * tagged "class", whose grid loads later. Last, the activity is stopped, a broadcast is sent, and
 * after restart the home fragment must be showing again; the ActivityController is kept so that
 * these lifecycle steps can be driven by hand.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.fragment.ClassficationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The home tab: ads, hot sales, shops and floors, each opening its page; a floor's "more" opens the class tab on that floor. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends ScreenTestBase {

    @Test
    public void homeShowsItsPartsAndAFloorOpensItsClass() throws Exception {
        login("13800000001", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        // The four parts fill from separate server answers, so the wait checks each of them. The
        // floor list is first checked for null because the home fragment's view can be absent when
        // the wait begins.
        idleUntil(() -> m.findViewById(R.id.home_floor_list) != null && ((ListView) m.findViewById(R.id.home_floor_list)).getAdapter().getCount() == 3
                && ((ViewPager) m.findViewById(R.id.home_hot_shop_pager)).getAdapter() != null
                && ((RecyclerView) m.findViewById(R.id.home_hot_sale_recycler)).getAdapter().getItemCount() > 0
                && ((AbsListView) m.findViewById(R.id.home_product_grid)).getAdapter().getCount() > 0);
        ListView floors = m.findViewById(R.id.home_floor_list);
        assertEquals(5, ((RecyclerView) m.findViewById(R.id.home_hot_sale_recycler)).getAdapter().getItemCount());
        ViewPager shops = m.findViewById(R.id.home_hot_shop_pager);
        assertEquals(3, shops.getAdapter().getCount());
        ((View) shops.getAdapter().instantiateItem(new FrameLayout(m), 1)).findViewById(R.id.home_shop_pager_img).performClick();
        assertEquals("5a00000000000000005b0002", next(m, ShopActivity.class).getIntent().getStringExtra("shop_id"));
        assertEquals(8, ((AbsListView) m.findViewById(R.id.home_product_grid)).getAdapter().getCount());
        assertEquals("15", ((TextView) m.findViewById(R.id.main_shop_count)).getText().toString());
        // The banner's first child is its inner ViewPager, and clicking that pager's first child
        // opens the product detail.
        ViewPager banner = (ViewPager) ((ConvenientBanner<?>) m.findViewById(R.id.home_banner1)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        assertEquals("5a0000000000000000d00001", next(m, GoodDetailActivity.class).getIntent().getStringExtra("product_id"));
        // Floor 1, the second of the three, is built through getView. Its picture opens the
        // product list for that floor's category id.
        View floor = floors.getAdapter().getView(1, null, floors);
        assertEquals("粮油", ((TextView) floor.findViewById(R.id.home_floor_title)).getText().toString());
        floor.findViewById(R.id.home_floor_img).performClick();
        assertEquals("5a0000000000000000ca0002", next(m, ProductListActivity.class).getIntent().getStringExtra("category_id"));
        floor.findViewById(R.id.home_floor_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("class") instanceof ClassficationFragment);
        // The class grid appears later, so each wait step also moves the looper's clock on by 500
        // ms. This lets delayed posts run as well as queued ones.
        idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return m.findViewById(R.id.class_content_class_grid) != null; });
        AbsListView grid = m.findViewById(R.id.class_content_class_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("食用油", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.class_grid_tv)).getText().toString());
        // the empty cart's link, sent while this screen is stopped, brings home back on return
        main.pause().saveInstanceState(new Bundle()).stop();
        m.sendBroadcast(new Intent("com.broadcast.replace1"));
        shadowOf(Looper.getMainLooper()).idle();
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("class").isHidden());
        assertFalse(m.getSupportFragmentManager().findFragmentByTag("home").isHidden());
    }
}
