/*
 * Exercises the order list, search, details and refund screens, reusing the list, click, settle
 * and request helpers from CartAndPaymentScreensTest. An order list opens with a state code as its
 * type extra, is settled, and is then read row by row through its adapter. Taps on those rows, or
 * on the goods inside them, start details, payment, cart or refund screens, which the tests pick
 * up with next. Most moves change what later screens load, so the tests check the next view of it:
 * a row count that drops, a newly opened list for a state, or the quantity the cart endpoint
 * reports.
 */
package com.drasalin.xiaoniu.ui.activity;

import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.ask;
import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.click;
import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.orders;
import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.settle;
import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.util;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.RequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** My orders by state, search, details and their moves; after-sale requests. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest extends ScreenTestBase {

    /**
     * Opens the order list with TYPE as its state extra and settles before returning, so callers
     * read rows after pending work has run. Type 1 titles itself 待付款 and type 7 lists all orders,
     * 10 of them at the start.
     */
    static AllOrderActivity list(int type) throws Exception {
        AllOrderActivity a = Robolectric.buildActivity(AllOrderActivity.class, new Intent().putExtra("type", type)).setup().get();
        settle();
        return a;
    }

    static View row(Activity a, int i) {
        return orders(a).getView(i, null, null);
    }

    /**
     * Confirms the latest alert dialog with its positive button, then settles so that whatever the
     * confirmation triggers has run before the assertions.
     */
    static void yes() throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the details of the I-th order of A as a tap on its goods does. */
    static OrderDetailsActivitiy details(Activity a, int i) {
        // Position 0 is clicked with a null view, which the goods list's item listener receives as
        // a tap on its first goods line.
        ListView goods = row(a, i).findViewById(R.id.order_goods_list);
        goods.performItemClick(null, 0, 0);
        return next(a, OrderDetailsActivitiy.class);
    }

    static String cartCount() throws Exception {
        // Queries the cart-quantity endpoint through util().getCartNum and returns the reply that
        // ask collects from the listener. The tests check it for a quoted count that rises by one
        // with each buy-again: 16, 17, 18.
        return ask(RequestUtil.OnGetCartNumListener.class, l -> util().getCartNum("http://www.shop.example/api/v1/carts/product_quantity", l));
    }

    @Test
    public void ordersByStateCancelAndPay() throws Exception {
        login("13800000001", "123456");
        AllOrderActivity a = list(1);
        assertEquals("待付款", text(a, R.id.title_middle));
        assertEquals(2, orders(a).getCount());
        View first = row(a, 0);
        assertEquals("XN2024062009300001", text(first, R.id.orderID));
        first.findViewById(R.id.order_goods_pay_btn).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        // The pay button on a pending order starts payment with the order total as a double extra,
        // 79.8 here, compared with zero tolerance.
        assertEquals(79.8, pay.getDoubleExtra("totalcost", 0), 0);
        assertEquals("取消订单", text(first, R.id.order_goods_close_business));
        // Cancelling asks for confirmation; after yes, the pending list drops from 2 rows to 1.
        first.findViewById(R.id.order_goods_close_business).performClick();
        yes();
        assertEquals("操作成功", toast());
        assertEquals(1, orders(a).getCount());
        // the title's list switches the state shown
        click(a, R.id.title_middle);
        // The title opens a state menu as a popup; picking the closed-trade entry reloads the list
        // as 已取消, now with two rows.
        PopupWindow states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        states.getContentView().findViewById(R.id.popup_trade_close).performClick();
        settle();
        assertEquals("已取消", text(a, R.id.title_middle));
        assertEquals(2, orders(a).getCount());
        assertEquals("已取消", text(row(a, 0), R.id.order_goods_state));
        // cancelled from the list of all orders, that row alone leaves it
        AllOrderActivity all = list(7);
        // The loop below has no bound, so it relies on the full list holding at least one order
        // that still offers 取消订单.
        int rows = orders(all).getCount(), i = 0;
        while (!"取消订单".equals(text(row(all, i), R.id.order_goods_close_business))) i++;
        String id = text(row(all, i), R.id.orderID);
        row(all, i).findViewById(R.id.order_goods_close_business).performClick();
        yes();
        // Exactly one row leaves the full list, and the check over the remaining rows confirms
        // that it was the cancelled id.
        assertEquals(rows - 1, orders(all).getCount());
        for (int r = 0; r < rows - 1; r++) assertTrue(!id.equals(text(row(all, r), R.id.orderID)));
    }

    @Test
    public void confirmReceiptAndBuyAgain() throws Exception {
        login("13800000001", "123456");
        AllOrderActivity a = list(6);
        assertEquals(2, orders(a).getCount());
        // In list 6 the first order offers 申请退款, while the second hides its close button, and its
        // details show 确认收货 in the price-button bar instead.
        View online = row(a, 0);
        assertEquals("申请退款", text(online, R.id.order_goods_close_business));
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.order_goods_close_business).getVisibility());
        OrderDetailsActivitiy cash = details(a, 1);
        assertEquals(View.VISIBLE, cash.findViewById(R.id.sure_modify_price_btns).getVisibility());
        assertEquals("确认收货", text(cash, R.id.sure_modify_price_btn));
        // Clicking the first order's pay button succeeds and removes it from list 6, after which
        // list 3 holds three orders.
        online.findViewById(R.id.order_goods_pay_btn).performClick();
        settle();
        assertEquals("操作成功", toast());
        assertEquals(1, orders(a).getCount());
        assertEquals(3, orders(list(3)).getCount());
        AllOrderActivity done = list(8);
        // A finished order's close button reads 再次购买; it starts the cart screen and raises the
        // cart quantity to 16.
        assertEquals("再次购买", text(row(done, 0), R.id.order_goods_close_business));
        row(done, 0).findViewById(R.id.order_goods_close_business).performClick();
        settle();
        next(done, ShoppingCartActivity.class);
        assertTrue(cartCount().contains("\"16\""));
        // and from the details
        details(done, 0).findViewById(R.id.wait_receive_goods_reply_refund_btn).performClick();
        settle();
        // In a finished order's details, the button with the refund id does the buy-again, which
        // takes the count to 17.
        assertTrue(cartCount().contains("\"17\""));
        // and from a completed order in the list of all, beside its refund handling
        AllOrderActivity all = list(7);
        // The loop keeps the last row whose state is 已完成; if there is none, completed stays null.
        View completed = null;
        for (int r = 0; r < orders(all).getCount(); r++) {
            if ("已完成".equals(text(row(all, r), R.id.order_goods_state))) completed = row(all, r);
        }
        // In the full list a completed order puts 退款处理 on the close button and 再次购买 on the pay
        // button, the reverse of list 8's placement.
        assertEquals("退款处理", text(completed, R.id.order_goods_close_business));
        assertEquals("再次购买", text(completed, R.id.order_goods_pay_btn));
        completed.findViewById(R.id.order_goods_pay_btn).performClick();
        settle();
        assertTrue(cartCount().contains("\"18\""));
    }

    @Test
    public void searchAndDetails() throws Exception {
        login("13800000001", "123456");
        AllOrderActivity a = list(7);
        assertEquals(10, orders(a).getCount());
        // The second entry of the title-right menu opens order search.
        click(a, R.id.title_right);
        ListView more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_list);
        more.performItemClick(null, 1, 1);
        OrderSeachActivity s = next(a, OrderSeachActivity.class);
        s.findViewById(R.id.title_right_tv).performClick();
        // An empty search only shows a toast; 苹果 matches 6 orders.
        assertEquals("请输入关键词", toast());
        ((EditText) s.findViewById(R.id.title_search_et)).setText("苹果");
        s.findViewById(R.id.title_right_tv).performClick();
        settle();
        ListView found = s.findViewById(R.id.lv_orderseach);
        assertEquals(6, found.getAdapter().getCount());
        ((EditText) s.findViewById(R.id.title_search_et)).setText("XN2099");
        s.findViewById(R.id.title_right_tv).performClick();
        settle();
        // A search with no match shows the error text with the keyword in quotes and hides the
        // result list.
        assertEquals("没有找到\"XN2099\"相关商品", text(s, R.id.tv_error));
        assertEquals(View.GONE, found.getVisibility());
        // the search history, newest first, searches again on a tap
        ViewGroup history = s.findViewById(R.id.flow_layout);
        // Both searches were added to the history, latest first; tapping the older one runs it
        // again and brings back the 6 matches.
        assertEquals("XN2099", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("苹果", ((TextView) history.getChildAt(1)).getText().toString());
        history.getChildAt(1).performClick();
        settle();
        assertEquals(6, found.getAdapter().getCount());
        // details of an order waiting for payment; cancelling closes them
        OrderDetailsActivitiy d = details(a, 0);
        // Row 0 of the full list is a pending order; its details mask the phone as 138****0001,
        // keeping three leading and four trailing digits.
        assertEquals("待付款", text(d, R.id.wait_todo));
        assertEquals("138****0001", text(d, R.id.order_address_phone));
        // Closing the trade asks for confirmation, and after yes the details finish.
        d.findViewById(R.id.wait_pay_close_trade_btn).performClick();
        yes();
        assertTrue(d.isFinishing());
        // details of a delivered order; confirming receipt closes them
        d = details(a, 5);
        // Row 5 is a delivered order whose details offer 确认收货; confirming succeeds and closes
        // them.
        assertEquals("配送完成", text(d, R.id.wait_todo));
        assertEquals("确认收货", text(d, R.id.wait_receive_goods_sure_btn));
        d.findViewById(R.id.wait_receive_goods_sure_btn).performClick();
        settle();
        assertEquals("操作成功", toast());
        assertTrue(d.isFinishing());
        // A freshly loaded full list shows the order cancelled from the details at row 0.
        assertEquals("已取消", text(row(list(7), 0), R.id.order_goods_state));
    }

    @Test
    public void afterSaleWithPhotosAndItsChange() throws Exception {
        login("13800000001", "123456");
        // a paid order waiting to be taken offers a refund
        AllOrderActivity taking = list(2);
        // Finds the first row in list 2 whose state is 待接单; its details offer 申请退款 on the price
        // button.
        int paid = 0;
        while (!"待接单".equals(text(row(taking, paid), R.id.order_goods_state))) paid++;
        assertEquals("申请退款", text(details(taking, paid), R.id.sure_modify_price_btn));
        AllOrderActivity a = list(6);
        OrderDetailsActivitiy od = details(a, 0);
        od.findViewById(R.id.wait_receive_goods_reply_refund_btn).performClick();
        // The refund screen caps the amount at the order's 19.90 and fills the reason with the
        // spinner's first entry until another is chosen.
        FreezingActivity f = next(od, FreezingActivity.class);
        settle();
        assertEquals("申请退款", text(f, R.id.title_middle));
        assertEquals("  最多19.90元", text(f, R.id.tv_maxmoney));
        assertEquals("商品质量问题", text(f, R.id.et_because));
        ((Spinner) f.findViewById(R.id.sp_freezing)).setSelection(2);
        // Selection 2 takes effect after settling and replaces the reason text with 少件/漏发.
        settle();
        assertEquals("少件/漏发", text(f, R.id.et_because));
        f.findViewById(R.id.ll_addpicture).performClick();
        // Adding a picture starts a picker; its result is faked with two small temporary files
        // under the EXTRA_SELECTED_IMAGES key.
        Intent pick = shadowOf(f).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = File.createTempFile("refund", ".png");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            photos.add(photo.getPath());
        }
        shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", photos));
        GridView grid = f.findViewById(R.id.gv_freezing);
        assertEquals(2, grid.getAdapter().getCount());
        // one is taken away again
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_imgge_cancel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The cancel icon on the first grid item opens a dialog whose first list item removes that
        // picture, leaving one.
        settle();
        assertEquals(1, grid.getAdapter().getCount());
        EditText money = f.findViewById(R.id.et_money);
        // Each pair holds an amount and the toast it earns: two dots or a lone dot is malformed,
        // three decimals exceed two places, 20 is above the 19.90 cap, and an empty field asks for
        // an amount.
        for (String[] c : new String[][]{{"5.1.2", "请输入正确金额."}, {".", "请输入正确金额."}, {"5.123", "输入金额最多保留两位小数"}, {"20", "金额数已超过最大值,请重新输入"}, {"", "请输入退款金额"}}) {
            money.setText(c[0]);
            f.findViewById(R.id.tv_right).performClick();
            assertEquals(c[1], toast());
        }
        // 10.50 is under the cap with two decimals, so with a description the request is accepted
        // and the screen finishes.
        money.setText("10.50");
        type(f, R.id.et_content, "苹果有磕碰");
        f.findViewById(R.id.tv_right).performClick();
        settle();
        assertEquals("退款申请中...", toast());
        assertTrue(f.isFinishing());
        // the refund is listed and can be changed
        AllOrderActivity refunds = list(10);
        // Refund list 10 holds two orders; the first row's pay button opens refund details with
        // the empty view hidden and the amount shown as ¥10.50.
        assertEquals(2, orders(refunds).getCount());
        row(refunds, 0).findViewById(R.id.order_goods_pay_btn).performClick();
        FreezingDetailsActivity d = next(refunds, FreezingDetailsActivity.class);
        assertEquals("退款中", text(d, R.id.freezing_details_state));
        assertEquals(View.GONE, d.findViewById(R.id.freezing_details_empty).getVisibility());
        assertEquals("退款金额：¥10.50", text(d, R.id.freezing_details_money));
        // Modify opens the refund screen filled with the amount, the description and the reason
        // chosen earlier.
        d.findViewById(R.id.freezing_details_modify).performClick();
        FreezingActivity change = next(d, FreezingActivity.class);
        settle();
        assertEquals("修改退款申请", text(change, R.id.title_middle));
        assertEquals("10.50", text(change, R.id.et_money));
        assertEquals("苹果有磕碰", text(change, R.id.et_content));
        assertEquals("the kept reason stays", "少件/漏发", text(change, R.id.et_because));
        ((EditText) change.findViewById(R.id.et_money)).setText("9.90");
        // Only the amount changes, to 9.90; the success toast differs from the one for a new
        // request.
        change.findViewById(R.id.tv_right).performClick();
        settle();
        assertEquals("修改成功,等待处理中...", toast());
        assertTrue(change.isFinishing());
        // A freshly loaded refund list shows the new amount, and modify passes the kept reason in
        // the because extra.
        row(list(10), 0).findViewById(R.id.order_goods_pay_btn).performClick();
        FreezingDetailsActivity changed = next(refunds, FreezingDetailsActivity.class);
        assertEquals("退款金额：¥9.90", text(changed, R.id.freezing_details_money));
        changed.findViewById(R.id.freezing_details_modify).performClick();
        assertEquals("少件/漏发", next(changed, FreezingActivity.class).getIntent().getStringExtra("because"));
        // an order whose refund was withdrawn can't ask again
        View withdrawn = row(list(5), 1);
        // Row 1 of list 5 is an order whose refund was withdrawn; its pay button only shows a
        // toast and starts nothing.
        assertEquals("XN2024060509300013", text(withdrawn, R.id.orderID));
        withdrawn.findViewById(R.id.order_goods_pay_btn).performClick();
        assertEquals("您已经取消申请退款,不能够再次申请退款.", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // opened from the buyer's tab without an order
        FreezingDetailsActivity none = Robolectric.buildActivity(FreezingDetailsActivity.class).setup().get();
        // With no order in its intent, refund details show the empty view.
        assertEquals(View.VISIBLE, none.findViewById(R.id.freezing_details_empty).getVisibility());
    }
}
