/*
 * Runs RequestUtil's shop calls against the shop server from the base class and checks the replies
 * the screens depend on. Each helper makes one call with a listener that passes its arguments to
 * got, then reads them back with await, so calls run one at a time and replies are read in order.
 * Logging in switches the account used by later calls, which lets one test act as buyer and then
 * as seller. The tests walk product search, cart quantities and stock, order creation and payment,
 * state moves by role, and refunds.
 */
package com.drasalin.xiaoniu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.drasalin.xiaoniu.model.AllOrder;
import com.drasalin.xiaoniu.model.OrderSum;
import com.drasalin.xiaoniu.model.Orders;
import com.drasalin.xiaoniu.model.ProductListModel;
import com.drasalin.xiaoniu.model.ShoppingCartModel1;
import com.drasalin.xiaoniu.model.WalletInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** RequestUtil against the stand-in shop server, called as the catalogue, cart and order screens call it. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilShoppingTest extends RequestUtilTestBase {

    /**
     * Calls in this class use differing hosts and schemes, yet share one cart and order state, as
     * the counts across them show.
     */
    private static final String API = "http://www.shop.example/api/v1/";
    private static final String ORDERS = "https://www.shop.example/api/v1/orders/";

    /**
     * A successful login reports "registrationsuccess" first; later calls then act for this
     * mobile.
     */
    private void login(String mobile) throws Exception {
        util.userLogin("https://www.shop-service.example/users/mobile_sign_in.json", mobile, "123456", (u, d) -> got(u));
        assertEquals("registrationsuccess", await()[0]);
    }

    /**
     * Success and failure both pass the raw body, so a failure shows up as a JSON error or a
     * missing "cartnumber" key rather than a wrong count.
     */
    private String cartNumber() throws Exception {
        util.getCartNum(API + "carts/product_quantity", new RequestUtil.OnGetCartNumListener() {
            public void onGetCNSuccess(String s) { got(s); }
            public void onGetCNFailure(String s) { got(s); }
        });
        return new JSONObject((String) await()[0]).getString("cartnumber");
    }

    private List<ShoppingCartModel1> cart() throws Exception {
        util.getCIList("https://api.shop.example/api/v1/carts/line_items", new RequestUtil.OnCIListListener() {
            public void onCIListSuccess(String s) { got(s); }
            public void onCIListFailure(String s) { got(s); }
        });
        return new Gson().fromJson((String) await()[0], new TypeToken<List<ShoppingCartModel1>>() {}.getType());
    }

    /**
     * Returns a tag then the body, so callers read element 1 for either the JSON reply or an error
     * message such as the login prompt.
     */
    private Object[] add(String productId, int quantity) throws Exception {
        util.getCICreate(API + "carts/line_items", productId, quantity, new RequestUtil.OnCItemCreateListener() {
            public void onCICreateSuccess(String s) { got("ok", s); }
            public void onCICreateFailure(String s) { got("fail", s); }
        });
        return await();
    }

    private String changeQuantity(String itemId, int quantity) throws Exception {
        // The endpoint takes parallel arrays of item ids and quantities, here one of each, with
        // the quantity written as a string.
        String json = "{\"items\":[\"" + itemId + "\"],\"quantity\":[\"" + quantity + "\"]}";
        util.getChangeQY("http://api.shop.example/api/v1/carts/line_items/quantity", json, new RequestUtil.OnChangeQYListener() {
            public void onChangeQYSuccess(String t, int p, Boolean c, Boolean a, String q) { got(t); }
            public void onChangeQYFailure(String t, int p, Boolean c, Boolean a, String q) { got(t); }
        }, 0, true, false, String.valueOf(quantity));
        return (String) await()[0];
    }

    private List<AllOrder> orders(String state, String role) throws Exception {
        util.sendGetOrder(ORDERS + "search", new RequestUtil.getGetOrder() {
            public void onGetOrderSuccess(Orders o) { got(o); }
            public void onGetOrderFairsure(String m) { got(m); }
        }, state, "1", null, role, null);
        // Only the success callback passes an Orders, so a failure message ends the test here with
        // a cast error.
        return ((Orders) await()[0]).getOrders();
    }

    private String move(String orderId, String edit) throws Exception {
        util.sendModifierOrder(ORDERS, new RequestUtil.getModifierOrder() {
            public void onModifierOrderSuccess(String m) { got("ok", m); }
            public void onModifierOrderFairsure(String m) { got("fail", m); }
        }, orderId, edit);
        Object[] a = await();
        // Gives "ok:" plus the message field of the JSON body, or "fail:" plus the raw message, so
        // each step compares one string.
        return a[0] + ":" + (a[0].equals("ok") ? new JSONObject((String) a[1]).getString("message") : a[1]);
    }

    private String pay(String id, String payType) throws Exception {
        // Pay type "1" returns an order string for an outside payment; "0" pays from the wallet at
        // once.
        util.getOrderPay(ORDERS, id, payType, "many", new RequestUtil.OnOrderPayListener() {
            public void onOrderPaySuccess(String r) { got(r); }
            public void onOrderPayFailure(String m) { got(m); }
        });
        return (String) await()[0];
    }

    private String create(String payType, String... items) throws Exception {
        StringBuilder ids = new StringBuilder(), qty = new StringBuilder();
        // items alternates id and quantity, so they come in pairs: ("a","2","b","12") gives check
        // ["a","b"] and quantity ["2","12"].
        for (int i = 0; i < items.length; i += 2) {
            ids.append(i == 0 ? "" : ",").append('"').append(items[i]).append('"');
            qty.append(i == 0 ? "" : ",").append('"').append(items[i + 1]).append('"');
        }
        util.getOnlineOCreate(API + "orders", "{\"paytype\":\"" + payType + "\",\"check\":[" + ids + "],\"quantity\":[" + qty + "]}",
                new RequestUtil.OnOlineOCreateListener() {
                    public void onOnlineOCreateSuccess(String s) { got("ok", s); }
                    public void onOnlineOCreateFailure(String s) { got("fail", s); }
                });
        Object[] a = await();
        // On success returns the payment id from orderpay.id, which pay then takes; on failure,
        // the message.
        return a[0].equals("ok") ? new JSONObject((String) a[1]).getJSONObject("orderpay").getString("id") : (String) a[1];
    }

    private double balance() throws Exception {
        util.getWalletInfo(new RequestUtil.OnGetWalletInfoListener() {
            public void getWalletInfoSuccess(WalletInfo w) { got(w); }
            public void getWalletInfoFailure(String m) { got(m); }
        });
        // Only success passes a WalletInfo, so a failure message fails the cast here.
        return ((WalletInfo) await()[0]).getBalance();
    }

    @Test
    public void productListsFollowTheCategoryTreeAndSearchWordsBecomeHot() throws Exception {
        RequestUtil.OnPdlListener pdl = new RequestUtil.OnPdlListener() {
            public void OnPdlSuccess(String r) { got(new Gson().fromJson(r, ProductListModel.class)); }
            public void OnPdlFailure(String m) { got(m); }
        };
        // Page "1" of this category together with its subcategories holds four products on a
        // single page.
        util.getProductList(null, "5a0000000000000000ca0001", null, "1", pdl); // 水果 and the kinds below it
        ProductListModel fruit = (ProductListModel) await()[0];
        assertEquals(4, fruit.getPdlist().size());
        assertEquals(1, fruit.getTotal_page());
        // The same word is searched three times, two matches each; the searches are what put it in
        // the hot words read below.
        for (int i = 0; i < 3; i++) {
            util.getProductList(null, null, "橙", "1", pdl);
            assertEquals(2, ((ProductListModel) await()[0]).getPdlist().size());
        }
        util.getSearchHS(new RequestUtil.OnGetSearchHSListener() {
            public void getSearchHSSuccess(String g) { got(g); }
            public void getSearchHSFailure(String m) { got(m); }
        });
        // The hot words come back as a JSON string literal, quotes included, with the searched
        // word last.
        assertEquals("\"苹果,大米,脐橙,矿泉水,花生油,橙\"", await()[0]);
    }

    @Test
    public void cartQuantitiesStayWithinStockAndTheCountFollows() throws Exception {
        // Adding before login fails with the login prompt as the message.
        assertEquals("请先登录", add("5a0000000000000000d00001", 1)[1]);
        login("13800000001");
        assertEquals("15", cartNumber());
        // Adding 3 to the count of 15 gives 18.
        assertEquals("18", new JSONObject((String) add("5a0000000000000000d00001", 3)[1]).getString("cartnumber"));
        // 31 pieces exceed this product's stock, so nothing is added; the later counts only add up
        // without them.
        assertEquals("库存不足", add("5a0000000000000000d00006", 31)[1]);

        List<ShoppingCartModel1> cart = cart();
        assertEquals(3, cart.size()); // by shop, in the order the items came
        assertEquals("鲜果批发行", cart.get(0).getShop().get(0).getShopname());
        assertEquals(5, cart.get(0).getShoppingCartModel2List().get(0).getQuantity());
        assertEquals(3, cart.get(0).getShoppingCartModel2List().get(0).getProduct().getPrices().size());
        // 12 pieces reach the second price tier
        assertEquals(18.5, cart.get(1).getShoppingCartModel2List().get(0).getProduct().getPrice(), 0);

        String item = cart.get(0).getShoppingCartModel2List().get(0).getItemid();
        // 121 is over what may be held and 0 under one piece, so both are refused; 10 is accepted.
        assertFalse(new JSONObject(changeQuantity(item, 121)).getBoolean("success"));
        assertFalse(new JSONObject(changeQuantity(item, 0)).getBoolean("success"));
        assertTrue(new JSONObject(changeQuantity(item, 10)).getBoolean("success"));
        // Raising the first item from 5 to 10 adds 5: 18 + 5 = 23.
        assertEquals("23", cartNumber());
        // The unit price is read again from the tiers for 10 pieces.
        assertEquals(37.5, cart().get(0).getShoppingCartModel2List().get(0).getProduct().getPrice(), 0);

        util.getCIDelete(API + "carts/line_items", "[\"" + item + "\"]", new RequestUtil.OnCIDeleteListener() {
            public void onCIDeleteSuccess(String s) { got(s); }
            public void onCIDeleteFailure(String s) { got(s); }
        });
        // Deleting the 10-piece item leaves 23 - 10 = 13.
        assertEquals("13", new JSONObject((String) await()[0]).getString("cartnumber"));
        // buying at once keeps the item apart from the cart
        util.getOnceBuy(API + "carts/buy", "5a0000000000000000d00005", "2", new RequestUtil.OnOnceBuyListener() {
            public void onOnceBuySuccess(String s) { got(s); }
            public void onOnceBuyFailure(String s) { got(s); }
        });
        // The buy-now item gets a 24-character id of its own while the cart count stays at 13.
        assertEquals(24, new JSONObject((String) await()[0]).getString("itemid").length());
        assertEquals("13", cartNumber());
    }

    @Test
    public void anOrderMovesFromPaymentToReceiptAsBuyerAndSellerAsk() throws Exception {
        login("13800000001");
        List<ShoppingCartModel1> cart = cart();
        String apples = cart.get(0).getShoppingCartModel2List().get(0).getItemid();
        String oranges = cart.get(1).getShoppingCartModel2List().get(0).getItemid();
        // Asking for 201 oranges fails, and the reply maps the item id to the most that can be
        // had: 200.
        util.getOrderNew(API + "orders/confirm", "{\"itemids\":[\"" + oranges + "\"],\"quantity\":[\"201\"]}",
                new RequestUtil.OnOrderNewListener() {
                    public void onOrderNewSuccess(String s) { got(s); }
                    public void onOrderNewFailure(String s) { got(s); }
                });
        JSONObject short_ = new JSONObject((String) await()[0]);
        assertFalse(short_.getBoolean("success"));
        assertEquals(200, short_.getInt(oranges));

        // Two unpaid orders exist first; one create over two shops adds two, giving four.
        assertEquals(2, orders("generation", "buy").size());
        String pay = create("在线支付", apples, "2", oranges, "12");
        List<AllOrder> waiting = orders("generation", "buy");
        assertEquals(4, waiting.size()); // one new order for each shop
        assertEquals("1", cartNumber());
        // Alipay is handed the order string; the orders wait for its notice
        assertTrue(new JSONObject(pay(pay, "1")).getString("result").contains("out_trade_no=\"" + pay + "\""));
        // Requesting the outside payment does not move the state; all four orders still wait.
        assertEquals(4, orders("generation", "buy").size());
        // the wallet pays at once: 79.80 + 222.00 from 1250.50
        assertEquals("余额支付成功", new JSONObject(pay(pay, "0")).getString("result"));
        assertEquals(948.7, balance(), 0.001);
        // Paying the same id from the wallet again is refused, since its orders are no longer
        // unpaid.
        assertEquals("订单已支付或已取消", pay(pay, "0"));
        AllOrder order = orders("paid", "buy").get(0);

        // As buyer, a paid order can be neither completed yet nor accepted, which is the seller's
        // step.
        assertEquals("fail:订单当前状态不能进行此操作", move(order.getOrderid(), "ordercomplete"));
        assertEquals("fail:无权操作此订单", move(order.getOrderid(), "receiveorder"));
        // The second account acts as seller: accept, ship, finish delivery, in that order, while
        // completing stays the buyer's step.
        login("13800000002");
        assertEquals("ok:操作成功", move(order.getOrderid(), "receiveorder"));
        assertEquals("ok:操作成功", move(order.getOrderid(), "distribution"));
        assertEquals("ok:操作成功", move(order.getOrderid(), "distributioncompleted"));
        assertEquals("fail:无权操作此订单", move(order.getOrderid(), "ordercomplete"));
        login("13800000001");
        // Completion by the buyer moves the order to waitcomment.
        assertEquals("ok:操作成功", move(order.getOrderid(), "ordercomplete"));
        assertEquals("waitcomment", orders("waitcomment", "buy").get(0).getWorkflow_state());
        login("13800000002");
        // the seller (of both shops) is paid once the buyer has the goods
        assertEquals(5620 + Double.parseDouble(order.getPaycost()), balance(), 0.001);

        util.sendGetOrderTrak("http://www.shop-app.example/api/v1/orders/", new RequestUtil.getGetOrderTrak() {
            public void onGetOrderTrakSuccess(com.drasalin.xiaoniu.model.OrderTrak t) { got(t); }
            public void onGetOrderTrakFairsure(String m) { got(m); }
        }, order.getOrderid());
        // The tracking reply for this order lists six entries.
        assertEquals(6, ((com.drasalin.xiaoniu.model.OrderTrak) await()[0]).getOrdertracks().size());
    }

    @Test
    public void cashOnDeliveryCancellingAndRefundsFollowTheOrderState() throws Exception {
        login("13800000001");
        // Order counts for the buyer role come back as strings, as the screens show them.
        util.sendOrderGeneration("http://api.example/api/v1/orders/state_counts", new RequestUtil.getNumberDate() {
            public void onSuccess(OrderSum s) { got(s); }
            public void onFairsure(String m) { got(m); }
        }, "buy");
        OrderSum sum = (OrderSum) await()[0];
        assertEquals("2", sum.getGeneration());
        assertEquals("6", sum.getUncomplete());
        assertEquals("1", sum.getFreezing());

        add("5a0000000000000000d00003", 1);
        List<ShoppingCartModel1> cart = cart();
        String oranges = cart.get(1).getShoppingCartModel2List().get(0).getItemid();
        String navels = cart.get(0).getShoppingCartModel2List().get(1).getItemid();
        // A product that refuses cash on delivery fails the whole create with a message naming it.
        assertEquals("赣南脐橙 10斤装不支持货到付款", create("货到付款", navels, "1"));
        // A cash-on-delivery order goes straight to paid with no payment step.
        create("货到付款", oranges, "2");
        AllOrder cash = orders("paid", "buy").get(0);
        assertEquals("货到付款", cash.getPaymode());

        AllOrder unpaid = orders("generation", "buy").get(0);
        assertEquals("ok:操作成功", move(unpaid.getOrderid(), "cancelled"));
        // Cancelling twice fails the second time because the state has already moved.
        assertEquals("fail:订单当前状态不能进行此操作", move(unpaid.getOrderid(), "cancelled"));
        assertEquals(unpaid.getOrderid(), orders("cancelled", "buy").get(0).getOrderid());

        AllOrder paid = orders("uncomplete", "buy").get(1);
        // Refunds are refused for the cash-on-delivery order and for an amount above the maximum.
        // A 10.00 refund is accepted, which freezes the order so it can no longer be completed.
        util.getFreezing("https://api.shop.example/api/v1/refunds", tip -> got(tip), cash.getOrderid(), "不想要了", "1.00", "", null, null, null);
        assertEquals("此订单不能申请退款", await()[0]);
        util.getFreezing("https://api.shop.example/api/v1/refunds", tip -> got(tip), paid.getOrderid(), "不想要了", "99999.00", "", null, null, null);
        assertEquals("金额数已超过最大值,请重新输入", await()[0]);
        util.getFreezing("https://api.shop.example/api/v1/refunds", tip -> got(tip), paid.getOrderid(), "不想要了", "10.00", "", null, null, null);
        assertEquals("退款申请中...", await()[0]);
        assertEquals("freezing", orders("freezing", "buy").get(0).getWorkflow_state());
        assertEquals("fail:订单当前状态不能进行此操作", move(paid.getOrderid(), "ordercomplete"));
    }
}
