/*
 * Robolectric tests cover order tracking, the checkstand, the buy-request search, the bids bill
 * and the business licence picture. The order and move helpers call RequestUtil directly and wait
 * on an AtomicReference that the callbacks fill while idleUntil runs the main looper. trackAnOrder
 * logs in as a seller to move an order through two states, then logs back in as the buyer and
 * opens the tracking screen on that same order. The other tests read lists that exist straight
 * after setup, except the licence, which waits for its picture.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.Orders;
import com.drasalin.xiaoniu.model.PatBill;
import com.drasalin.xiaoniu.util.RequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Tracking an order, the checkstand's pay choices, searching buy requests, the bids bill, the licence. */
@RunWith(RobolectricTestRunner.class)
public class OrderSideScreensTest extends ScreenTestBase {

    /**
     * Base of the order endpoints: search is appended for lookups, and modifications go to the
     * base itself.
     */
    private static final String ORDERS = "http://api.shop.example/api/v1/orders/";

    private static AllOrder order(String state, String role) throws Exception {
        // Holds either the first order or the failure message, so a failure also ends the wait,
        // and the cast in the return then throws.
        AtomicReference<Object> got = new AtomicReference<>();
        // The call passes STATE, page "1" and ROLE, with the remaining arguments left null.
        new RequestUtil(RuntimeEnvironment.getApplication()).sendGetOrder(ORDERS + "search", new RequestUtil.getGetOrder() {
            public void onGetOrderSuccess(Orders orders) { got.set(orders.getOrders().get(0)); }
            public void onGetOrderFairsure(String message) { got.set(message); }
        }, state, "1", null, role, null);
        idleUntil(() -> got.get() != null);
        return (AllOrder) got.get();
    }

