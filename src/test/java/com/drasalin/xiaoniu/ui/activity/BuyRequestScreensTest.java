/*
 * Exercises the buy-request screens: posting and reposting requests, a seller snatching an open
 * request, bidding on orders and the buttons each bid state shows, and the activity zone that adds
 * goods to the cart. Screens are built directly with Robolectric or reached through next(), and
 * list rows are built from their adapters so that their buttons can be clicked. runUntil moves the
 * main looper's clock forward for screens that post delayed steps or wait for the server.
 * ReleaseFragment is hosted in Host, a bare BaseActivity whose only content is the main_content
 * frame. The last case points the server property at a closed port to play a network failure, then
 * restores it.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.fragment.ReleaseFragment;
import com.drasalin.xiaoniu.util.ServerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Buy requests, the sellers' snatching of them, bids, and the activity zone. */
@RunWith(RobolectricTestRunner.class)
public class BuyRequestScreensTest extends ScreenTestBase {

    /** Lets the main looper's clock run (the screens post delayed steps) until COND holds. */
    static void runUntil(BooleanSupplier cond) throws InterruptedException {
        // At most 300 rounds of 100 ms of looper time, 30 s in all; the 10 ms real sleep each
        // round gives other threads time to post their answers, and the final assert fails the
        // case if the condition never held.
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /**
     * A list with header or footer views wraps its adapter in HeaderViewListAdapter, whose
     * positions count those views; unwrapping gives the data rows at positions from 0.
     */
    private static Adapter adapter(ListView lv) {
        Adapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView lv, int i) {
        return adapter(lv).getView(i, null, lv);
    }

    /**
     * The popup that Robolectric recorded as shown most recently anywhere in the app.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A plain screen holding one page, as the main screen holds its tabs. */
    public static class Host extends BaseActivity {
        /**
         * Gives a hosted fragment a container with the main_content ID, the ID ReleaseFragment is
         * added to; the other two steps have nothing to set up.
         */
        @Override
        protected void initView(Bundle savedInstanceState) {
            FrameLayout f = new FrameLayout(this);
            f.setId(R.id.main_content);
            setContentView(f);
        }

        @Override
        protected void setListener() {
        }

        @Override
        protected void processLogic(Bundle savedInstanceState) {
        }
    }

    @Test
    public void postABuyRequestAndSeeItAmongMyPosts() {
        // commitNow adds the fragment at once so that its view exists, and the idle runs the work
        // it posts while starting.
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        ReleaseFragment release = new ReleaseFragment();
        h.getSupportFragmentManager().beginTransaction().add(R.id.main_content, release).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View page = release.getView();
        assertEquals(7, ((TabLayout) page.findViewById(R.id.tabs)).getTabCount());
        assertEquals(7, ((GridView) page.findViewById(R.id.gv_relsease3)).getAdapter().getCount());
        // The my-want entry opens the posts screen, whose second tab holds past posts.
        page.findViewById(R.id.fl_mywant).performClick();
        SendOrderActivity posts = next(h, SendOrderActivity.class);
        TabLayout tabs = posts.findViewById(R.id.tabs);
        assertEquals("历史发布", tabs.getTabAt(1).getText().toString());
        // a past post is posted again from its row
        ListView past = posts.findViewById(R.id.lv_order2);
        // The first past row's button reposts it by opening the form.
        View again = row(past, 0).findViewById(R.id.btn_mysend_ok);
        assertEquals("重新发布", ((TextView) again).getText().toString());
        again.performClick();
        SendInfoActivity form = next(posts, SendInfoActivity.class);
        assertEquals("填写发布信息", text(form.getWindow().getDecorView(), R.id.title_middle));
        TextView price = form.findViewById(R.id.et_1);
        // The plus and minus steps parse the field and write back a double: 36 becomes 37.0 and 50
        // becomes 49.0.
        price.setText("36");
        form.findViewById(R.id.tv_add1).performClick();
        assertEquals("37.0", price.getText().toString());
        TextView count = form.findViewById(R.id.et_2);
        count.setText("50");
        form.findViewById(R.id.tv_jian2).performClick();
        assertEquals("49.0", count.getText().toString());
        // Posting returns to the posts screen, whose current list now has six rows with the new
        // post first.
        form.findViewById(R.id.tv_oksend).performClick();
        SendOrderActivity mine = next(form, SendOrderActivity.class);
        ListView now = mine.findViewById(R.id.lv_order1);
        assertEquals("正在发布", ((TabLayout) mine.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        assertEquals(6, adapter(now).getCount());
        assertEquals("0茅台", text(row(now, 0), R.id.tv_mysend_title));
    }

    /**
     * The tab page's RecyclerView appears only after the screen has started, so this waits first
     * for the view and then for the first load to fill it.
     */
    private static RecyclerView requests(ReverseOrderSnatchActivity a) throws InterruptedException {
        runUntil(() -> a.findViewById(R.id.fragment_reverse_order_gridView) != null);
        RecyclerView rv = a.findViewById(R.id.fragment_reverse_order_gridView);
        runUntil(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void aSellerSnatchesABuyRequest() throws Exception {
        login("13800000002", "123456");
        ReverseOrderSnatchActivity a = Robolectric.buildActivity(ReverseOrderSnatchActivity.class).setup().get();
        RecyclerView rv = requests(a);
        TabLayout tabs = a.findViewById(R.id.reverse_order_snatch_tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("水果", tabs.getTabAt(0).getText().toString());
        // the first tab shows the open requests of the fruit's first kind (apples), and the footer
        assertEquals(3, rv.getAdapter().getItemCount());
        // The first row is created and bound by hand so that its texts can be read and its button
        // clicked.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, 0);
        assertEquals("红富士苹果 10斤装", text(h.itemView, R.id.item_reverse_order_product_title));
        assertEquals("50箱批", text(h.itemView, R.id.item_reverse_order_wholesale));
        h.itemView.findViewById(R.id.item_reverse_order_get).performClick();
        // The get button starts the details screen for a result; its intent names the request and
        // is reused for the second details screen and for the result handed back.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        ReverseOrderDetailsActivity d = Robolectric.buildActivity(ReverseOrderDetailsActivity.class, i).setup().get();
        runUntil(() -> d.findViewById(R.id.reverse_order_details_goods_title) != null);
        assertEquals("36.00", text(d.getWindow().getDecorView(), R.id.reverse_order_details_goods_price));
        assertEquals("50箱", text(d.getWindow().getDecorView(), R.id.reverse_order_details_goods_count));
        assertEquals("河南省郑州市金水区花园路88号", text(d.getWindow().getDecorView(), R.id.reverse_order_details_publish_address));
        TextView snatch = d.findViewById(R.id.reverse_order_details_snatch_now_tv);
        snatch.performClick();
        // Snatching is a server call; the button text changes once the server accepts it.
        runUntil(() -> "已抢单，去发货".equals(snatch.getText().toString()));
        d.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // back on the list, the snatched request makes it load again
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
        SwipeRefreshLayout refresh = a.findViewById(R.id.reverse_order_snatch_fragment_refresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.isRefreshing());
        runUntil(() -> !refresh.isRefreshing());
        assertEquals(2, rv.getAdapter().getItemCount());
        // a second snatch of the same request is refused
        ReverseOrderDetailsActivity again = Robolectric.buildActivity(ReverseOrderDetailsActivity.class, i).setup().get();
        // The same intent names the request that was already snatched, so the server refuses and
        // the button keeps its first label.
        runUntil(() -> again.findViewById(R.id.reverse_order_details_snatch_now_tv) != null);
        again.findViewById(R.id.reverse_order_details_snatch_now_tv).performClick();
        runUntil(() -> "该求购已被抢单".equals(toast()));
        assertEquals("立即抢单", text(again, R.id.reverse_order_details_snatch_now_tv));
    }

    @Test
    public void aSellerBidsOnAnOrder() {
        // The order grid holds 11 cells; clicking one opens its bid screen with the bid row shown
        // and the picture strip hidden.
        SendOdActivity od = Robolectric.buildActivity(SendOdActivity.class).setup().get();
        GridView g = od.findViewById(R.id.gv_sendod1);
        assertEquals(11, g.getAdapter().getCount());
        View cell = g.getAdapter().getView(0, null, g);
        assertEquals("福临门酒家", text(cell, R.id.tv_state_order));
        cell.performClick();
        BuctionDetailActivity b = next(od, BuctionDetailActivity.class);
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_ok).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.myHorizontalScrollView).getVisibility());
        assertEquals("/3", text(b.getWindow().getDecorView(), R.id.buction_detail_pager_total_count));
        TextView amount = b.findViewById(R.id.buction_edittext);
        amount.setText("100");
        // As asserted here, buction_reduce raises the amount by one and buction_add lowers it: 100
        // goes to 101.0, and two adds then give 99.0.
        b.findViewById(R.id.buction_reduce).performClick();
        assertEquals("101.0", amount.getText().toString());
        b.findViewById(R.id.buction_add).performClick();
        b.findViewById(R.id.buction_add).performClick();
        assertEquals("99.0", amount.getText().toString());
        // Placing the bid shows a tip popup that its own button dismisses.
        b.findViewById(R.id.btn_ok_ipat).performClick();
        PopupWindow tip = popup();
        assertTrue(tip.isShowing());
        tip.getContentView().findViewById(R.id.btn_iknow).performClick();
        assertFalse(tip.isShowing());
        // A lone dot can't be read as an amount, so the step toasts instead of changing the field.
        amount.setText(".");
        b.findViewById(R.id.buction_add).performClick();
        assertEquals("请输入金额", toast());
    }

    @Test
    public void theBidsDetailAndSuccess() {
        SendOrderActivity s = Robolectric.buildActivity(SendOrderActivity.class).setup().get();
        // The title button of the posts screen opens the bid list, whose first list stays hidden
        // until its header is tapped.
        s.findViewById(R.id.title_right).performClick();
        PatActivity p = next(s, PatActivity.class);
        assertEquals("我的拍单", text(p.getWindow().getDecorView(), R.id.title_middle));
        ListView mine = p.findViewById(R.id.lv_list1);
        assertEquals(View.GONE, mine.getVisibility());
        p.findViewById(R.id.tv_all1).performClick();
        assertEquals(View.VISIBLE, mine.getVisibility());
        // The first row waits for payment; its button opens that bid's screen in the to-pay state,
        // with the confirm row and the picture strip shown instead of the bid row.
        TextView pay = row(mine, 0).findViewById(R.id.btn_mysend_ok);
        assertEquals("待支付货款", pay.getText().toString());
        pay.performClick();
        BuctionDetailActivity b = next(p, BuctionDetailActivity.class);
        assertEquals("待支付货款", text(b.getWindow().getDecorView(), R.id.content_pay));
        assertEquals(View.GONE, b.findViewById(R.id.ll_ok).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_deselect_ok).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.myHorizontalScrollView).getVisibility());
        // Confirming opens the success screen, titled for a won auction, with the success block
        // shown and the fail block hidden.
        b.findViewById(R.id.tv_deselect_ok).performClick();
        PatSuccessActivity ok = next(b, PatSuccessActivity.class);
        assertEquals("竞拍成功", text(ok.getWindow().getDecorView(), R.id.title_middle));
        assertEquals(View.VISIBLE, ok.findViewById(R.id.ll_patsuccess).getVisibility());
        assertEquals(View.GONE, ok.findViewById(R.id.ll_patfail).getVisibility());
        assertEquals(11, ((GridView) ok.findViewById(R.id.gv_patsuccess)).getAdapter().getCount());
    }

    /**
     * A zone ID the server knows, with two blocks of goods; the last cases also use an ID it does
     * not know.
     */
    private static final String ZONE = "5a00000000000000000d1001";

    @Test
    public void theActivityZoneAddsToTheCart() throws Exception {
        login("13800000001", "123456");
        DivisionActivity d = Robolectric.buildActivity(DivisionActivity.class, new Intent().putExtra("division_id", ZONE)).setup().get();
        TextView badge = d.findViewById(R.id.title_count_tip);
        // The badge shows the account's cart count, 15 at first, and the title comes from the zone
        // once it has loaded.
        runUntil(() -> "15".equals(badge.getText().toString()) && "夏日鲜果节".equals(text(d.getWindow().getDecorView(), R.id.title_middle)));
        ExpandableListView blocks = d.findViewById(R.id.activityzone_exlistView);
        assertEquals(2, blocks.getExpandableListAdapter().getGroupCount());
        // The second of the two blocks is expanded, and its group view is a plain TextView holding
        // the block's name.
        assertTrue(blocks.isGroupExpanded(1));
        assertEquals("解暑饮品", ((TextView) blocks.getExpandableListAdapter().getGroupView(1, true, null, blocks)).getText().toString());
        // Each block's single child is a grid of its goods; the fruit block holds three.
        GridView fruit = (GridView) blocks.getExpandableListAdapter().getChildView(0, 0, true, null, blocks);
        assertEquals(3, fruit.getAdapter().getCount());
        View apple = fruit.getAdapter().getView(0, null, fruit);
        assertEquals("红富士苹果 10斤装", text(apple, R.id.home_product_grid_title));
        // Adding the first good raises the badge from 15 to 16 once the server answers.
        apple.findViewById(R.id.home_product_grid_cart_add).performClick();
        runUntil(() -> "16".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    private static BuctionDetailActivity bid(String state) {
        // The state text goes under extra "1", which chooses the buttons the bid screen shows.
        return Robolectric.buildActivity(BuctionDetailActivity.class, new Intent().putExtra("1", state)).setup().get();
    }

    @Test
    public void eachBidStateShowsItsOwnButtons() {
        BuctionDetailActivity waiting = bid("订单待确定");
        assertEquals("订单待确定", text(waiting.getWindow().getDecorView(), R.id.content_pay));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.ll_deselect).getVisibility());
        waiting.findViewById(R.id.tv_deselect).performClick();
        PopupWindow cancel = popup();
        cancel.getContentView().findViewById(R.id.btn_okquxiao).performClick();
        assertFalse(cancel.isShowing());
        // A confirmed order shows the check button, and a bid waiting for payment opens the
        // address popup from its confirm button.
        assertEquals(View.VISIBLE, bid("已确认订单").findViewById(R.id.tv_check).getVisibility());
        BuctionDetailActivity toPay = bid("待支付货款");
        toPay.findViewById(R.id.tv_deselect_ok1).performClick();
        assertTrue(popup().getContentView().findViewById(R.id.btn_ok_adress) != null);
        // a paid bid can be called off, which closes the screen once confirmed
        BuctionDetailActivity paid = bid("已支付完成");
        // Calling off a paid bid asks for confirmation; the positive button closes the screen
        // after the looper runs.
        paid.findViewById(R.id.tv_check_deselect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paid.isFinishing());
        // A state the screen does not know toasts a data error and falls back to the plain bid
        // row.
        BuctionDetailActivity unknown = bid("别的");
        assertEquals("获取数据异常", toast());
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_ok).getVisibility());
        // The success extra set to "fail" turns the same screen into the lost-auction view.
        PatSuccessActivity lost = Robolectric.buildActivity(PatSuccessActivity.class, new Intent().putExtra("success", "fail")).setup().get();
        assertEquals("竞拍失败", text(lost.getWindow().getDecorView(), R.id.title_middle));
        assertEquals(View.GONE, lost.findViewById(R.id.ll_patsuccess).getVisibility());
        assertEquals(View.VISIBLE, lost.findViewById(R.id.ll_patfail).getVisibility());
    }

    @Test
    public void theAmountStepsAndTheBidLists() {
        SendInfoActivity f = Robolectric.buildActivity(SendInfoActivity.class).setup().get();
        TextView e = f.findViewById(R.id.et_3);
        // Minus on the empty third field toasts and leaves the field empty.
        f.findViewById(R.id.tv_jian3).performClick();
        assertEquals("请输入金额", toast());
        assertEquals("", e.getText().toString());
        f.findViewById(R.id.tv_add3).performClick();
        assertEquals("1.0", e.getText().toString());
        f.findViewById(R.id.tv_jian3).performClick();
        assertEquals("0.0", e.getText().toString());
        // each field steps on its own: an empty field's plus starts at 1 and minus stops at 0
        ((TextView) f.findViewById(R.id.et_1)).setText("5");
        f.findViewById(R.id.tv_add1).performClick();
        f.findViewById(R.id.tv_add4).performClick();
        assertEquals("1.0", ((TextView) f.findViewById(R.id.et_4)).getText().toString());
        // The first and fourth fields were stepped in between, yet the third goes from 1.0 to 0.0
        // on its own.
        f.findViewById(R.id.tv_add1).performClick();
        f.findViewById(R.id.tv_jian3).performClick();
        assertEquals("0.0", e.getText().toString());
        // The address row opens the address manager.
        f.findViewById(R.id.ll_adress).performClick();
        next(f, AddressManageActivity.class);
        // each bid list's header toggles its own list, and only the posts' screen fills the first list
        PatActivity p = Robolectric.buildActivity(PatActivity.class, new Intent().putExtra("2", "1")).setup().get();
        // Opened with extra "2" set to "1", the first list has no adapter.
        assertEquals(null, ((ListView) p.findViewById(R.id.lv_list1)).getAdapter());
        p.findViewById(R.id.tv_all1).performClick();
        p.findViewById(R.id.tv_all2).performClick();
        // A second tap on the same header hides its list again.
        assertEquals(View.VISIBLE, p.findViewById(R.id.lv_list2).getVisibility());
        p.findViewById(R.id.tv_all2).performClick();
        assertEquals(View.GONE, p.findViewById(R.id.lv_list2).getVisibility());
    }

    @Test
    public void theZoneLoggedOutOrUnknown() throws Exception {
        // Logged out, the zone request fails: the failure toast shows and the badge is hidden, yet
        // the blocks still get an adapter with empty prices.
        DivisionActivity d = Robolectric.buildActivity(DivisionActivity.class, new Intent().putExtra("division_id", ZONE)).setup().get();
        ExpandableListView blocks = d.findViewById(R.id.activityzone_exlistView);
        runUntil(() -> blocks.getExpandableListAdapter() != null && toast() != null);
        assertEquals("请求失败", toast());
        assertEquals(View.GONE, d.findViewById(R.id.title_count_tip).getVisibility());
        GridView fruit = (GridView) blocks.getExpandableListAdapter().getChildView(0, 0, true, null, blocks);
        View apple = fruit.getAdapter().getView(0, null, fruit);
        assertEquals("", text(apple, R.id.home_product_grid_price));
        // Adding to the cart while logged out starts login for a result instead.
        apple.findViewById(R.id.home_product_grid_cart_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivityForResult().intent.getComponent().getClassName());
        login("13800000001", "123456");
        // Clears earlier toasts so that the wait below sees only this screen's toast.
        ShadowToast.reset();
        // An ID the server has no zone for: the request fails, the title keeps its default text
        // and no blocks appear, while the badge still loads to 15.
        DivisionActivity none = Robolectric.buildActivity(DivisionActivity.class, new Intent().putExtra("division_id", "5a0000000000000000000bad")).setup().get();
        TextView badge = none.findViewById(R.id.title_count_tip);
        runUntil(() -> "请求失败".equals(toast()) && "15".equals(badge.getText().toString()));
        assertEquals("活动专区", text(none.getWindow().getDecorView(), R.id.title_middle));
        assertEquals(null, ((ExpandableListView) none.findViewById(R.id.activityzone_exlistView)).getExpandableListAdapter());
    }

    @Test
    public void theRequestsWhenTheServerCannotBeReached() throws Exception {
        // Keeps the real server address for restoring; port 1 on the local host refuses
        // connections, so every request fails as a network error.
        String server = System.getProperty(ServerSetting.PROPERTY);
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        ReverseOrderSnatchActivity a = Robolectric.buildActivity(ReverseOrderSnatchActivity.class).setup().get();
        runUntil(() -> a.findViewById(R.id.connect_layout_failure).getVisibility() == View.VISIBLE);
        assertEquals("网络有问题", toast());
        // On that failure the failure layout shows and the loading image is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.connect_layout_iv).getVisibility());
        System.setProperty(ServerSetting.PROPERTY, server);
        // With the address restored, tapping the failure text loads again and the list fills with
        // its three items.
        a.findViewById(R.id.connect_layout_tv).performClick();
        assertEquals(3, requests(a).getAdapter().getItemCount());
        // a details screen opened without its request keeps showing the loading layout
        ReverseOrderDetailsActivity d = Robolectric.buildActivity(ReverseOrderDetailsActivity.class).setup().get();
        // Without the request extra, two seconds of looper time pass while the loading image stays
        // and the details views never appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, d.findViewById(R.id.connect_layout_iv).getVisibility());
        assertEquals(null, d.findViewById(R.id.reverse_order_details_goods_title));
    }
}
