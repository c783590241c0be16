/*
 * Robolectric tests cover the wallet, withdrawal and bank card screens for the logged-in account.
 * settle(), shared from the cart tests, runs after each screen opens or acts and before any loaded
 * value is read. Values pass between screens: the recharge amount reaches the payment screen, the
 * chosen card comes back as an activity result, and a new card appears after the list is paused
 * and resumed.
 */
package com.drasalin.xiaoniu.ui.activity;

import static com.drasalin.xiaoniu.ui.activity.CartAndPaymentScreensTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drasalin.xiaoniu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The wallet, its balance, recharge and withdrawal; bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndCardScreensTest extends ScreenTestBase {

    /**
     * Returns the latest popup window shown anywhere in the application, so call it after the
     * click that opens the intended popup.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void walletBalanceAndRechargeWithAlipayAnsweringUnpaid() throws Exception {
        login("13800000001", "123456");
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        settle();
        // The account starts with a balance of 1250.50 and 300.00 coins.
        assertEquals("1250.50", text(w, R.id.buyer_my_wallet_account_balance_count));
        assertEquals("300.00", text(w, R.id.buyer_my_wallet_niu_coin_count));
        w.findViewById(R.id.buyer_my_wallet_account_balance).performClick();
        AccountBalanceActivity b = next(w, AccountBalanceActivity.class);
        settle();
        assertEquals("￥1250.50", text(b, R.id.account_balance_count_tv));
        // Withdrawing from this screen only shows a toast saying the feature is not available.
        b.findViewById(R.id.extract_cash_btn).performClick();
        assertEquals("提现功能暂时还没有实现，请耐心等待。。。。", toast());
        b.findViewById(R.id.recharge).performClick();
        WalletRechargeActivity r = next(b, WalletRechargeActivity.class);
        // Next without an amount is refused; grid item 2 then fills in 5000 coins.
        r.findViewById(R.id.recharge_next).performClick();
        assertEquals("请填写充值的牛币数量", toast());
        ((GridView) r.findViewById(R.id.recharge_tabulation)).performItemClick(null, 2, 2);
        assertEquals("5000", text(r, R.id.edit_rechange_money));
        r.findViewById(R.id.recharge_next).performClick();
        PayMentActivity p = next(r, PayMentActivity.class);
        // The 5000 coins cost ￥50.00 on the payment screen, i.e. 100 coins per yuan.
        assertEquals("￥50.00", text(p, R.id.pay_ment_cost));
        p.findViewById(R.id.pay_ment_enter_pay).performClick();
        // The payment answers unpaid, so a failure toast shows and the screen stays open.
        idleUntil(() -> "支付失败, 请检查后重试".equals(toast()));
        assertFalse(p.isFinishing());
        // paid after all, the payment service's notice adds the coins bought
        payNotice(ReflectionHelpers.getField(p, "niu_money_order_no"));
        w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        settle();
        assertEquals("5300.00", text(w, R.id.buyer_my_wallet_niu_coin_count));
    }

    @Test
    public void withdrawToAChosenCard() throws Exception {
        login("13800000001", "123456");
        // The "money" extra is the balance offered for withdrawal; the first card comes
        // preselected.
        ExtractCashActivity e = Robolectric.buildActivity(ExtractCashActivity.class, new Intent().putExtra("money", "1250.50")).setup().get();
        settle();
        assertEquals("中国工商银行(3445)", text(e, R.id.more_bankCard));
        e.findViewById(R.id.more_bankCard).performClick();
        // The card chooser is built from the intent the withdrawal screen started. Its result is
        // handed back by hand, switching to the second card.
        Intent choose = shadowOf(e).getNextStartedActivity();
        ChooseBankActivity c = Robolectric.buildActivity(ChooseBankActivity.class, choose).setup().get();
        settle();
        assertEquals("选择银行", text(c, R.id.title_middle));
        ListView cards = c.findViewById(R.id.banks_list);
        cards.getAdapter().getView(1, null, cards).performClick();
        assertTrue(c.isFinishing());
        shadowOf(e).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("招商银行(3344)", text(e, R.id.more_bankCard));
        // Next checks the amount first, then that a code is entered, then that it matches, then
        // the range.
        e.findViewById(R.id.extract_cash_next).performClick();
        assertEquals("请输入提现金额", toast());
        type(e, R.id.extract_cash_count, "2000");
        e.findViewById(R.id.extract_cash_next).performClick();
        assertEquals("请输入验证码", toast());
        e.findViewById(R.id.extract_cash_send_verify_tv).performClick();
        settle();
        assertEquals("已发送", toast());
        String code = ReflectionHelpers.getField(e, "sendCode");
        // The wrong code is picked so that it differs from sendCode, whatever that code is.
        type(e, R.id.extract_cash_verify_et, "000000".equals(code) ? "111111" : "000000");
        e.findViewById(R.id.extract_cash_next).performClick();
        assertEquals("验证码不正确", toast());
        type(e, R.id.extract_cash_verify_et, code);
        e.findViewById(R.id.extract_cash_next).performClick();
        // 2000 exceeds the 1250.50 balance and is refused. all_extract fills in the whole balance,
        // which then succeeds and leaves ￥0.00.
        assertEquals("提现金额超出范围", toast());
        e.findViewById(R.id.all_extract).performClick();
        e.findViewById(R.id.extract_cash_next).performClick();
        settle();
        ExtractFinishActivity f = next(e, ExtractFinishActivity.class);
        assertEquals("1250.50", text(f, R.id.extract_finish_money));
        AccountBalanceActivity b = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        settle();
        assertEquals("￥0.00", text(b, R.id.account_balance_count_tv));
        // without a card, 下一步 asks for one
        login("13800000002", "123456");
        // This account has no card, so even with an amount and the right code, next asks for a
        // bank.
        ExtractCashActivity none = Robolectric.buildActivity(ExtractCashActivity.class, new Intent().putExtra("money", "5620")).setup().get();
        settle();
        assertEquals("请点击添加银行", text(none, R.id.more_bankCard));
        type(none, R.id.extract_cash_count, "100");
        none.findViewById(R.id.extract_cash_send_verify_tv).performClick();
        settle();
        type(none, R.id.extract_cash_verify_et, ReflectionHelpers.getField(none, "sendCode"));
        none.findViewById(R.id.extract_cash_next).performClick();
        assertEquals("请选择银行", toast());
    }

    @Test
    public void bankCardsAddWithTheBankChosenAndDelete() throws Exception {
        login("13800000001", "123456");
        ActivityController<BankCardActivity> list = Robolectric.buildActivity(BankCardActivity.class).setup();
        BankCardActivity c = list.get();
        settle();
        ListView cards = c.findViewById(R.id.bank_card_lv);
        // The account has two cards, the first ending 3445.
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("尾号3445", text(cards.getAdapter().getView(0, null, cards), R.id.bank_card_num));
        c.findViewById(R.id.title_right_tv).performClick();
        BankCardAddActivity a = next(c, BankCardAddActivity.class);
        assertEquals("张明", text(a, R.id.bank_card_add_name));
        // Each row names the toast for the field still missing. A one-entry row is fixed by
        // choosing grid item 8 in the bank popup. A two-entry row is fixed by typing its value,
        // into the card number field when it starts with 6 and otherwise into the address field.
        String[][] refused = {{"请选择银行"}, {"请填写银行开户地址", "郑州分行"}, {"请填写银行卡号", "6225000011112222"}};
        for (String[] r : refused) {
            a.findViewById(R.id.bank_card_add_next_tv).performClick();
            assertEquals(r[0], toast());
            if (r.length == 1) {
                a.findViewById(R.id.bank_card_add_bank_click_tv).performClick();
                ((AdapterView<?>) popup().getContentView().findViewById(R.id.bank_card_add_banks_grid)).performItemClick(null, 8, 8);
            } else {
                type(a, r[1].startsWith("6") ? R.id.bank_card_add_bank_num_et : R.id.bank_card_add_bank_address_et, r[1]);
            }
        }
        a.findViewById(R.id.bank_card_add_next_tv).performClick();
        settle();
        assertEquals("添加成功", toast());
        assertTrue(a.isFinishing());
        // The list reloads its cards on pause and resume, now three, with the new 招商银行 card last.
        list.pause().resume();
        settle();
        assertEquals(3, cards.getAdapter().getCount());
        assertEquals("招商银行", text(cards.getAdapter().getView(2, null, cards), R.id.bank_card_name));
        // A long click on row 0 opens the bottom popup. Its first item deletes that card, leaving
        // the card ending 3344 first.
        cards.getOnItemLongClickListener().onItemLongClick(cards, null, 0, 0);
        ((ListView) popup().getContentView().findViewById(R.id.bottom_popup_lv)).performItemClick(null, 0, 0);
        settle();
        assertEquals("删除成功", toast());
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("尾号3344", text(cards.getAdapter().getView(0, null, cards), R.id.bank_card_num));
    }
}