    private static void move(String orderId, String edit) throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        // Sends EDIT for the order id. Success is mapped to "ok" and failure to its message, so
        // the assert below shows why a move was refused.
        new RequestUtil(RuntimeEnvironment.getApplication()).sendModifierOrder(ORDERS, new RequestUtil.getModifierOrder() {
            public void onModifierOrderSuccess(String msg) { got.set("ok"); }
            public void onModifierOrderFairsure(String msg) { got.set(msg); }
        }, orderId, edit);
        idleUntil(() -> got.get() != null);
        assertEquals("ok", got.get());
    }

    private static TrackActivity track(AllOrder o) {
        // The whole order travels as the "allorder" extra, so the screen shows what it is given,
        // not a fresh copy from the server.
        return Robolectric.buildActivity(TrackActivity.class, new Intent().putExtra("allorder", o)).setup().get();
    }

    @Test
    public void trackAnOrder() throws Exception {
        login("13800000002", "123456");
        // Creation plus the two moves, from undistribution to distribution to
        // distributioncompleted, give the 3 timeline entries counted below.
        AllOrder o = order("undistribution", "sell");
        move(o.getOrderid(), "distribution");
        move(o.getOrderid(), "distributioncompleted");
        // Logging back in as the buyer makes the tracking screen load as that user.
        login("13800000001", "123456");
        TrackActivity a = track(o);
        // Pay mode and order number are read straight from the order that was passed in.
        assertEquals(o.getPaymode(), text(a, R.id.track_pay));
        assertEquals(o.getOrderno(), text(a, R.id.track_orderno));
        ListView lv = a.findViewById(R.id.track_list);
        // The timeline comes from a server answer, so the wait is for the adapter to be set.
        idleUntil(() -> lv.getAdapter() != null);
        assertEquals(3, lv.getAdapter().getCount());
        View first = lv.getAdapter().getView(0, null, lv), last = lv.getAdapter().getView(2, null, lv);
        // the first entry's remark gives way to the greeting
        assertEquals("感谢您在小牛集配采购,欢迎您的光临!", ((TextView) first.findViewById(R.id.id_title)).getText().toString());
        assertEquals("您的订单正在配送中", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.id_title)).getText().toString());
        assertEquals("您的订单已配送完成,等待确认", ((TextView) last.findViewById(R.id.id_title)).getText().toString());
        // the newest entry is marked; the line stops at both ends
        assertFalse(first.findViewById(R.id.im_img).isSelected());
        assertTrue(last.findViewById(R.id.im_img).isSelected());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.iv_img_1).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_img_2).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.iv_img_2).getVisibility());
    }

    @Test
    public void aNewOrderHasOneEntry() throws Exception {
        login("13800000001", "123456");
        TrackActivity a = track(order("generation", "buy"));
        ListView lv = a.findViewById(R.id.track_list);
        idleUntil(() -> lv.getAdapter() != null);
        // A freshly generated order has had no moves, so it has a single entry.
        assertEquals(1, lv.getAdapter().getCount());
        View only = lv.getAdapter().getView(0, null, lv);
        // The only entry is both first and last, so it is marked and both of its line parts are
        // hidden.
        assertTrue(only.findViewById(R.id.im_img).isSelected());
        assertEquals(View.INVISIBLE, only.findViewById(R.id.iv_img_1).getVisibility());
        assertEquals(View.INVISIBLE, only.findViewById(R.id.iv_img_2).getVisibility());
    }

    @Test
    public void theCheckstandsPayChoices() {
        CheckStandActivity a = Robolectric.buildActivity(CheckStandActivity.class).setup().get();
        assertEquals("小牛收银台", text(a, R.id.title_middle));
        ListView lv = a.findViewById(R.id.lv_payment);
        // Three pay choices are listed, and row 1 must have both a name and an icon drawable.
        assertEquals(3, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("微信支付", ((TextView) row.findViewById(R.id.checkstand_pay_name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.checkstand_pay_img)).getDrawable());
    }

    @Test
    public void searchBuyRequests() {
        ReverseOrderSearchActivity a = Robolectric.buildActivity(ReverseOrderSearchActivity.class).setup().get();
        GridView g = a.findViewById(R.id.reverse_order_search_like_gridview);
        // Six suggestions are shown, and index 5 is the last cell.
        assertEquals(6, g.getAdapter().getCount());
        View cell = g.getAdapter().getView(5, null, g);
        assertEquals("飞天茅台", ((TextView) cell.findViewById(R.id.reverse_order_search_like_tv)).getText().toString());
        // Search and refresh are checked only by the toast each shows.
        a.findViewById(R.id.title_right).performClick();
        assertEquals("搜索", toast());
        a.findViewById(R.id.reverse_order_search_refresh_ll).performClick();
        assertEquals("换一批", toast());
    }

    @Test
    public void theBidsBill() {
        PatBillActivity a = Robolectric.buildActivity(PatBillActivity.class).setup().get();
        assertEquals("竞拍账单", text(a, R.id.title_middle));
        ListAdapter rows = ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.xlv_mypat)).getAdapter()).getWrappedAdapter();
        // There are eleven bills, so index 10 is the last one.
        assertEquals(11, rows.getCount());
        PatBill b = (PatBill) rows.getItem(10);
        assertEquals("1000", b.getPrice());
        View row = rows.getView(10, null, null);
        assertEquals("支付成功", ((TextView) row.findViewById(R.id.pat_bill_discribe)).getText().toString());
        // The title must start with a date of two digits, a dash and two digits, followed by a
        // space.
        assertTrue(((TextView) row.findViewById(R.id.pat_bill_title)).getText().toString().matches("\\d{2}-\\d{2} .*"));
    }

    @Test
    public void theBusinessLicence() throws Exception {
        WatchBusinessLicenseActivity a = Robolectric.buildActivity(WatchBusinessLicenseActivity.class,
                new Intent().putExtra("busp", "/images/busp-1.jpg")).setup().get();
        assertEquals("营业执照", text(a, R.id.title_middle));
        ImageView img = a.findViewById(R.id.img_business_license);
        // the server's placeholder pictures are 64 pixels wide, unlike the loading picture
        idleUntil(() -> ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 64);
    }
}
