/*
 * Drives the catalog screens under Robolectric against the live shop API: a category leading to
 * its product list, search with its history, a product's detail and a shop's page. The private
 * helpers wrap Robolectric's main-looper idling and popup lookup. rows and detail move looper time
 * forward in 500 ms steps until the server's answer has been drawn. Each test logs in first, and
 * one test's side effects, such as added cart lines or saved search words, are seen by the next.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Categories to a product list, search, a product's detail and a shop's page. */
@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest extends ScreenTestBase {

    /**
     * Product and shop ids that are reused across tests.
     */
    private static final String APPLE = "5a0000000000000000d00002", SHOP = "5a00000000000000005b0001";

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles, with the screens' half-second delays, until the list ID of A holds COUNT rows. */
    private static AbsListView rows(Activity a, int id, int count) throws Exception {
        // Each poll first advances looper time by half a second, so delayed list loads run. The
        // null checks allow for a view or adapter that isn't there yet.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AbsListView l = a.findViewById(id);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == count;
        });
        return a.findViewById(id);
    }

    /**
     * Builds a fresh row view from the adapter and reads one text view in it.
     */
    private static String row(AbsListView l, int i, int id) {
        return text(l.getAdapter().getView(i, null, l), id);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aCategoryOpensItsProductListSortedAndPaged() throws Exception {
        login("13800000001", "123456");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(m, R.id.main_class_bar);
        AbsListView classes = rows(m, R.id.class_content_class_grid, 2);
        classes.performItemClick(null, 0, 0);
        ProductListActivity p = next(m, ProductListActivity.class);
        assertEquals("5a0000000000000000ca0011", p.getIntent().getStringExtra("category_id"));
        AbsListView list = rows(p, R.id.lv_product_list, 2);
        assertEquals("红富士苹果 10斤装", row(list, 0, R.id.produc_list_title));
        tap(p, R.id.search_price_ll);
        // The first price tap colors the price label red and sorts ascending. The second tap
        // switches to descending.
        assertEquals(p.getResources().getColor(R.color.red), ((TextView) p.findViewById(R.id.search_price_tv)).getCurrentTextColor());
        assertEquals(R.mipmap.sort_ascending, shadowOf(p.findViewById(R.id.search_price_iv).getBackground()).getCreatedFromResId());
        tap(p, R.id.search_price_ll);
        assertEquals(R.mipmap.sort_decline, shadowOf(p.findViewById(R.id.search_price_iv).getBackground()).getCreatedFromResId());
        tap(p, R.id.search_brand_ll);
        AbsListView brands = popup().getContentView().findViewById(R.id.productlist_brand_gv);
        assertEquals(18, brands.getAdapter().getCount());
        // Selects the second brand, and confirming it closes the brand popup.
        brands.performItemClick(null, 1, 1);
        popup().getContentView().findViewById(R.id.pop_ok_Tv).performClick();
        assertFalse(popup().isShowing());
        // The right title button switches between list and grid, and a second tap goes back to the
        // list, which is used below.
        tap(p, R.id.title_right);
        assertEquals(View.VISIBLE, p.findViewById(R.id.gv_product_list).getVisibility());
        tap(p, R.id.title_right);
        // The third child inside the scroll view's content is clicked to ask for the next page.
        // There is none, so the count stays at 2.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) p.findViewById(R.id.product_list_scroll)).getChildAt(0);
        scroll.getChildAt(2).performClick();
        idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return "没有更多商品啦~".equals(toast()); });
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        // Item 1 of the list is the product whose detail opens with APPLE.
        assertEquals(APPLE, next(p, GoodDetailActivity.class).getIntent().getStringExtra("product_id"));
    }

    private static String chips(Activity a, int id) {
        ViewGroup g = a.findViewById(id);
        StringBuilder b = new StringBuilder();
        // Joins the text of each child, in order, with commas and no spaces.
        for (int i = 0; i < g.getChildCount(); i++) b.append(i > 0 ? "," : "").append(((TextView) g.getChildAt(i)).getText());
        return b.toString();
    }

    private static void search(SearchActivity a, String word) throws Exception {
        ((EditText) a.findViewById(R.id.title_search_et)).setText(word);
        tap(a, R.id.title_right_tv);
    }

    @Test
    public void searchProductsAndShopsWithHistory() throws Exception {
        login("13800000001", "123456");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idleUntil(() -> ((ViewGroup) a.findViewById(R.id.flow_layout_hs)).getChildCount() > 0);
        assertEquals("苹果,大米,脐橙,矿泉水,花生油", chips(a, R.id.flow_layout_hs));
        // An empty word is refused with a toast, and it is not kept in the history checked at the
        // end.
        search(a, "");
        assertEquals("请输入关键词", toast());
        search(a, "苹果");
        AbsListView grid = rows(a, R.id.search_gv, 2);
        assertEquals("烟台苹果 5斤装", row(grid, 1, R.id.product_grid_title));
        grid.performItemClick(null, 1, 1);
        assertEquals(APPLE, next(a, GoodDetailActivity.class).getIntent().getStringExtra("product_id"));
        a.onLoadMore();
        assertEquals("没有更多数据啦", toast());
        // The new word starts again from page one, so its first row is a tangerine product and not
        // leftover apples.
        search(a, "橙"); // a new search starts on its first page
        assertEquals("赣南脐橙 10斤装", row(rows(a, R.id.search_gv, 2), 0, R.id.product_grid_title));
        search(a, "榴莲");
        idleUntil(() -> a.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals("没有找到\"榴莲\"相关商品", text(a.getWindow().getDecorView(), R.id.tv_error));
        ((Spinner) a.findViewById(R.id.choose_search_type)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        search(a, "鲜果");
        AbsListView shops = rows(a, R.id.shop_listview, 2);
        View shop = shops.getAdapter().getView(0, null, shops);
        assertEquals("鲜果批发行", text(shop, R.id.shop_title));
        assertEquals("2年", text(shop, R.id.credit_tong_age));
        shop.findViewById(R.id.into_shop).performClick();
        assertEquals(SHOP, next(a, ShopActivity.class).getIntent().getStringExtra("shop_id"));

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The four words searched above come back newest first. The refused empty search is not
        // among them.
        assertEquals("鲜果,榴莲,橙,苹果", chips(again, R.id.flow_layout));
        tap(again, R.id.clear);
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.flow_layout)).getChildCount());
        assertEquals("", SpUtils.getSearchHistoty(again));
    }

    /**
     * Waits in 500 ms steps until the detail layout has been inflated with the product's title
     * view.
     */
    private static GoodDetailActivity detail(String id) throws Exception {
        GoodDetailActivity d = Robolectric.buildActivity(GoodDetailActivity.class, new Intent().putExtra("product_id", id)).setup().get();
        idleUntil(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return d.findViewById(R.id.good_detail_title_tv) != null; });
        return d;
    }

    /** Opens the count popup with BUTTON and confirms it with one more piece than it shows. */
    private static void buy(GoodDetailActivity d, int button) {
        // The popup starts at a count of 1, so one tap on plus confirms 2 pieces.
        tap(d, button);
        View v = popup().getContentView();
        v.findViewById(R.id.shopping_cart_add_tv).performClick();
        v.findViewById(R.id.once_buy_poup_enter).performClick();
    }

    @Test
    public void aProductsDetailAddsToTheCartBuysNowAndShares() throws Exception {
        login("13800000001", "123456");
        GoodDetailActivity d = detail(APPLE);
        View top = d.getWindow().getDecorView();
        idleUntil(() -> "15".equals(text(top, R.id.title_count_tip)));
        assertEquals("烟台苹果 5斤装", text(top, R.id.good_detail_title_tv));
        assertEquals("发货地 河南省郑州市", text(top, R.id.good_detail_adrees_tv));
        assertEquals("鲜果批发二店", text(top, R.id.good_detail_shop_name));
        assertEquals("1", text(top, R.id.shopping_cart_count_tv));
        buy(d, R.id.good_detail_add_to_shoppingcart);
        // The cart badge goes from 15 to 17 after the 2 pieces bought through buy.
        idleUntil(() -> "17".equals(text(top, R.id.title_count_tip)));
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("17", text(m.getWindow().getDecorView(), R.id.main_shop_count));

        buy(d, R.id.good_detail_buy_now);
        idleUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent order = shadowOf(d).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.hasExtra("cart_list"));

        tap(d, R.id.title_right);
        ((AdapterView<?>) popup().getContentView().findViewById(R.id.more_list)).performItemClick(null, 2, 2);
        RecyclerView friends = popup().getContentView().findViewById(R.id.share_recy1);
        // The RecyclerView creates no view holders until it is measured and laid out, so it is
        // given a size before a friend is tapped.
        friends.measure(0, 0);
        friends.layout(0, 0, 1000, 200);
        friends.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", toast());

        tap(d, R.id.good_detail_comment_layout);
        next(d, ProductCommentActivity.class);
        tap(d, R.id.good_detail_enter_shop);
        // This product belongs to the shop ending 0003, not to SHOP.
        assertEquals("5a00000000000000005b0003", next(d, ShopActivity.class).getIntent().getStringExtra("shop_id"));
    }

    @Test
    public void aShopsPageShowsItsProducts() throws Exception {
        login("13800000001", "123456");
        ShopActivity a = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("shop_id", SHOP)).setup().get();
        AbsListView grid = rows(a, R.id.shop_home_good_grid, 3);
        assertEquals("鲜果批发行", text(a.getWindow().getDecorView(), R.id.shop_name));
        assertEquals("2年", text(a.getWindow().getDecorView(), R.id.shop_credit_age));
        assertEquals("赣南脐橙 10斤装", row(grid, 1, R.id.product_grid_title));
        ViewGroup scroll = (ViewGroup) ((ViewGroup) a.findViewById(R.id.shop_home_scroll)).getChildAt(0);
        // The third child of the scroll content asks for another page, and there is none.
        scroll.getChildAt(2).performClick();
        assertEquals("没有更多数据啦", toast());
        grid.performItemClick(null, 1, 1);
        assertEquals("5a0000000000000000d00003", next(a, GoodDetailActivity.class).getIntent().getStringExtra("product_id"));
        tap(a, R.id.shop_home_focus);
        assertEquals("已关注", text(a.getWindow().getDecorView(), R.id.shop_home_focus_tv));
        tap(a, R.id.shop_home_shop_name_layout);
        next(a, ShopDetailActivity.class);
    }

    @Test
    public void tierPricesLimitsAndUnknownProductsOrShops() throws Exception {
        login("13800000001", "123456");
        GoodDetailActivity d = detail("5a0000000000000000d00001");
        View top = d.getWindow().getDecorView();
        assertEquals("10箱起批", text(top, R.id.good_detail_buy_count2));
        assertEquals(View.VISIBLE, top.findViewById(R.id.good_detail_buy_price3).getVisibility());
        AbsListView gifts = top.findViewById(R.id.good_detail_gift_list);
        assertEquals("橙汁 1L*6", row(gifts, 0, R.id.good_detail_gift_title));
        // The count starts at the minimum batch, so pressing minus disables minus instead of going
        // lower.
        tap(d, R.id.shopping_cart_cut_tv);
        assertFalse(top.findViewById(R.id.shopping_cart_cut_tv).isEnabled());
        // Nine taps on plus bring the count into the next tier, and the per-box price shown
        // changes.
        for (int i = 0; i < 9; i++) tap(d, R.id.shopping_cart_add_tv);
        assertEquals("￥37.5/箱", text(top, R.id.good_detail_specifications_tv));

        GoodDetailActivity none = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent().putExtra("product_id", "5a0000000000000000d00099")).setup().get();
        // An unknown product id shows the failure layout instead of product content.
        idleUntil(() -> none.findViewById(R.id.connect_layout_failure).getVisibility() == View.VISIBLE);
        Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("shop_id", "5a00000000000000005b0099")).setup();
        idleUntil(() -> "店铺请求失败".equals(toast()));
    }
}
