/*
 * Drives the account, address, seller and city distribution screens under Robolectric, logging in
 * as a different account for each scenario. Each screen is either built directly or reached by
 * clicking through and taking the started activity with next. Asynchronous answers are awaited
 * with settle or idleUntil before any assertion. Several checks read the request layer, fresh
 * adapter rows or private fields through reflection rather than the views already on screen.
 * Helpers such as answer, click, orders and settle come from the cart and payment tests through
 * static imports.
 */
package com.drasalin.xiaoniu.ui.activity;

import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.answer;
import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.click;
import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.orders;
import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.settle;
import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.util;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ReceiptAddress;
import com.drasalin.xiaoniu.ui.activity.seller.CreditTongActivity;
import com.drasalin.xiaoniu.ui.activity.seller.OrderListingActivity;
import com.drasalin.xiaoniu.ui.fragment.CityDistributionFragment;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.RequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Account management and addresses; the seller's tab, order listing and credit tong; city distribution. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndSellerScreensTest extends ScreenTestBase {

    /**
     * Asks the request util for the default receipt address through the shared listener helper and
     * returns its consignee, so a test checks what the request layer reports as default and not
     * only which checkbox is ticked.
     */
    static String defaultAddressee() throws Exception {
        return ((ReceiptAddress) answer(RequestUtil.OnGetDefaultReceiptAddressListener.class, l -> util().getDefaultReceiptAddress(l))).getConsignee();
    }

    @Test
    public void accountManagementAndAddresses() throws Exception {
        login("13800000001", "123456");
        AccountManageActivity m = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        settle();
        assertEquals("好运便利店", text(m, R.id.shop_name_text));
        assertEquals("有限责任公司", text(m, R.id.company_properties_text));
        m.findViewById(R.id.account_address_manage).performClick();
        AddressManageActivity a = next(m, AddressManageActivity.class);
        settle();
        ListView lv = a.findViewById(R.id.address_listview);
        assertEquals(2, lv.getAdapter().getCount());
        // getView with a null convertView builds a fresh row from the adapter's current data, so
        // each lookup reflects the list after the last settle rather than a stale view.
        CheckBox first = lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_address_default);
        assertTrue(first.isChecked());
        // The default row's checkbox is disabled, so the default can only move by ticking another
        // row, never by unticking the current one.
        assertFalse(first.isEnabled());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.cb_address_default).performClick();
        settle();
        assertEquals("设置成功", toast());
        assertFalse(((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_address_default)).isChecked());
        // One tick on the second row both unticks row 0 and changes the default the request layer
        // returns to that row's consignee.
        assertEquals("张丽", defaultAddressee());
        // deleting the last address offers to add one
        for (int left = 1; left >= 0; left--) {
            // With two addresses, left runs 1 then 0: each pass deletes whatever is now row 0,
            // confirms with the dialog's positive button and expects the count to drop to left.
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_delete).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals("删除成功", toast());
            assertEquals(left, lv.getAdapter().getCount());
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_address_view).getVisibility());
    }

    @Test
    public void chooseTheAddressForAnOrder() throws Exception {
        login("13800000001", "123456");
        // The chooseAddress extra puts the list in picking mode, where clicking a row finishes the
        // screen, and picking row 1 also leaves its consignee as the reported default.
        AddressManageActivity a = Robolectric.buildActivity(AddressManageActivity.class, new Intent().putExtra("chooseAddress", 1)).setup().get();
        settle();
        ListView lv = a.findViewById(R.id.address_listview);
        lv.performItemClick(null, 1, 1);
        settle();
        assertTrue(a.isFinishing());
        assertEquals("张丽", defaultAddressee());
    }

    @Test
    public void sellerTabItsOrdersAndCreditTong() throws Exception {
        // The seller tab needs the second account, and it appears only after opening the self bar
        // and pressing switch_seller, which also sets the global IS_SELLER flag.
        login("13800000002", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_self_bar);
        settle();
        click(main, R.id.switch_seller);
        settle();
        assertTrue(Constants.IS_SELLER);
        View tab = main.getSupportFragmentManager().findFragmentByTag("seller").getView();
        assertEquals("鲜果批发行", text(tab, R.id.seller_user_name));
        assertEquals("2", text(tab, R.id.tv_wait_pay));
        assertEquals("1", text(tab, R.id.tv_receive_order));
        assertEquals("5", text(tab, R.id.tv_receive_goods));
        assertEquals("未开通", text(tab, R.id.credit_tong_text));
        // take the order that waits
        tab.findViewById(R.id.ll_receive_order).performClick();
        AllOrderActivity a = next(main, AllOrderActivity.class);
        settle();
        assertEquals("张明", text(orders(a).getView(0, null, null), R.id.shop_name));
        assertEquals("接单", text(orders(a).getView(0, null, null), R.id.order_goods_pay_btn));
        // Taking the only waiting order succeeds and removes it from this filtered list, leaving
        // zero rows.
        orders(a).getView(0, null, null).findViewById(R.id.order_goods_pay_btn).performClick();
        settle();
        assertEquals("操作成功", toast());
        assertEquals(0, orders(a).getCount());
        // the order listing shows every sale
        tab.findViewById(R.id.all_order).performClick();
        OrderListingActivity l = next(main, OrderListingActivity.class);
        settle();
        // The full listing is unfiltered and holds ten orders, the first still awaiting payment.
        assertEquals(10, orders(l).getCount());
        assertEquals("待付款", text(orders(l).getView(0, null, null), R.id.order_goods_state));
        // credit tong, paid through Alipay, which answers unpaid
        tab.findViewById(R.id.credit_identification).performClick();
        CreditTongActivity c = next(main, CreditTongActivity.class);
        // Opening without choosing a type is refused with a toast and starts nothing; choosing the
        // nationwide option first leads to a payment of 1980.00.
        c.findViewById(R.id.open_credit_tong_btn).performClick();
        assertEquals("请选择开通信用通的类型", toast());
        c.findViewById(R.id.all_country_selecte).performClick();
        c.findViewById(R.id.open_credit_tong_btn).performClick();
        settle();
        PayMentActivity p = next(c, PayMentActivity.class);
        assertEquals("￥1980.00", text(p, R.id.pay_ment_cost));
        p.findViewById(R.id.pay_ment_enter_pay).performClick();
        // The payment answer is asynchronous, so idleUntil loops until the failure toast appears,
        // after which the payment screen is still open.
        idleUntil(() -> "支付失败, 请检查后重试".equals(toast()));
        assertFalse(p.isFinishing());
    }

    @Test
    public void cityDistributionTabForItsUsers() throws Exception {
        login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab visibility is fixed when MainActivity is built, so after logging in as the third
        // account a new activity must be built before the tab shows.
        assertEquals(View.GONE, main.findViewById(R.id.main_citydistribution_bar).getVisibility());
        login("13800000003", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_citydistribution_bar).getVisibility());
        click(main, R.id.main_citydistribution_bar);
        settle();
        GridView g = main.findViewById(R.id.gv_citydistribution_product_list);
        assertEquals(5, g.getAdapter().getCount());
        g.performItemClick(null, 0, 0);
        // Clicking the first grid item opens the product detail with that product's id in the
        // product_id extra.
        assertEquals("5a0000000000000000d00001", next(main, GoodDetailActivity.class).getIntent().getStringExtra("product_id"));
        // an empty next page ends the load-more that asked for it
        Object pull = ReflectionHelpers.getField(main.findViewById(R.id.citydistribution_product_list_scroll), "mPull");
        ((View) ReflectionHelpers.getField(pull, "footer")).performClick();
        // The load-more is triggered by clicking the footer held in the scroll view's private
        // mPull helper, and settle lets the empty page arrive before pullLoading is checked.
        settle();
        assertEquals("没有更多商品啦~", toast());
        assertFalse((Boolean) ReflectionHelpers.getField(pull, "pullLoading"));
        // an answer without its products fails that page, which is asked for again next time
        CityDistributionFragment f = (CityDistributionFragment) main.getSupportFragmentManager().findFragmentByTag("release");
        // Calling the success callback directly with an empty JSON object feeds the fragment a
        // body without its product list and no request at all; the page counter must stay at 1
        // instead of advancing.
        f.OnCityDitributionsuccess("{}");
        assertEquals("加载失败，请重试", toast());
        assertEquals(1, (int) ReflectionHelpers.getField(f, "page"));
    }
}
