// Stand-in for the shop's server: orders (confirm, create, pay, list, counts, state moves, tracks) and refunds.
package com.drasalin.xiaoniu.server;

import com.drasalin.xiaoniu.server.ShopServer.Err;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.drasalin.xiaoniu.server.AccountApi.V1;
import static com.drasalin.xiaoniu.server.AccountApi.id;
import static com.drasalin.xiaoniu.server.ShopServer.message;
import static com.drasalin.xiaoniu.server.ShopServer.num;
import static com.drasalin.xiaoniu.server.ShopServer.str;

class OrderApi {

    static final String ONLINE = "在线支付", CASH = "货到付款", CANCELING = "canceling_";
    /** The moves that sendModifierOrder asks for: who may ask (buyer/seller), from which state, to which. */
    static final String[][] MOVES = {
            {"cancelled", "buyer", "generation", "cancelled", "您的订单已取消"},
            {"cancelled", "buyer", "paid", "cancelled", "您的订单已取消"},
            {"receiveorder", "seller", "paid", "undistribution", "卖家已接单"},
            {"distribution", "seller", "undistribution", "distribution", "您的订单正在配送中"},
            {"distributioncompleted", "seller", "distribution", "receive", "您的订单已配送完成,等待确认"},
            {"ordercomplete", "buyer", "receive", "waitcomment", "您已确认收货"}};
    static final List<String> REFUNDING = Arrays.asList("freezing", "conditioning", "judgment", "finished");

    private final ShopServer s;
    private final CatalogApi c;

    private OrderApi(ShopServer s) {
        this.s = s;
        this.c = new CatalogApi(s);
    }

    static void register(ShopServer s) {
        OrderApi a = new OrderApi(s);
        s.route("POST", V1 + "orders/confirm", a::confirm);
        s.route("POST", V1 + "orders", a::create);
        s.route("GET", V1 + "pay/paymode", r -> AccountApi.views(s.table("paymodes"), "mode", "enable", "is_select"));
        s.route("POST", V1 + "orders/([^/]+)/pay", a::pay);
        s.route("GET", V1 + "orders/search", a::search);
        s.route("GET", V1 + "orders/state_counts", r -> {
            JsonObject u = r.user();
            boolean sell = "sell".equals(r.p("role"));
            JsonObject o = new JsonObject();
            for (String state : new String[]{"generation", "paid", "uncomplete", "waitcomment", "freezing"}) {
                o.addProperty(state, String.valueOf(a.orders(u, sell, state, null).size()));
            }
            return o;
        });
        s.route("PUT", V1 + "orders/([^/]+)", a::modify);
        s.route("GET", V1 + "orders/([^/]+)/ordertracks", r -> {
            JsonObject o = a.order(r.group(1)), u = r.user();
            if (!a.isBuyer(u, o) && !a.isSeller(u, o)) throw new Err(404, "订单不存在");
            JsonObject first = new JsonObject();
            first.addProperty("remarks", "您的订单已提交");
            first.addProperty("created_at", str(o, "created_at"));
            JsonArray tracks = new JsonArray();
            tracks.add(first);
            if (o.has("tracks")) tracks.addAll(o.getAsJsonArray("tracks"));
            JsonObject t = new JsonObject();
            t.add("ordertracks", tracks);
            return t;
        });
        s.route("POST", V1 + "orders/([^/]+)/logistics_certificate", r -> {
            JsonObject o = a.order(r.group(1));
            if (!a.isSeller(r.user(), o)) throw new Err(404, "订单不存在");
            String path = r.upload("file");
            if (path == null) throw new Err(422, "请选择上传的凭证");
            o.addProperty("certificate", path);
            a.track(o, "卖家已上传物流凭证");
            return message("上传成功");
        });
        s.route("GET", V1 + "reasons", r -> AccountApi.views(s.table("reasons"), "title"));
        s.route("POST", V1 + "refunds", a::refund);
        s.route("PUT", V1 + "refunds/([^/]+)", a::changeRefund);
    }

