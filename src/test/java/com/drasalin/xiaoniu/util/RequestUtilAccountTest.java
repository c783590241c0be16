/*
 * Drives RequestUtil's account, password, wallet, address and bank-card requests the way the app's
 * screens call them, and checks the messages and models that reach each listener. Every call hands
 * RequestUtil a listener whose methods pass their arguments to got. The test then reads those
 * arguments back from the array that await returns, so index 0 or 1 picks which listener argument
 * is checked. Small helpers wrap the repeated calls: finding a user, sending a code, signing up,
 * logging in and reading the wallet. Login state is read from SpUtils, so a login earlier in a
 * test decides what its later wallet, address and card requests may do.
 */
package com.drasalin.xiaoniu.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.drasalin.xiaoniu.model.Card;
import com.drasalin.xiaoniu.model.GetUserInfo;
import com.drasalin.xiaoniu.model.ReceiptAddress;
import com.drasalin.xiaoniu.model.UserRegister;
import com.drasalin.xiaoniu.model.WalletFlows;
import com.drasalin.xiaoniu.model.WalletInfo;
import com.drasalin.xiaoniu.model.WithdrawInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** RequestUtil against the stand-in shop server, called as the account and wallet screens call it. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilAccountTest extends RequestUtilTestBase {

    /**
     * Reads the login state that RequestUtil leaves behind: whether a user is logged in, and the
     * stored user's mobile and bottom count.
     */
    private SpUtils sp;

    @Before
    public void setUp() {
        sp = new SpUtils(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the listener's text whether the lookup succeeded or failed, because both methods put
     * it second. The "ok" or "fail" tag at index 0 is not checked by callers.
     */
    private String findUser(String mobile) throws Exception {
        util.getFindUser("http://www.shop.example/api/v1/users/search", mobile, new RequestUtil.OnFindUserListener() {
            public void onSuccess(String str) { got("ok", str); }
            public void onFairsure(String str) { got("fail", str); }
        });
        return (String) await()[1];
    }

    /**
     * Returns the second listener argument, which the tests use as the code itself.
     * registerThenLogIn checks that it is six characters long.
     */
    private String sendCode(String mobile) throws Exception {
        util.sendVerificaion("http://www.shop.example/api/v1/users/verifycode", mobile, "sms", (m, code) -> got(m, code));
        return (String) await()[1];
    }

    /**
     * Uses the mobile as company name and real name too, and returns the single message
     * RequestUtil reports, whether the sign-up succeeded or was refused.
     */
    private String register(String mobile, String password, String code) throws Exception {
        UserRegister u = new UserRegister();
        u.setUsertype("小C");
        u.setMobile(mobile);
        u.setCode(code);
        u.setPassword(password);
        u.setPassword_confirmation(password);
        u.setCompanyname(mobile);
        u.setRealname(mobile);
        // A fixed company type id. The sign-up is refused if it is not one of the server's company
        // types, so it has to match a known type.
        u.setCompanytype("57d26b4ac3666e38eb4b4e50");
        // Sends no files in the three file places. signUpEdit later passes the licence photo in
        // the last of them.
        util.registerNewUser("http://www.shop.example/api/v1/users", u, null, null, null, result -> got(result));
        return (String) await()[0];
    }

    /**
     * Index 0 holds the account state (for example registrationsuccess, nullify or auditing) or an
     * error text, and index 1 holds the audit description.
     */
    private Object[] login(String mobile, String password) throws Exception {
        util.userLogin("https://www.shop-service.example/users/mobile_sign_in.json", mobile, password, (user, desc) -> got(user, desc));
        return await();
    }

    /**
     * No address is passed here. Index 1 holds a WalletInfo on success or the failure text, so
     * callers cast it or compare it depending on the case.
     */
    private Object[] wallet() throws Exception {
        util.getWalletInfo(new RequestUtil.OnGetWalletInfoListener() {
            public void getWalletInfoSuccess(WalletInfo w) { got("ok", w); }
            public void getWalletInfoFailure(String m) { got("fail", m); }
        });
        return await();
    }

    /**
     * Runs the sign-up steps in order: an unknown number, a sign-up before any code, a wrong
     * (null) code, the right code, and then reuse of the spent code on a number that is now
     * registered.
     */
    @Test
    public void registerThenLogIn() throws Exception {
        assertEquals("手机号未注册!", findUser("13912345678"));
        // Refused because no code has been sent to this number yet.
        assertEquals("请先获取验证码", register("13912345678", "abc123", "123456"));
        String code = sendCode("13912345678");
        assertEquals(6, code.length());
        // the request carries the code, and the server checks it
        assertEquals("验证码不正确", register("13912345678", "abc123", null));
        assertEquals("注册", register("13912345678", "abc123", code));
        // the code is used up by the sign-up, and the number is now taken
        assertEquals("手机号已注册!", register("13912345678", "abc123", code));
        // LoginActivity reads the bottom bar's count after the first 7 characters
        assertEquals("5", findUser("13912345678").substring(7));

        // A wrong password leaves SpUtils logged out. The right password stores the user with the
        // bottom count the sign-up gave, and the new account's wallet starts at exactly 0.
        assertEquals("密码错误", login("13912345678", "abc124")[0]);
        assertFalse(sp.isLogin());
        assertEquals("registrationsuccess", login("13912345678", "abc123")[0]);
        assertEquals("13912345678", sp.getCurrentUser().getMobile());
        assertEquals("5", sp.getCurrentUser().getBottomnum());
        assertEquals(0.0, ((WalletInfo) wallet()[1]).getBalance(), 0);
    }

    /**
     * The wallet request is refused before login, succeeds with the seeded account's balance after
     * login, and is refused again once exitLogin has run. This shows that logging out clears the
     * stored login.
     */
    @Test
    public void requestsWhileLoggedOutAreRefused() throws Exception {
        assertEquals("请先登录", wallet()[1]);
        assertEquals("registrationsuccess", login("13800000001", "123456")[0]);
        assertEquals(1250.5, ((WalletInfo) wallet()[1]).getBalance(), 0);
        util.exitLogin("http://www.shop.example/users/mobile_sign_out", tip -> got(tip));
        assertEquals("退出登录成功", await()[0]);
        assertEquals("请先登录", wallet()[1]);
    }

    /**
     * Each kind of failure gets its own message: a body that cannot be parsed, a server that
     * cannot be reached, and no active network.
     */
    @Test
    public void failuresReachTheFailureMethod() throws Exception {
        // an answer that is no JSON
        util.getFindUser("http://www.shop.example/images/logo.png", "13800000001", new RequestUtil.OnFindUserListener() {
            public void onSuccess(String str) { got("ok", str); }
            public void onFairsure(String str) { got("fail", str); }
        });
        assertEquals("数据解析错误", await()[1]);
        // no server there
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        assertEquals("网络有问题", findUser("13800000001"));
        // no network
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The expected text differs from the unreachable-server message, which shows that the
        // network check comes before any connection attempt.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("没有网络连接", findUser("13800000001"));
    }

    /**
     * A rejected account logs in with state nullify and its reason, but SpUtils does not count it
     * as logged in. The signUpEdit and getUserInfo calls that follow still work.
     */
    @Test
    public void accountsNotYetApprovedAreNotLoggedIn() throws Exception {
        Object[] a = login("13800000004", "123456");
        assertEquals("nullify", a[0]);
        assertEquals("营业执照照片不清晰，请重新上传", a[1]);
        assertFalse(sp.isLogin());
        // RegisterDetailsActivity then sends the details again with the login's token
        UserRegister u = new UserRegister();
        u.setRealname("王芳");
        u.setCompanyname("芳芳新超市");
        // A temporary file with four known bytes, so the copy the server serves can be compared
        // byte for byte.
        File licence = File.createTempFile("business_license_image", ".jpg");
        Files.write(licence.toPath(), new byte[]{1, 2, 3, 4});
        util.signUpEdit("http://www.shop-portal.example/api/v1/userinfos/", u, null, null, licence, r -> got(r));
        assertEquals("完善信息成功", await()[0]);
        util.getUserInfo(new RequestUtil.OnGetUserInfoListener() {
            public void onGetUserInfoSuccess(GetUserInfo info) { got(info); }
            public void onGetUserInfofailure(String m) { got(m); }
        });
        GetUserInfo info = (GetUserInfo) await()[0];
        // The shop name comes from the edit, while idpf keeps the photo path the account already
        // had, because only the licence photo was sent.
        assertEquals("芳芳新超市", info.getShopname());
        assertEquals("/images/idpf-4.jpg", info.getIdpf());
        // the new photo is served where the details screen loads it from
        URL busp = new URL(ServerSetting.resolve("http://www.shop-portal.example" + info.getBusp()));
        try (InputStream in = busp.openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, in.readAllBytes());
        }
        // Sending the details moves the account to auditing, as the next login's state shows.
        assertEquals("auditing", login("13800000004", "123456")[0]);
    }

    @Test
    public void passwordsChangeOnlyWithTheRightOldOneOrACode() throws Exception {
        util.findBackLoginPassword("http://api.shop.example/api/v1/users/", "13800000003", "123456", "newpw1", "newpw1", m -> got(m));
        assertEquals("请先获取验证码", await()[0]);
        String code = sendCode("13800000003");
        // Picks a code that surely differs from the one sent: "000000", or "000001" if "000000"
        // happened to be sent.
        String wrong = code.equals("000000") ? "000001" : "000000";
        util.findBackLoginPassword("http://api.shop.example/api/v1/users/", "13800000003", wrong, "newpw1", "newpw1", m -> got(m));
        assertEquals("验证码不正确", await()[0]);
        util.findBackLoginPassword("http://api.shop.example/api/v1/users/", "13800000003", code, "newpw1", "newpw1", m -> got(m));
        assertEquals("重置密码成功", await()[0]);
        // After the reset the old password no longer works.
        assertEquals("密码错误", login("13800000003", "123456")[0]);
        assertEquals("registrationsuccess", login("13800000003", "newpw1")[0]);

        // The logged-in user's own id goes into againSettingLoginPwd.
        String id = sp.getCurrentUser().get_id();
        util.againSettingLoginPwd("https://www.mall.example/api/v1/users/", id, "wrong1", "other2", "other2", m -> got(m));
        assertEquals("当前密码不正确", await()[0]);
        util.againSettingLoginPwd("https://www.mall.example/api/v1/users/", id, "newpw1", "other2", "other2", m -> got(m));
        assertEquals("修改密码成功", await()[0]);
        assertEquals("registrationsuccess", login("13800000003", "other2")[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void walletFlowsComeByMonthAndWithdrawalsTakeFromTheBalance() throws Exception {
        login("13800000001", "123456");
        RequestUtil.OnGetWalletFlowsListener flows = new RequestUtil.OnGetWalletFlowsListener() {
            public void getWalletFlowsSuccess(List<WalletFlows> list, String totalPage) { got(list, totalPage); }
            public void getWalletFlowsFailure(String m) { got(null, m); }
        };
        // Page "1" with no month carried over, so every month on the page opens with a head row of
        // type 1 whose typename is the month.
        util.getWalletFlows(0, "1", null, flows);
        Object[] a = await();
        List<WalletFlows> page1 = (List<WalletFlows>) a[0];
        // The page count arrives as a string.
        assertEquals("2", a[1]);
        assertEquals(1, page1.get(0).getType());
        assertEquals("2024-06", page1.get(0).getTypename());
        assertEquals(13, page1.size()); // ten flows under three month heads
        // the next page goes on in the month the first ended in, so it has no head of its own
        util.getWalletFlows(0, "2", "2024-04", flows);
        List<WalletFlows> page2 = (List<WalletFlows>) await()[0];
        assertEquals(2, page2.size());
        // Type 0 marks an ordinary flow row rather than a month head.
        assertEquals(0, page2.get(0).getType());

        RequestUtil.OnCreateWithdrawOrderListener withdraw = new RequestUtil.OnCreateWithdrawOrderListener() {
            public void onCreateWithdrawOrderSuccess(WithdrawInfo w) { got(w); }
            public void onCreateWithdrawOrderFailure(String m) { got(m); }
        };
        // A withdrawal made before any code has been sent is refused, whatever code is passed.
        util.createWithdrawOrder("100", "5a00000000000000000cd001", "123456", withdraw);
        assertEquals("请先获取验证码", await()[0]);
        String code = sendCode("13800000001");
        // 5000 is more than the 1250.5 balance, so the request is refused before the code is
        // checked. The code stays pending for the next two calls.
        util.createWithdrawOrder("5000", "5a00000000000000000cd001", code, withdraw);
        assertEquals("余额不足", await()[0]);
        // A null code is wrong, but it does not use up the pending code, so the next call can
        // still succeed with it.
        util.createWithdrawOrder("100", "5a00000000000000000cd001", null, withdraw);
        assertEquals("验证码不正确", await()[0]);
        util.createWithdrawOrder("100", "5a00000000000000000cd001", code, withdraw);
        // The money comes back as text with two decimals, and 1250.5 − 100 leaves 1150.5 in the
        // wallet.
        assertEquals("100.00", ((WithdrawInfo) await()[0]).getMoney());
        assertEquals(1150.5, ((WalletInfo) wallet()[1]).getBalance(), 0.001);
        // The withdrawal is now the newest flow. It sits at index 1, right after the head row of
        // its month, with −100.
        util.getWalletFlows(0, "1", null, flows);
        page1 = (List<WalletFlows>) await()[0];
        assertEquals(1, page1.get(0).getType());
        assertEquals("提现", page1.get(1).getTypename());
        assertEquals(-100, page1.get(1).getMoney(), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addressesAndCardsKeepOneDefault() throws Exception {
        login("13800000001", "123456");
        RequestUtil.OnGetAllReceiptAddressListener all = new RequestUtil.OnGetAllReceiptAddressListener() {
            public void onGetAllReceiptAddressSuccess(List<ReceiptAddress> list) { got(list); }
            public void onGetAllReceiptAddressFailure(String m) { got(m); }
        };
        util.getAllReceiptAddress(all);
        List<ReceiptAddress> list = (List<ReceiptAddress>) await()[0];
        // The first listed address is the seeded default (state "1").
        assertEquals("1", list.get(0).getState());
        ReceiptAddress second = list.get(1);
        // Sending the second address with state "1" makes it the default and clears the first, as
        // the default lookup then shows.
        second.setState("1");
        util.updateDetailReceiptAddress(second, new RequestUtil.OnUpdateDetailReceiptAddressListener() {
            public void onUpdateDetailReceiptAddressSuccess(String m) { got("ok", m); }
            public void onUpdateDetailReceiptAddressFailure(String m) { got("fail", m); }
        });
        assertEquals("ok", await()[0]);
        RequestUtil.OnGetDefaultReceiptAddressListener def = new RequestUtil.OnGetDefaultReceiptAddressListener() {
            public void onGetDefaultReceiptAddressSuccess(ReceiptAddress a) { got(a); }
            public void onGetDefaultReceiptAddressFailure(String m) { got(m); }
        };
        util.getDefaultReceiptAddress(def);
        assertEquals(second.getId(), ((ReceiptAddress) await()[0]).getId());
        // Deletes every address, default or not. With none left, the default lookup reports
        // "failure".
        for (ReceiptAddress a : list) {
            util.cancelReceiptAddress(a.getId(), new RequestUtil.OnCancelReceiptAddressListener() {
                public void onCancelReceiptAddressSuccess(String m) { got(m); }
                public void onOnCancelReceiptAddressFailure(String m) { got(m); }
            });
            assertEquals("删除成功", await()[0]);
        }
        util.getDefaultReceiptAddress(def);
        assertEquals("failure", await()[0]);

        RequestUtil.OnAddBankCardListener add = new RequestUtil.OnAddBankCardListener() {
            public void onAddBankCardSuccess(String m) { got("ok", m); }
            public void onAddBankCardFailure(String m) { got("fail", m); }
        };
        // A card number that is not 12 to 19 digits is refused, and the message arrives as the
        // second argument.
        util.addBankCard("中国银行", "郑州分行", "12ab", add);
        assertEquals("银行卡号不正确", await()[1]);
        util.addBankCard("中国银行", "郑州分行", "6216610200016587010", add);
        assertEquals("ok", await()[0]);
        // Deletes a card by a fixed id that the seeded account owns.
        util.deleteCard("5a00000000000000000cd001", new RequestUtil.OnDeleteCardListener() {
            public void onDeleteCardSuccess(String m) { got(m); }
            public void onDeleteCardFailure(String m) { got(m); }
        });
        assertEquals("删除成功", await()[0]);
        util.getAllBanks(new RequestUtil.OnGetAllBanksListener() {
            public void onGetAllBanksSuccess(List<Card> cards) { got(cards); }
            public void onGetAllBankFailure(String m) { got(m); }
        });
        List<Card> cards = (List<Card>) await()[0];
        // Two cards remain: the default one ("1") first, and the card just added, ending in 7010,
        // second.
        assertEquals(2, cards.size());
        assertEquals("1", cards.get(0).getIs_default());
        assertTrue(cards.get(1).getCard_no().endsWith("7010"));
    }
}
