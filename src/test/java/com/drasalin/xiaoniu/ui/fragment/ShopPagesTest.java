/*
 * Shows each shop fragment inside a minimal activity and checks how it reacts to the calls the
 * shop page makes. ShopServer is started before each test and the address it returns is put in the
 * ServerSetting property. The property is cleared afterwards so no test reads another's address.
 * show attaches the fragment with commitNow, so its view exists as soon as show returns. The tests
 * cover list and grid switching by page position, the sort bar's icon and colour cycle, and banner
 * images from a resource or a URL.
 */
package com.drasalin.xiaoniu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ShopGridProductAdapter;
import com.drasalin.xiaoniu.adapter.ShopListProductAdapter;
import com.drasalin.xiaoniu.server.ShopServer;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.util.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A shop's home and all-products pages, and a banner page, each in a screen as the shop page holds them. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {

    /** A plain screen that holds one page, as the shop and detail screens do. */
    public static class Host extends BaseActivity {
        @Override
        protected void initView(Bundle savedInstanceState) {
            FrameLayout f = new FrameLayout(this);
            // The container gets an id of its own, one above android.R.id.content, and show adds
            // every fragment to that same id.
            f.setId(android.R.id.content + 1);
            setContentView(f);
        }

        /**
         * Left empty: the host only provides the container.
         */
        @Override
        protected void setListener() {
        }

        @Override
        protected void processLogic(Bundle savedInstanceState) {
        }
    }

    @Before
    public void startServer() throws Exception {
        // Fragments read the server address from this property when they request data.
        System.setProperty(ServerSetting.PROPERTY, ShopServer.start(0));
    }

    @After
    public void clearServer() {
        // Cleared so a later test never sees this test's server address.
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /**
     * Arguments must be set before the fragment is added. Each call builds a new host, and
     * commitNow runs the add at once so getView is not null afterwards.
     */
    private static <T extends Fragment> T show(T f, Bundle args) {
        f.setArguments(args);
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        h.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, f).commitNow();
        return f;
    }

    private static Bundle title(String t) {
        Bundle b = new Bundle();
        b.putString("title", t);
        return b;
    }

    /**
     * Gives the resource id the image's current drawable was built from, so sort icons can be
     * compared by their mipmap ids.
     */
    private static int icon(View page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aShopsHomePage() {
        ShopHomeFragment f = show(new ShopHomeFragment(), null);
        View v = f.getView();
        assertEquals("本店推荐", ((TextView) v.findViewById(R.id.shop_recommend_product)).getText().toString());
        RecyclerView recommend = v.findViewById(R.id.shop_home_recommend_recycleview);
        RecyclerView hot = v.findViewById(R.id.shop_home_hot_recyclerView);
        assertTrue(recommend.getAdapter() instanceof ShopListProductAdapter);
        // The hot list already holds 8 items when show returns.
        assertEquals(8, hot.getAdapter().getItemCount());
        // the shop page's list/grid switch reaches this page at position 0
        f.onChangeLayout(true, 0);
        // Grid mode swaps the recommend list's adapter class and the hot list's layout manager;
        // list mode swaps the hot list's adapter back.
        assertTrue(recommend.getAdapter() instanceof ShopGridProductAdapter);
        assertTrue(hot.getLayoutManager() instanceof GridLayoutManager);
        f.onChangeLayout(false, 0);
        assertTrue(hot.getAdapter() instanceof ShopListProductAdapter);
    }

    @Test
    public void aShopsAllProductsPage() {
        ShopAllProductFragment f = show(new ShopAllProductFragment(), title("全部商品"));
        View v = f.getView();
        // The label bar shows only for the "全部商品" title; the next test shows another title hiding
        // it.
        assertEquals(View.VISIBLE, v.findViewById(R.id.shop_product_lable_layout).getVisibility());
        RecyclerView rv = v.findViewById(R.id.shop_product_recyclerView);
        assertEquals(8, rv.getAdapter().getItemCount());
        // Price sorting cycles: the first click gives ascending with red text, the second gives
        // descending.
        v.findViewById(R.id.shop_all_product_price_ll).performClick();
        assertEquals(R.mipmap.sort_ascending, icon(v, R.id.shop_all_product_price_iv));
        assertEquals(0xFFFF0000, ((TextView) v.findViewById(R.id.shop_all_product_price_tv)).getCurrentTextColor());
        v.findViewById(R.id.shop_all_product_price_ll).performClick();
        assertEquals(R.mipmap.sort_decline, icon(v, R.id.shop_all_product_price_iv));
        // Choosing sales resets price to its default icon and black text, so only one sort is
        // highlighted.
        v.findViewById(R.id.shop_all_product_sales_ll).performClick();
        assertEquals(R.mipmap.sort_red, icon(v, R.id.shop_all_product_sales_iv));
        assertEquals(R.mipmap.sort_default, icon(v, R.id.shop_all_product_price_iv));
        assertEquals(0xFF000000, ((TextView) v.findViewById(R.id.shop_all_product_price_tv)).getCurrentTextColor());
        // The classify option turns the sales icon back to its black form.
        v.findViewById(R.id.shop_all_product_classify_text).performClick();
        assertEquals(R.mipmap.sort_black, icon(v, R.id.shop_all_product_sales_iv));
        // price starts ascending again after another sort
        v.findViewById(R.id.shop_all_product_price_ll).performClick();
        assertEquals(R.mipmap.sort_ascending, icon(v, R.id.shop_all_product_price_iv));
    }

    @Test
    public void otherTabsAndTheGridMode() {
        ShopAllProductFragment f = show(new ShopAllProductFragment(), title("促销专区"));
        View v = f.getView();
        assertEquals(View.GONE, v.findViewById(R.id.shop_product_lable_layout).getVisibility());
        RecyclerView rv = v.findViewById(R.id.shop_product_recyclerView);
        // position 0 is the home page: the other pages keep their mode until shown again
        f.onChangeLayout(true, 0);
        assertTrue(rv.getAdapter() instanceof ShopListProductAdapter);
        f.onChangeLayout(true, 2);
        assertTrue(rv.getAdapter() instanceof ShopGridProductAdapter);
        // Grid mode on this page uses two columns.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        f.onChangeLayout(false, 2);
    }

    @Test
    public void aBannerPage() throws Exception {
        Bundle b = new Bundle();
        // An int "guide_img" argument becomes the image's background; an "imgUrl" argument is
        // loaded into its drawable instead.
        b.putInt("guide_img", R.mipmap.launch_image);
        BannerContentFragment guide = show(new BannerContentFragment(), b);
        ImageView img = guide.getView().findViewById(R.id.banner_content_img);
        assertEquals(R.mipmap.launch_image, shadowOf(img.getBackground()).getCreatedFromResId());
        // a picture from the server
        Bundle u = new Bundle();
        u.putString("imgUrl", "http://www.shop.example/images/banner-9.png");
        BannerContentFragment banner = show(new BannerContentFragment(), u);
        ImageView img2 = banner.getView().findViewById(R.id.banner_content_img);
        // the server's placeholder pictures are 64 pixels wide, unlike the loading picture
        for (int i = 0; i < 500 && ((BitmapDrawable) img2.getDrawable()).getBitmap().getWidth() != 64; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Failing here means the downloaded picture never replaced the loading one within the
        // wait.
        assertEquals(64, ((BitmapDrawable) img2.getDrawable()).getBitmap().getWidth());
    }
}
