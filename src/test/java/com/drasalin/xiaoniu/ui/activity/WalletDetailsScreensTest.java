/*
 * Drives the wallet screens under Robolectric: account flows or withdrawals in
 * AccountDetailsActivity (picked by the "type" extra), the detail screens a row opens, the
 * unsettled balance and niu coin screens fed by string extras, the coupon tabs and the deposit
 * list. Tests that need account data log in through the base class first. They then poll with
 * idleUntil until the wrapped list adapter has rows, because the rows are not there straight after
 * setup.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.ServerSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account details with a flow's details and a withdrawal's, the unsettled balance, niu coins, coupons. */
@RunWith(RobolectricTestRunner.class)
public class WalletDetailsScreensTest extends ScreenTestBase {

    /**
     * The lists carry one header view, so getAdapter returns a HeaderViewListAdapter. Unwrapping
     * it gives only the data rows, month heads and entries, indexed from 0. Item-click positions
     * below are therefore one higher than these indexes.
     */
    private static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Type 0 opens the wallet flows and type 1 the withdrawal records, as the titles asserted in
     * the tests show; setup runs the full lifecycle before the activity is returned.
     */
    private static AccountDetailsActivity details(int type) {
        return Robolectric.buildActivity(AccountDetailsActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void accountDetailsAndConsumeDetails() throws Exception {
        login("13800000001", "123456");
        AccountDetailsActivity a = details(0);
        ListView list = a.findViewById(R.id.consume_details_list);
        idleUntil(() -> rows(list).getCount() > 0);
        assertEquals("钱包流水", text(a, R.id.title_middle));
        // page 1: ten flows under their months' heads
        assertEquals(13, rows(list).getCount());
        // Index 0 is a month head, not a flow, so 13 rows are ten flows plus three heads.
        assertEquals("2024-06", text(rows(list).getView(0, null, list), R.id.consume_month));
        View first = rows(list).getView(1, null, list);
        assertEquals("订单支付", text(first, R.id.consume_details_title));
        assertEquals("-86.50", text(first, R.id.consume_details_single_count));
        // Position 1 is the head at index 0 and must start nothing. Position 2 with id 1 is the
        // first flow at index 1.
        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        list.performItemClick(first, 2, 1);

        // The detail fields fill in after the screen opens, hence the second poll before reading
        // them.
        ConsumeDetailsSecondActivity d = next(a, ConsumeDetailsSecondActivity.class);
        idleUntil(() -> text(d, R.id.chargeOff_type).length() > 0);
        assertEquals("订单支付", text(d, R.id.chargeOff_type));
        assertEquals("-86.50", text(d, R.id.chargeOff_money));
        assertEquals("2024-06-18 09:12:00", text(d, R.id.chargeOff_time));

        // the second page goes on in April without a new head
        a.onLoadMore();
        // 13 + 2 = 15, so the second page brings exactly two flows, and the last index, 14, is a
        // flow rather than a head.
        idleUntil(() -> rows(list).getCount() == 15);
        assertEquals("订单支付", text(rows(list).getView(14, null, list), R.id.consume_details_title));
        // Past the last page a further load only raises the no-more-data toast.
        a.onLoadMore();
        assertEquals("没有更多数据了", toast());
        // Refresh reloads from the first page and replaces the rows rather than appending, so the
        // count returns to 13.
        a.onRefresh();
        idleUntil(() -> rows(list).getCount() == 13);
    }

    @Test
    public void withdrawalRecordsAndTheirDetails() throws Exception {
        login("13800000001", "123456");
        AccountDetailsActivity a = details(1);
        ListView list = a.findViewById(R.id.consume_details_list);
        idleUntil(() -> rows(list).getCount() > 0);
        assertEquals("提现记录", text(a, R.id.title_middle));
        // Withdrawals use the same list and row layout as the flows, with the click position again
        // one above the row index.
        assertEquals(4, rows(list).getCount());
        View row = rows(list).getView(1, null, list);
        assertEquals("余额提现", text(row, R.id.consume_details_title));
        assertEquals("已到账", text(row, R.id.consume_details_state));
        // A withdrawal row opens ExtractFinishActivity instead of the flow detail screen, showing
        // the amount, state and time of that record.
        list.performItemClick(row, 2, 1);
        ExtractFinishActivity f = next(a, ExtractFinishActivity.class);
        assertEquals("200.00", text(f, R.id.extract_finish_money));
        assertEquals("已到账", text(f, R.id.extract_finish_state));
        assertEquals("2024-06-11 10:05:00", text(f, R.id.extract_finish_time));
    }

    @Test
    public void detailsWhileLoggedOutShowWhyNot() throws Exception {
        // Without a login the request is refused; the screen explains why in a toast and leaves
        // the list empty.
        AccountDetailsActivity a = details(0);
        idleUntil(() -> "请先登录".equals(toast()));
        assertEquals(0, rows((ListView) a.findViewById(R.id.consume_details_list)).getCount());
    }

    @Test
    public void unsettledBalance() {
        // The balance comes straight from the string extra with no login or request; the screen
        // prefixes it with "¥ " and hides the details link.
        UnSettleBalanceActivity a = Robolectric.buildActivity(UnSettleBalanceActivity.class,
                new Intent().putExtra("outstanding_balance", "80.0")).setup().get();
        assertEquals("¥ 80.0", text(a, R.id.account_balance_count_tv));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.account_details).getVisibility());
        // The back control just finishes the screen.
        a.findViewById(R.id.back_account_balance).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void niuCoinWithItsIncomeAndExpenses() throws Exception {
        login("13800000001", "123456");
        // The total is shown from the extra unchanged, while the income and expense rows load for
        // the logged-in account.
        NiuCoinActivity a = Robolectric.buildActivity(NiuCoinActivity.class,
                new Intent().putExtra("niu_coin_count", "300.0")).setup().get();
        assertEquals("300.0", text(a, R.id.niu_coin_all_count));
        ListView list = a.findViewById(R.id.niu_coin_income_expenses_more_list);
        idleUntil(() -> rows(list).getCount() == 3);
        // Incomes carry a leading plus and expenses a minus: +200.0 at index 0, then -30.0 at
        // index 1.
        assertEquals("+200.0", text(rows(list).getView(0, null, list), R.id.niu_coin_income_expenses_count));
        assertEquals("竞拍押金", text(rows(list).getView(1, null, list), R.id.niu_coin_income_expenses_title));
        assertEquals("-30.0", text(rows(list).getView(1, null, list), R.id.niu_coin_income_expenses_count));
        a.findViewById(R.id.apply_help).performClick();
        WebViewActivity w = next(a, WebViewActivity.class);
        // The help link opens the web screen at the server base from the ServerSetting property
        // plus a fixed path, so the expected address follows whichever server the property names.
        assertEquals(System.getProperty(ServerSetting.PROPERTY) + "/zcxy/nbsy",
                shadowOf((android.webkit.WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The full income and expense screen loads the same three rows; with one page only, its
        // load-more gives a toast worded slightly differently from the account list's.
        niuCoinIncomeExpensesMoreActivity more = Robolectric.buildActivity(niuCoinIncomeExpensesMoreActivity.class).setup().get();
        ListView all = more.findViewById(R.id.niu_coin_income_expenses_more_list);
        idleUntil(() -> rows(all).getCount() == 3);
        more.onLoadMore();
        assertEquals("没有更多数据啦", toast());
    }

    @Test
    public void coupons() {
        // Built without login or extras: both tab counts read zero while the not-yet-received
        // panel shows 4.
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("未使用(0)", tabs.getTabAt(0).getText().toString());
        assertEquals("已使用(0)", tabs.getTabAt(2).getText().toString());
        View page = a.findViewById(R.id.ll_no_receive_coupon);
        assertEquals("4", text(a, R.id.no_receive_coupon));
        // Cancelling hides the panel entirely (GONE, not just invisible).
        a.findViewById(R.id.cancel_no_receive_coupon).performClick();
        assertEquals(View.GONE, page.getVisibility());
    }

    @Test
    public void auctionDeposits() {
        DepositActivity a = Robolectric.buildActivity(DepositActivity.class).setup().get();
        ListView list = a.findViewById(R.id.xlv_deposit);
        // Eleven rows are present right after setup with no polling.
        assertEquals(11, rows(list).getCount());
        assertEquals("中关村", text(rows(list).getView(0, null, list), R.id.tv_pat_title));
    }
}