    static String iso() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return f.format(new Date());
    }

    static String yuan(double d) {
        return String.format("%.2f", d);
    }

    JsonObject order(String id) {
        JsonObject o = s.find("orders", "_id", id);
        if (o == null) throw new Err(404, "订单不存在");
        return o;
    }

    boolean isBuyer(JsonObject u, JsonObject o) {
        return id(u).equals(str(o, "user_id"));
    }

    boolean isSeller(JsonObject u, JsonObject o) {
        return id(u).equals(str(s.find("shops", "_id", str(o, "shop_id")), "user_id"));
    }

    static double goods(JsonObject o) {
        double sum = 0;
        for (JsonElement e : o.getAsJsonArray("lines")) sum += num(e.getAsJsonObject(), "quantity") * num(e.getAsJsonObject(), "price");
        return Math.round(sum * 100) / 100.0;
    }

    static double paycost(JsonObject o) {
        return goods(o) + num(o, "fright");
    }

    void track(JsonObject o, String remarks) {
        JsonObject t = new JsonObject();
        t.addProperty("remarks", remarks);
        t.addProperty("created_at", iso());
        if (!o.has("tracks")) o.add("tracks", new JsonArray());
        o.getAsJsonArray("tracks").add(t);
        o.addProperty("updated_at", str(t, "created_at"));
    }

    void flow(JsonObject u, String typename, double money) {
        u.addProperty("balance", Math.round((num(u, "balance") + money) * 100) / 100.0);
        JsonObject f = new JsonObject();
        f.addProperty("id", s.newId());
        f.addProperty("user_id", id(u));
        f.addProperty("kind", "0");
        f.addProperty("typename", typename);
        f.addProperty("money", money);
        f.addProperty("created_at", ShopServer.now());
        s.table("wallet_flows").add(f);
    }

    /** An order as the order screens read it (AllOrder). */
    JsonObject view(JsonObject o) {
        JsonObject v = AccountApi.view(o, "orderno", "consignee", "address", "telephone", "created_at", "updated_at", "paymode",
                "workflow_state");
        v.addProperty("orderid", id(o));
        JsonArray goods = new JsonArray();
        long count = 0, integral = 0;
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject(), p = c.product(str(line, "product_id"));
            int q = (int) num(line, "quantity");
            JsonObject g = new JsonObject();
            g.addProperty("product_id", id(p));
            g.addProperty("title", str(p, "name"));
            g.addProperty("avatar_url", c.avatar(p));
            g.addProperty("specification", str(p, "specification"));
            g.addProperty("quantity", String.valueOf(q));
            g.addProperty("price", yuan(num(line, "price")));
            g.add("fullReduction", c.fullReduction(p, q));
            goods.add(g);
            count += q;
            integral += q * (long) num(p, "integral");
        }
        v.add("ordergoods", goods);
        v.addProperty("totalcost", yuan(goods(o)));
        v.addProperty("fright", yuan(num(o, "fright")));
        v.addProperty("paycost", yuan(paycost(o)));
        v.addProperty("getintegral", String.valueOf(integral));
        v.addProperty("useintegral", "0");
        v.addProperty("totalquantity", String.valueOf(count));
        v.add("shop", AccountApi.view(c.shop(str(o, "shop_id")), "_id", "shopname", "contactphone"));
        for (JsonObject f : s.where("refunds", "order_id", id(o))) {
            v.addProperty("refund_title", str(f, "title"));
            v.addProperty("refund_price", str(f, "price"));
            v.addProperty("refund_description", str(f, "description"));
        }
        return v;
    }

    /** Whether an order in STATE is in the list FILTER asks for ("all", "uncomplete", "freezing" or a state). */
    static boolean in(String filter, String state, boolean sell) {
        String base = state.startsWith(CANCELING) ? state.substring(CANCELING.length()) : state;
        switch (filter == null ? "all" : filter) {
            case "all":
                return true;
            case "uncomplete":
                return (!sell && base.equals("paid")) || Arrays.asList("undistribution", "distribution", "receive").contains(base);
            case "freezing":
                return REFUNDING.contains(base);
            default:
                return base.equals(filter);
        }
    }

    /** The user's orders as buyer or seller in the list FILTER, newest first, whose number or goods hold KEYWORD. */
    List<JsonObject> orders(JsonObject u, boolean sell, String filter, String keyword) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.table("orders")) {
            if (!(sell ? isSeller(u, o) : isBuyer(u, o)) || !in(filter, str(o, "workflow_state"), sell)) continue;
            if (keyword != null && !keyword.isEmpty() && !str(o, "orderno").contains(keyword)) {
                boolean found = false;
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    found |= str(c.product(str(e.getAsJsonObject(), "product_id")), "name").contains(keyword);
                }
                if (!found) continue;
            }
            list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).reversed());
        return list;
    }

    Object search(ShopServer.Req r) {
        int size = r.p("per_page") == null ? 10 : Integer.parseInt(r.p("per_page"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : ShopServer.page(orders(r.user(), "sell".equals(r.p("role")), r.p("state"), r.p("keyword")), r.p("page"), size)) {
            list.add(view(o));
        }
        JsonObject o = new JsonObject();
        o.add("orders", ShopServer.array(list));
        return o;
    }

    /** Checks the stock of the items to be ordered: success, else each item's stock. */
    Object confirm(ShopServer.Req r) {
        JsonObject u = r.user();
        List<String> ids = CartApi.strings(r, "itemids"), quantities = CartApi.strings(r, "quantity");
        JsonObject o = new JsonObject();
        boolean enough = !ids.isEmpty();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject item = cartItem(u, ids.get(i));
            long stock = (long) num(c.product(str(item, "product_id")), "stock");
            o.addProperty(ids.get(i), stock);
            enough &= CartApi.quantity(quantities.get(i)) <= stock;
        }
        if (enough) o = new JsonObject();
        o.addProperty("success", enough);
        return o;
    }

    JsonObject cartItem(JsonObject u, String itemId) {
        JsonObject i = s.find("line_items", "itemid", itemId);
        if (i == null || !id(u).equals(str(i, "user_id"))) throw new Err(404, "购物车中没有此商品");
        return i;
    }

    /**
     * Orders the checked items, one order per shop, to the user's default address; the items leave
     * the cart and the stock. Online orders wait for payment; cash on delivery goes to the seller.
     */
    Object create(ShopServer.Req r) {
        JsonObject u = r.user();
        JsonObject body = CartApi.body(r).getAsJsonObject();
        String paytype = str(body, "paytype");
        if (!ONLINE.equals(paytype) && !CASH.equals(paytype)) throw new Err(422, "请选择支付方式");
        List<String> ids = CartApi.strings(r, "check"), quantities = CartApi.strings(r, "quantity");
        if (ids.isEmpty()) throw new Err(422, "请选择商品");
        JsonObject address = null;
        for (JsonObject a : s.where("receipt_addresses", "user_id", id(u))) if ("1".equals(str(a, "state"))) address = a;
        if (address == null) throw new Err(422, "请先添加收货地址");
        Map<String, JsonArray> byShop = new LinkedHashMap<>();
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject item = cartItem(u, ids.get(i)), p = c.product(str(item, "product_id"));
            int q = CartApi.quantity(quantities.get(i));
            if (q > num(p, "stock")) throw new Err(422, str(p, "name") + "库存不足");
            if (CASH.equals(paytype) && num(p, "paytypeout") == 0) throw new Err(422, str(p, "name") + "不支持货到付款");
            JsonObject line = new JsonObject();
            line.addProperty("product_id", id(p));
            line.addProperty("quantity", q);
            line.addProperty("price", CatalogApi.price(p, q));
            byShop.computeIfAbsent(str(p, "shop_id"), k -> new JsonArray()).add(line);
            items.add(item);
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("_id", s.newId());
        pay.addProperty("user_id", id(u));
        JsonArray orderIds = new JsonArray();
        double total = 0;
        for (Map.Entry<String, JsonArray> e : byShop.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("_id", s.newId());
            o.addProperty("orderno", "XN" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", s.random.nextInt(10000)));
            o.addProperty("user_id", id(u));
            o.addProperty("shop_id", e.getKey());
            o.addProperty("paymode", paytype);
            o.addProperty("workflow_state", CASH.equals(paytype) ? "paid" : "generation");
            o.addProperty("consignee", str(address, "consignee"));
            o.addProperty("telephone", str(address, "tel"));
            o.addProperty("address", str(address, "addr"));
            o.addProperty("message", str(body, e.getKey()));
            o.addProperty("fright", 0);
            o.addProperty("created_at", iso());
            o.addProperty("updated_at", str(o, "created_at"));
            o.add("lines", e.getValue());
            for (JsonElement l : e.getValue()) stock(l.getAsJsonObject(), -1);
            s.table("orders").add(o);
            orderIds.add(id(o));
            total += paycost(o);
        }
        s.table("line_items").removeAll(items);
        pay.add("order_ids", orderIds);
        s.table("orderpays").add(pay);
        JsonObject bean = new JsonObject();
        bean.addProperty("id", id(pay));
        bean.addProperty("totalcost", Math.round(total * 100) / 100.0);
        JsonObject o = new JsonObject();
        o.add("orderpay", bean);
        return o;
    }

    /** Takes a line's quantity from the stock (SIGN -1) or gives it back (1); sales move the other way. */
    void stock(JsonObject line, int sign) {
        JsonObject p = c.product(str(line, "product_id"));
        p.addProperty("stock", num(p, "stock") + sign * num(line, "quantity"));
        p.addProperty("sales", num(p, "sales") - sign * num(line, "quantity"));
    }

    /** The unpaid orders that ID names: a payment of several orders, or one order. */
    List<JsonObject> unpaid(String id) {
        JsonObject pay = s.find("orderpays", "_id", id);
        List<JsonObject> list = new ArrayList<>();
        if (pay == null) list.add(order(id));
        else for (JsonElement e : pay.getAsJsonArray("order_ids")) list.add(order(e.getAsString()));
        list.removeIf(o -> !"generation".equals(str(o, "workflow_state")));
        return list;
    }

    void paid(List<JsonObject> orders, String by) {
        for (JsonObject o : orders) {
            o.addProperty("workflow_state", "paid");
            o.addProperty("paid_by", by);
            track(o, "您的订单已付款");
        }
    }

    /** The payment service's notice that NO (a payment or an order) was paid; false where NO is neither. */
    static boolean payNotice(ShopServer s, String no) {
        if (s.find("orderpays", "_id", no) == null && s.find("orders", "_id", no) == null) return false;
        OrderApi a = new OrderApi(s);
        List<JsonObject> orders = a.unpaid(no);
        for (JsonObject o : orders) o.addProperty("paymode", "支付宝");
        a.paid(orders, "alipay");
        return true;
    }

    /**
     * Pays the orders (or the credit order) that the path names. PAY_TYPE "0" takes the money from
     * the wallet's balance at once; else the answer is the order string for the payment service
     * (Alipay), whose notice marks the orders paid.
     */
    Object pay(ShopServer.Req r) {
        JsonObject u = r.user();
        JsonObject a = new JsonObject();
        a.addProperty("success", "ok");
        JsonObject credit = s.find("credits", "_id", r.group(1));
        if (credit != null) {
            if (!id(u).equals(str(credit, "user_id"))) throw new Err(404, "没有此信用通订单");
            if ("paid".equals(str(credit, "state"))) throw new Err(422, "信用通已支付");
            a.addProperty("result", AccountApi.payString(id(credit), "信用通", num(credit, "money")));
            return a;
        }
        List<JsonObject> orders = unpaid(r.group(1));
        double total = 0;
        for (JsonObject o : orders) {
            if (!isBuyer(u, o)) throw new Err(404, "订单不存在");
            total += paycost(o);
        }
        if (orders.isEmpty()) throw new Err(422, "订单已支付或已取消");
        total = Math.round(total * 100) / 100.0;
        if ("0".equals(r.p("pay_type"))) {
            if (total > num(u, "balance")) throw new Err(422, "余额不足");
            flow(u, "订单支付", -total);
            paid(orders, "wallet");
            a.addProperty("result", "余额支付成功");
        } else {
            a.addProperty("result", AccountApi.payString(r.group(1), "小牛集配订单", total));
        }
        return a;
    }

    /** Moves an order as EDITTYPE asks, where the user's part and the order's state allow it. */
    Object modify(ShopServer.Req r) {
        JsonObject u = r.user(), o = order(r.group(1));
        String edit = r.need("edittype", "缺少操作类型"), state = str(o, "workflow_state");
        String prefix = state.startsWith(CANCELING) ? CANCELING : "";
        boolean buyer = isBuyer(u, o), seller = isSeller(u, o);
        if (!buyer && !seller) throw new Err(404, "订单不存在");
        for (String[] m : MOVES) {
            if (!m[0].equals(edit) || !(prefix + m[2]).equals(state)) continue;
            if (!(m[1].equals("buyer") ? buyer : seller)) throw new Err(403, "无权操作此订单");
            o.addProperty("workflow_state", prefix + m[3]);
            track(o, m[4]);
            boolean online = o.has("paid_by");
            if (m[3].equals("cancelled")) {
                for (JsonElement l : o.getAsJsonArray("lines")) stock(l.getAsJsonObject(), 1);
                if (online) flow(u, "订单退款", paycost(o));
            } else if (m[3].equals("waitcomment") && online) {
                flow(s.find("users", "_id", str(s.find("shops", "_id", str(o, "shop_id")), "user_id")), "订单收入", paycost(o));
            }
            return message("操作成功");
        }
        throw new Err(422, "订单当前状态不能进行此操作");
    }

    /** Files a refund for a buyer's order paid online and not yet complete; the order is frozen meanwhile. */
    Object refund(ShopServer.Req r) {
        JsonObject u = r.user(), o = order(r.need("order_id", "缺少订单号"));
        if (!isBuyer(u, o)) throw new Err(404, "订单不存在");
        String state = str(o, "workflow_state");
        if (state.startsWith(CANCELING)) throw new Err(422, "您已经取消申请退款,不能够再次申请退款.");
        if (CASH.equals(str(o, "paymode")) || !Arrays.asList("paid", "undistribution", "distribution", "receive").contains(state)) {
            throw new Err(422, "此订单不能申请退款");
        }
        JsonObject f = new JsonObject();
        f.addProperty("_id", s.newId());
        f.addProperty("order_id", id(o));
        f.addProperty("user_id", id(u));
        f.addProperty("state", "ongoing");
        f.addProperty("created_at", iso());
        fillRefund(f, r, paycost(o));
        s.table("refunds").add(f);
        o.addProperty("before_refund", state);
        o.addProperty("workflow_state", "freezing");
        track(o, "您已申请退款,等待卖家处理");
        return message("退款申请中...");
    }

    void fillRefund(JsonObject f, ShopServer.Req r, double most) {
        String title = r.need("title", "请选择退款原因");
        double price;
        try {
            price = Double.parseDouble(r.need("price", "请输入退款金额"));
        } catch (NumberFormatException e) {
            throw new Err(422, "请输入正确金额.");
        }
        if (price <= 0 || price > most + 0.001) throw new Err(422, "金额数已超过最大值,请重新输入");
        f.addProperty("title", title);
        f.addProperty("price", yuan(price));
        f.addProperty("description", r.p("description"));
        JsonArray images = new JsonArray();
        for (String k : new String[]{"file1", "file2", "file3"}) {
            String path = r.upload(k);
            if (path != null) images.add(path);
        }
        if (images.size() > 0 || !f.has("images")) f.add("images", images);
    }

    Object changeRefund(ShopServer.Req r) {
        JsonObject u = r.user(), o = order(r.group(1)), f = null;
        for (JsonObject x : s.where("refunds", "order_id", id(o))) if (id(u).equals(str(x, "user_id"))) f = x;
        if (f == null || !"freezing".equals(str(o, "workflow_state"))) throw new Err(404, "没有此退款申请");
        fillRefund(f, r, paycost(o));
        f.addProperty("state", "update_money");
        return message("修改成功,等待处理中...");
    }
}
