/*
 * Drives the cart, order confirmation, payment and success screens under Robolectric against a
 * live shop API, and checks totals, toasts and the screens each step opens. Static helpers build
 * on the inherited login, next, text, toast and idleUntil helpers. ask and answer stand in a proxy
 * for a request listener, so a test can change server state directly, such as adding cart lines,
 * ordering as another buyer or removing addresses. settle runs the main looper forward so screens
 * can draw what the server returns. The tests share server state, so later counts depend on what
 * earlier steps added, ordered or deleted.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The cart (tab and screen), confirming an order, paying and the success screen. */
@RunWith(RobolectricTestRunner.class)
public class CartAndPaymentScreensTest extends ScreenTestBase {

    /**
     * Base URL for the direct requests, and the rice product that the stock tests add to the cart.
     */
    static final String API = "http://www.shop.example/api/v1/", RICE = "5a0000000000000000d00006";

    /** Runs CALL with a listener of TYPE; answers the first argument of the callback it gets. */
    static <T> String ask(Class<T> type, Consumer<T> call) throws Exception {
        return String.valueOf(answer(type, call));
    }

    /**
     * Builds a dynamic proxy that implements any listener interface and keeps the first argument
     * of whichever callback is invoked, so success and failure answers are caught alike.
     */
    static <T> Object answer(Class<T> type, Consumer<T> call) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        // The proxy is handed to the call, and the request answers later on another thread, so the
        // result is read only after the wait below.
        call.accept(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // A callback with no arguments leaves a null here and throws, and a callback whose
            // first argument is null leaves got empty, so the wait keeps going.
            got.set(a[0]);
            return null;
        })));
        // Reads of got are polled from the main thread, and AtomicReference makes the write from
        // the answering thread visible to those reads.
        idleUntil(() -> got.get() != null);
        return got.get();
    }

    /**
     * Builds a new RequestUtil on each call, tied to the test application context.
     */
    static RequestUtil util() {
        return new RequestUtil(RuntimeEnvironment.getApplication());
    }

    /** Lets the screens' delayed steps run and the server answer. */
    static void settle() throws Exception {
        // Fifteen rounds of 100 ms advance 1.5 s of looper time, enough for the screens' delayed
        // steps. The 10 ms real sleeps add up to 150 ms and give the network threads time to post
        // their answers.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * Clicks the view and then runs any work the click posted to the main looper. Server answers
     * are not waited for, so a click that starts a request still needs settle.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The orders listed by an order list screen. */
    static ListAdapter orders(Activity a) {
        // The two order list screens use different list ids. Their adapters come wrapped because
        // of header or footer views, so the wrapped adapter is unwrapped to count only orders.
        ListView lv = a.findViewById(a instanceof AllOrderActivity ? R.id.lv_order : R.id.lv_orderlisting);
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    /** The row of the I-th shop's J-th item in the cart list. */
    static View item(Activity a, int i, int j) {
        ListView shops = a.findViewById(R.id.shopping_cart_list1);
        // Shop i sits at adapter position i + 1, one place past a leading row. Each shop row holds
        // its own inner list of items, which is built fresh to reach item j.
        ListView items = shops.getAdapter().getView(i + 1, null, shops).findViewById(R.id.shopping_cart_list2);
        return items.getAdapter().getView(j, null, items);
    }

    /** Another buyer (13800000003) orders N pieces of the product at once, paid online; logs back in as 13800000001. */
    static void othersOrder(String product, int n) throws Exception {
        // The product is ordered under the other account, so the stock falls without touching this
        // buyer's cart.
        login("13800000003", "123456");
        // The buy-now request answers JSON whose itemid names the new line, and that id goes into
        // the order body as the one checked line.
        String item = JsonParser.parseString(ask(RequestUtil.OnOnceBuyListener.class,
                l -> util().getOnceBuy(API + "carts/buy", product, "" + n, l))).getAsJsonObject().get("itemid").getAsString();
        ask(RequestUtil.OnOlineOCreateListener.class, l -> util().getOnlineOCreate(API + "orders",
                "{\"paytype\":\"在线支付\",\"check\":[\"" + item + "\"],\"quantity\":[\"" + n + "\"]}", l));
        // Logs back in so that later requests and screens run as the first buyer again.
        login("13800000001", "123456");
    }

    @Test
    public void cartTabToOrderAndAlipayAnsweringUnpaid() throws Exception {
        login("13800000001", "123456");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.main_shop_bar).performClick();
        settle();
        // all in stock is selected: 2 apples, 12 tangerines, 1 water
        assertEquals("购物车(15)", text(m, R.id.shopping_cart_title_middle));
        assertEquals("329.80", text(m, R.id.shopping_cart_foot_total_price));
        // Item (0, 0) is the apples. One more piece raises the count from 15 to 16.
        item(m, 0, 0).findViewById(R.id.shopping_cart_add_tv).performClick();
        settle();
        assertEquals("购物车(16)", text(m, R.id.shopping_cart_title_middle));
        assertEquals("16", text(m, R.id.main_shop_count));
        // leave the apples out
        item(m, 0, 0).findViewById(R.id.shop_list2_good_circle).performClick();
        settle();
        // With the apples left out, 12 tangerines plus 1 water give the 13 counted here across 2
        // kinds.
        assertEquals("共2种13箱，不含运费", text(m, R.id.shopping_cart_foot_total_count));
        m.findViewById(R.id.shopping_cart_foot_settlement).performClick();
        settle();
        OrderActivity o = next(m, OrderActivity.class);
        settle();
        assertEquals(View.VISIBLE, o.findViewById(R.id.order_pay_way_layout).getVisibility());
        assertEquals("张明", text(o, R.id.order_activity_adress_name));
        assertEquals("在线支付", text(o, R.id.order_confirm_pay_tv));
        // The total falls from the cart's 329.80 to 250.00 once the apples are left out.
        assertEquals("总计:￥250.00", text(o, R.id.order_activity_pay_price));
        o.findViewById(R.id.order_commit_order).performClick();
        settle();
        PayMentActivity p = next(o, PayMentActivity.class);
        assertEquals("￥250.00", text(p, R.id.pay_ment_cost));
        p.findViewById(R.id.pay_ment_enter_pay).performClick();
        idleUntil(() -> "支付失败, 请检查后重试".equals(toast()));
        // A failed payment keeps the payment screen open and starts nothing.
        assertFalse(p.isFinishing());
        assertNull(shadowOf(p).getNextStartedActivity());
        // the two orders wait for payment, and the cart keeps only the apples
        AllOrderActivity unpaid = Robolectric.buildActivity(AllOrderActivity.class, new Intent().putExtra("type", 1)).setup().get();
        settle();
        assertEquals(4, orders(unpaid).getCount());
        // Switching to another tab and back reloads the cart. The 3 left are the 2 apples plus the
        // one added.
        m.findViewById(R.id.main_home_bar).performClick();
        m.findViewById(R.id.main_shop_bar).performClick();
        settle();
        assertEquals("购物车(3)", text(m, R.id.shopping_cart_title_middle));
    }

    @Test
    public void cartScreenDeletesThenPaysOnDelivery() throws Exception {
        login("13800000001", "123456");
        ShoppingCartActivity c = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        settle();
        // The right title button switches the cart into edit mode, where the footer button deletes
        // instead of checking out.
        click(c, R.id.shopping_cart_title_right);
        assertEquals("删除", text(c, R.id.shopping_cart_foot_settlement));
        ListView shops = c.findViewById(R.id.shopping_cart_list1);
        // Position 1 is the first shop, per the offset used by item. Its circle selects all of
        // that shop's lines for deletion.
        shops.getAdapter().getView(1, null, shops).findViewById(R.id.shop_list1_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.findViewById(R.id.shopping_cart_foot_settlement).performClick();
        settle();
        assertEquals("删除商品成功", toast());
        assertEquals(2 + 2, shops.getAdapter().getCount());
        // change a quantity in its box
        click(c, R.id.shopping_cart_title_right);
        item(c, 0, 0).findViewById(R.id.shopping_cart_count_tv).performClick();
        // The count popup is found as the latest popup window the application shadow recorded.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.poup_count_et)).setText("20");
        box.getContentView().findViewById(R.id.poup_enter_tv).performClick();
        settle();
        assertEquals("20", text(item(c, 0, 0), R.id.shopping_cart_count_tv));
        c.findViewById(R.id.shopping_cart_foot_settlement).performClick();
        settle();
        OrderActivity o = next(c, OrderActivity.class);
        settle();
        o.findViewById(R.id.order_pay_cash_btn).performClick();
        assertEquals("货到付款", text(o, R.id.order_confirm_pay_tv));
        assertEquals("总计:￥398.00", text(o, R.id.order_activity_pay_price));
        o.findViewById(R.id.order_commit_order).performClick();
        settle();
        // The order screen sets result code 100 before it opens the success screen.
        assertEquals(100, shadowOf(o).getResultCode());
        PaySuccessActivity s = next(o, PaySuccessActivity.class);
        assertEquals("货到付款", text(s, R.id.pay_suc_pay_way));
        assertEquals("总计:￥398.00", text(s, R.id.pay_suc_pay_cost));
        s.findViewById(R.id.pay_suc_order).performClick();
        // The success screen's order button opens the order list with type 7.
        assertEquals(7, next(s, AllOrderActivity.class).getIntent().getIntExtra("type", 0));
    }

    @Test
    public void alipayAnsweringPaidOpensTheSuccessScreen() throws Exception {
        login("13800000001", "123456");
        PayMentActivity p = Robolectric.buildActivity(PayMentActivity.class, new Intent()
                .putExtra("id", "5a000000000000000000e001").putExtra("totalcost", 79.8).putExtra("ordertype", "one")).setup().get();
        // The finally block puts back the status the other tests rely on, even when the wait below
        // fails.
        PayTask.setResultStatus("9000");
        try {
            p.findViewById(R.id.pay_ment_enter_pay).performClick();
            idleUntil(p::isFinishing);
        } finally {
            PayTask.setResultStatus("6001");
        }
        PaySuccessActivity s = next(p, PaySuccessActivity.class);
        assertEquals("支付宝付款", text(s, R.id.pay_suc_pay_way));
        // The double 79.8 passed in is shown with two decimals.
        assertEquals("￥79.80", text(s, R.id.pay_suc_pay_cost));
        s.findViewById(R.id.pay_suc_home).performClick();
        assertTrue(next(s, MainActivity.class).getIntent().getBooleanExtra("go_home", false));
        // the payment service's notice records the order as paid through Alipay, which may be refunded
        payNotice("5a000000000000000000e001");
        AllOrderActivity taking = OrderScreensTest.list(2);
        assertEquals("XN2024062009300001", text(OrderScreensTest.row(taking, 0), R.id.orderID));
        assertEquals("申请退款", text(OrderScreensTest.details(taking, 0), R.id.sure_modify_price_btn));
    }

    @Test
    public void stockRunsShortWhileInTheCart() throws Exception {
        login("13800000001", "123456");
        ask(RequestUtil.OnCItemCreateListener.class, l -> util().getCICreate(API + "carts/line_items", RICE, 25, l));
        ShoppingCartActivity c = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        settle();
        // 30 in stock when listed; 10 go to another buyer before checking out
        othersOrder(RICE, 10);
        c.findViewById(R.id.shopping_cart_foot_settlement).performClick();
        settle();
        assertEquals("东北大米 25kg该商品库存不足", toast());
        assertNull(shadowOf(c).getNextStartedActivity());
        // listed again, the rice can't be chosen and may be thrown away
        c = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        settle();
        assertEquals("商品库存不足~", toast());
        // The rice is the second line of the third shop.
        View rice = item(c, 2, 1);
        assertEquals("0", text(rice, R.id.shopping_cart_count_tv));
        assertFalse(rice.findViewById(R.id.shop_list2_good_circle).isEnabled());
        ListView shops = c.findViewById(R.id.shopping_cart_list1);
        // Position 3 is the third shop, index 2 under the offset in item. Selecting a shop that
        // holds a short line is refused.
        shops.getAdapter().getView(3, null, shops).findViewById(R.id.shop_list1_circle).performClick();
        assertEquals("该店铺下有商品库存不足", toast());
        rice.findViewById(R.id.shop_list2_good_trash).performClick();
        settle();
        assertEquals("删除商品成功", toast());
        // After the rice is deleted, the title counts the remaining lines again.
        assertEquals("购物车(3)", text(c, R.id.shopping_cart_title_middle));
    }

    @Test
    public void refusedCartAndOrderCases() throws Exception {
        // logged out: the cart asks for a login
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, R.id.main_shop_bar);
        m.findViewById(R.id.unlogin_cart_tv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // a quantity beyond the stock is refused and undone
        login("13800000001", "123456");
        ask(RequestUtil.OnCItemCreateListener.class, l -> util().getCICreate(API + "carts/line_items", RICE, 30, l));
        ShoppingCartActivity c = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        settle();
        // The cart already holds all 30 in stock, so asking for 31 is refused and the shown count
        // goes back to 30.
        item(c, 2, 1).findViewById(R.id.shopping_cart_add_tv).performClick();
        settle();
        assertEquals("更改失败", toast());
        assertEquals("30", text(item(c, 2, 1), R.id.shopping_cart_count_tv));
        // paying on delivery leaves out what can't be, here the rice
        c.findViewById(R.id.shopping_cart_foot_settlement).performClick();
        settle();
        OrderActivity o = next(c, OrderActivity.class);
        settle();
        // Choosing cash on delivery drops the rice, which can't be paid that way, and leaves 3
        // kinds and 15 pieces.
        o.findViewById(R.id.order_pay_cash_btn).performClick();
        assertEquals("有商品不支持货到付款~", toast());
        assertEquals("3种15件，不含运费", text(o, R.id.order_activity_total_count));
        // without a default address no order is made
        for (String id : new String[]{"5a00000000000000000ad001", "5a00000000000000000ad002"}) {
            ask(RequestUtil.OnCancelReceiptAddressListener.class, l -> util().cancelReceiptAddress(id, l));
        }
        o = Robolectric.buildActivity(OrderActivity.class, o.getIntent()).setup().get();
        settle();
        assertEquals("您还未添加收货地址，点击去添加~", text(o, R.id.order_activity_adress_name));
        assertFalse(o.findViewById(R.id.order_commit_order).isEnabled());
        // performClick calls the listener even on a disabled view, so this checks that the screen
        // itself refuses to submit the order.
        o.findViewById(R.id.order_commit_order).performClick();
        settle();
        assertEquals("订单提交失败", toast());
        assertFalse(o.isFinishing());
        o.findViewById(R.id.order_list1_adress).performClick();
        AddressManageActivity add = next(o, AddressManageActivity.class);
        settle();
        assertEquals(View.VISIBLE, add.findViewById(R.id.no_address_view).getVisibility());
    }
}
