// Stand-in for the shop's server: accounts (with verification codes), receipt addresses, wallet, bank cards, credit and the update check.
package com.drasalin.xiaoniu.server;

import com.drasalin.xiaoniu.server.ShopServer.Err;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.drasalin.xiaoniu.server.ShopServer.message;
import static com.drasalin.xiaoniu.server.ShopServer.num;
import static com.drasalin.xiaoniu.server.ShopServer.str;

class AccountApi {

    static final String V1 = "/api/v1/";
    static final String APPROVED = "registrationsuccess";
    static final long CODE_LIFE = 10 * 60 * 1000;
    static final int PAGE = 10;

    private final ShopServer s;

    private AccountApi(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s) {
        AccountApi a = new AccountApi(s);
        // accounts
        s.route("GET", V1 + "users/search", a::findUser);
        s.route("POST", V1 + "users/verifycode", a::sendCode);
        s.route("POST", V1 + "users", a::registerUser);
        s.route("POST", "/users/mobile_sign_in(\\.json)?", a::login);
        s.route("DELETE", "/users/mobile_sign_out", r -> {
            r.user().remove("authentication_token");
            return message("退出登录成功");
        });
        s.route("PUT", V1 + "users/([^/]+)/reset_password", a::resetPassword);
        s.route("PUT", V1 + "users/([^/]+)/password", a::changePassword);
        s.route("GET", V1 + "userinfos/?", r -> view(r.user(), "address", "busp", "city", "companytype", "county",
                "idpb", "idpf", "province", "realname", "shopname"));
        s.route("PUT", V1 + "userinfos/?", a::editUserInfo);
        s.route("GET", V1 + "companytypes", r -> views(s.table("companytypes"), "_id", "type"));
        // receipt addresses
        s.route("GET", V1 + "receipt_addresses", r -> views(s.where("receipt_addresses", "user_id", id(r.user())), ADDRESS));
        s.route("GET", V1 + "receipt_addresses/default", a::defaultAddress);
        s.route("POST", V1 + "receipt_addresses", a::addAddress);
        s.route("PUT", V1 + "receipt_addresses/([^/]+)", a::updateAddress);
        s.route("DELETE", V1 + "receipt_addresses/([^/]+)", r -> {
            a.remove("receipt_addresses", "id", "state", a.mine(r, "receipt_addresses", "id", "地址不存在"));
            return message("删除成功");
        });
        // wallet
        s.route("GET", V1 + "wallets", r -> view(r.user(), "balance", "niu_money", "outstanding_balance"));
        s.route("GET", V1 + "wallets/flows", a::flows);
        s.route("GET", V1 + "wallets/flows/([^/]+)", r -> flowView(a.mine(r, "wallet_flows", "id", "没有此记录")));
        s.route("GET", V1 + "withdraws", a::withdraws);
        s.route("POST", V1 + "withdraws", a::withdraw);
        s.route("POST", V1 + "niu_money_orders", a::recharge);
        s.route("GET", V1 + "niu_money_orders/([^/]+)", r -> {
            if (!"paid".equals(str(a.mine(r, "niu_money_orders", "no", "没有此充值单"), "state"))) throw new Err(422, "充值尚未到账");
            return message("充值成功");
        });
        s.route("POST", V1 + "pay/notify", a::payNotice);
        // bank cards, credit
        s.route("GET", V1 + "cards", r -> views(s.where("cards", "user_id", id(r.user())), "_id", "bank", "card_no", "is_default"));
        s.route("POST", V1 + "cards", a::addCard);
        s.route("DELETE", V1 + "cards/([^/]+)", r -> {
            a.remove("cards", "_id", "is_default", a.mine(r, "cards", "_id", "银行卡不存在"));
            return message("删除成功");
        });
        s.route("POST", V1 + "credits", a::createCredit);
        s.route("GET", V1 + "credits/([^/]+)", r -> {
            JsonObject c = a.mine(r, "credits", "_id", "没有此信用通订单");
            if (!"paid".equals(str(c, "state"))) throw new Err(422, "信用通尚未支付");
            return message(str(c, "ctype"));
        });
        // the update check (FIR) and the package it points at
        s.route("GET", "/apps/latest(?:/([^/]+))?", a::latestApp);
        s.route("GET", "/apps/([^/]+)/install", r -> {
            JsonObject app = s.find("apps", "id", r.group(1));
            if (app == null) throw new Err(404, "没有此应用");
            // fir.im's install link leads to the app package; here the install route answers only
            // the app's name and short version as text.
            return (str(app, "name") + " " + str(app, "versionShort")).getBytes("UTF-8");
        });
    }

    static final String[] ADDRESS = {"id", "consignee", "tel", "addr", "state"};

    static String id(JsonObject row) {
        return str(row, "_id");
    }

    /** A copy of ROW with only KEYS (missing ones as null). */
    static JsonObject view(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, row.get(k));
        return o;
    }

    static List<JsonObject> views(List<JsonObject> rows, String... keys) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) list.add(view(row, keys));
        return list;
    }

    /** The row of TABLE whose KEY is the path's id and that belongs to the request's user. */
    JsonObject mine(ShopServer.Req r, String table, String key, String missing) {
        JsonObject row = s.find(table, key, r.group(1));
        if (row == null || !id(r.user()).equals(str(row, "user_id"))) throw new Err(404, missing);
        return row;
    }

    /** Removes ROW; where it was the user's default (FLAG "1"), the next one becomes it. */
    void remove(String table, String key, String flag, JsonObject row) {
        s.table(table).remove(row);
        List<JsonObject> left = s.where(table, "user_id", str(row, "user_id"));
        if ("1".equals(str(row, flag)) && !left.isEmpty()) left.get(0).addProperty(flag, "1");
    }

    // ---- accounts ----

    Object findUser(ShopServer.Req r) {
        JsonObject u = s.find("users", "mobile", r.need("mobile", "请输入手机号"));
        if (u == null) return message("手机号未注册!");
        JsonObject o = message("手机号已注册!");
        o.addProperty("bottomnum", str(u, "bottomnum"));
        return o;
    }

    Object sendCode(ShopServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new Err(422, "手机号格式不正确");
        String type = r.p("type") == null ? "sms" : r.p("type");
        if (!type.equals("sms") && !type.equals("voice")) throw new Err(422, "验证方式不正确");
        String code = String.format("%06d", s.random.nextInt(1000000));
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("code", code);
        row.addProperty("type", type);
        row.addProperty("sent_at", System.currentTimeMillis());
        s.table("verify_codes").add(row);
        JsonObject o = message(type.equals("voice") ? "语音验证码已发送，请注意接听" : "验证码已发送");
        o.addProperty("code", code);
        return o;
    }

    /** Uses up the code last sent to MOBILE; refused where none is pending or CODE is not it. */
    void useCode(String mobile, String code) {
        List<JsonObject> codes = s.where("verify_codes", "mobile", mobile);
        JsonObject last = codes.isEmpty() ? null : codes.get(codes.size() - 1);
        if (last == null || last.has("used") || System.currentTimeMillis() - num(last, "sent_at") > CODE_LIFE) {
            throw new Err(422, "请先获取验证码");
        }
        if (!str(last, "code").equals(code)) throw new Err(422, "验证码不正确");
        last.addProperty("used", true);
    }

    static String newPassword(ShopServer.Req r) {
        String pw = r.need("password", "请输入密码");
        if (pw.length() < 6) throw new Err(422, "密码不少于6位");
        if (!pw.equals(r.p("password_confirmation"))) throw new Err(422, "两次输入的密码不一致");
        return pw;
    }

    Object registerUser(ShopServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (s.find("users", "mobile", mobile) != null) throw new Err(422, "手机号已注册!");
        String pw = newPassword(r);
        JsonObject role = s.find("roles", "name", r.p("usertype"));
        if (role == null) throw new Err(422, "用户类型不正确");
        String type = r.p("companytype");
        if (type != null && s.find("companytypes", "_id", type) == null) throw new Err(422, "公司属性不正确");
        useCode(mobile, r.p("code"));
        JsonObject u = new JsonObject();
        u.addProperty("_id", s.newId());
        u.addProperty("userInfo_id", s.newId());
        u.addProperty("mobile", mobile);
        u.addProperty("password", pw);
        u.addProperty("roleinfo_name", str(role, "name"));
        u.addProperty("aasm_state", str(role, "state"));
        u.addProperty("bottomnum", str(role, "bottomnum"));
        u.addProperty("credit", "0");
        u.addProperty("balance", 0);
        u.addProperty("niu_money", 0);
        u.addProperty("outstanding_balance", 0);
        s.table("users").add(u);
        info(u, r);
        return message("注册成功");
    }

    /** Takes the sign-up fields and photos of R into the user U. */
    void info(JsonObject u, ShopServer.Req r) {
        for (String k : new String[]{"realname", "province", "city", "county", "address", "companytype"}) {
            if (r.p(k) != null) u.addProperty(k, r.p(k));
        }
        if (r.p("realname") != null) u.addProperty("user_name", r.p("realname"));
        if (r.p("companyname") != null) u.addProperty("shopname", r.p("companyname"));
        for (String photo : new String[]{"idpf", "idpb", "busp"}) {
            String path = r.upload(photo);
            if (path != null) u.addProperty(photo, path);
        }
    }

    Object login(ShopServer.Req r) {
        JsonObject u = s.find("users", "mobile", r.need("mobile", "请输入手机号"));
        if (u == null) throw new Err(401, "手机号未注册!");
        if (!str(u, "password").equals(r.p("password"))) throw new Err(401, "密码错误");
        u.addProperty("authentication_token", Long.toHexString(s.random.nextLong()) + Long.toHexString(System.nanoTime()));
        return view(u, "_id", "mobile", "authentication_token", "aasm_state", "audit_desc", "userInfo_id", "roleinfo_name",
                "credit", "shopname", "city", "bottomnum", "user_name");
    }

    Object resetPassword(ShopServer.Req r) {
        JsonObject u = s.find("users", "mobile", r.group(1));
        if (u == null) throw new Err(404, "手机号未注册!");
        String pw = newPassword(r);
        useCode(r.group(1), r.p("code"));
        u.addProperty("password", pw);
        u.remove("authentication_token");
        return message("重置密码成功");
    }

    Object changePassword(ShopServer.Req r) {
        JsonObject u = r.user();
        if (!id(u).equals(r.group(1))) throw new Err(403, "不能修改他人的密码");
        if (!str(u, "password").equals(r.p("current_password"))) throw new Err(422, "当前密码不正确");
        u.addProperty("password", newPassword(r));
        return message("修改密码成功");
    }

    Object editUserInfo(ShopServer.Req r) {
        JsonObject u = r.user();
        String type = r.p("companytype");
        if (type != null && s.find("companytypes", "_id", type) == null) throw new Err(422, "公司属性不正确");
        info(u, r);
        if (!APPROVED.equals(str(u, "aasm_state"))) {
            u.addProperty("aasm_state", "auditing");
            u.remove("audit_desc");
        }
        return message("完善信息成功");
    }

    // ---- receipt addresses ----

    Object defaultAddress(ShopServer.Req r) {
        for (JsonObject a : s.where("receipt_addresses", "user_id", id(r.user()))) {
            if ("1".equals(str(a, "state"))) return view(a, ADDRESS);
        }
        throw new Err(404, "failure");
    }

    /** Takes the fields of R into address A; state "1" makes it the user's only default. */
    void fill(JsonObject a, ShopServer.Req r) {
        for (String k : new String[]{"consignee", "tel", "addr"}) {
            if (r.p(k) != null) a.addProperty(k, r.p(k));
            if (str(a, k) == null || str(a, k).trim().isEmpty()) throw new Err(422, "请填写完整的收货信息");
        }
        if ("1".equals(r.p("state"))) {
            for (JsonObject other : s.where("receipt_addresses", "user_id", str(a, "user_id"))) other.addProperty("state", "0");
            a.addProperty("state", "1");
        }
    }

    Object addAddress(ShopServer.Req r) {
        JsonObject a = new JsonObject();
        a.addProperty("id", s.newId());
        a.addProperty("user_id", id(r.user()));
        a.addProperty("state", s.where("receipt_addresses", "user_id", id(r.user())).isEmpty() ? "1" : "0");
        fill(a, r);
        s.table("receipt_addresses").add(a);
        return message("添加成功");
    }

    Object updateAddress(ShopServer.Req r) {
        fill(mine(r, "receipt_addresses", "id", "地址不存在"), r);
        return message("修改成功");
    }

    // ---- wallet ----

    static JsonObject flowView(JsonObject f) {
        JsonObject o = view(f, "id", "typename", "money", "created_at");
        o.addProperty("type", 0);
        return o;
    }

    /** Newest first. */
    static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).reversed());
        return rows;
    }

    /**
     * One page of ROWS; where MONTHS is set, each month opens with a head row (type 1) whose field
     * HEAD holds the month, but for the month that the last page ended in.
     */
    static List<JsonObject> byMonth(List<JsonObject> rows, String page, String month, String head) {
        List<JsonObject> out = new ArrayList<>();
        String last = month;
        for (JsonObject row : ShopServer.page(rows, page, PAGE)) {
            String m = str(row, "created_at").substring(0, 7);
            if (head != null && !m.equals(last)) {
                JsonObject h = new JsonObject();
                h.addProperty("type", 1);
                h.addProperty(head, m);
                out.add(h);
                last = m;
            }
            out.add(row);
        }
        return out;
    }

    Object flows(ShopServer.Req r) {
        String kind = r.p("type") == null ? "0" : r.p("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : newest(s.where("wallet_flows", "user_id", id(r.user())))) {
            if (kind.equals(str(f, "kind"))) rows.add(flowView(f));
        }
        JsonObject o = new JsonObject();
        o.add("wallet_flows", ShopServer.array(byMonth(rows, r.p("page"), r.p("month"), kind.equals("0") ? "typename" : null)));
        o.addProperty("total_page", String.valueOf(ShopServer.pages(rows.size(), PAGE)));
        return o;
    }

    static JsonObject withdrawView(JsonObject w) {
        JsonObject o = view(w, "state", "money", "created_at");
        o.addProperty("type", 0);
        return o;
    }

    Object withdraws(ShopServer.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : newest(s.where("withdraws", "user_id", id(r.user())))) rows.add(withdrawView(w));
        JsonObject o = new JsonObject();
        o.add("withdraws", ShopServer.array(byMonth(rows, r.p("page"), r.p("month"), "state")));
        o.addProperty("total_page", ShopServer.pages(rows.size(), PAGE));
        return o;
    }

    /** A positive amount from the field NAME. */
    static double amount(ShopServer.Req r, String name) {
        try {
            double d = Double.parseDouble(r.need(name, "请输入金额"));
            if (d > 0) return d;
        } catch (NumberFormatException ignored) {
        }
        throw new Err(422, "金额不正确");
    }

    void flow(JsonObject u, int kind, String typename, double money) {
        JsonObject f = new JsonObject();
        f.addProperty("id", s.newId());
        f.addProperty("user_id", id(u));
        f.addProperty("kind", String.valueOf(kind));
        f.addProperty("typename", typename);
        f.addProperty("money", Math.round(money * 100) / 100.0);
        f.addProperty("created_at", ShopServer.now());
        s.table("wallet_flows").add(f);
    }

    Object withdraw(ShopServer.Req r) {
        JsonObject u = r.user();
        double money = amount(r, "money");
        JsonObject card = s.find("cards", "_id", r.p("card_id"));
        if (card == null || !id(u).equals(str(card, "user_id"))) throw new Err(422, "请选择银行卡");
        if (money > num(u, "balance")) throw new Err(422, "余额不足");
        useCode(str(u, "mobile"), r.p("code"));
        u.addProperty("balance", Math.round((num(u, "balance") - money) * 100) / 100.0);
        flow(u, 0, "提现", -money);
        JsonObject w = new JsonObject();
        w.addProperty("_id", s.newId());
        w.addProperty("user_id", id(u));
        w.addProperty("card_id", str(card, "_id"));
        w.addProperty("money", String.format("%.2f", money));
        w.addProperty("state", "处理中");
        w.addProperty("created_at", ShopServer.now());
        s.table("withdraws").add(w);
        return withdrawView(w);
    }

    /** The order string that the payment service (Alipay) is handed. */
    static String payString(String no, String subject, double yuan) {
        // Alipay's mobile order string also carries fields such as partner, seller_id, notify_url,
        // service and a sign with its sign_type; this stub hands over only the order number,
        // subject and amount.
        return "out_trade_no=\"" + no + "\"&subject=\"" + subject + "\"&total_fee=\"" + String.format("%.2f", yuan) + "\"";
    }

    Object recharge(ShopServer.Req r) {
        JsonObject u = r.user();
        double fen = amount(r, "money");
        JsonObject o = new JsonObject();
        o.addProperty("no", "NM" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.random.nextInt(10000));
        o.addProperty("user_id", id(u));
        o.addProperty("money", fen / 100);
        o.addProperty("state", "unpaid");
        s.table("niu_money_orders").add(o);
        JsonObject a = new JsonObject();
        a.addProperty("success", "ok");
        a.addProperty("result", payString(str(o, "no"), "牛币充值", fen / 100));
        a.addProperty("niu_money_order_no", str(o, "no"));
        return a;
    }

    /** The payment service's notice that an order was paid: a recharge adds coins, a credit order sets the credit. */
    Object payNotice(ShopServer.Req r) {
        // Alipay's notices also carry sign and sign_type; this stub reads only out_trade_no and
        // trade_status and checks no signature.
        String no = r.need("out_trade_no", "缺少订单号");
        if (!"TRADE_SUCCESS".equals(r.p("trade_status"))) return message("fail");
        JsonObject recharge = s.find("niu_money_orders", "no", no), credit = s.find("credits", "_id", no);
        JsonObject order = recharge != null ? recharge : credit;
        if (order == null && OrderApi.payNotice(s, no)) return message("success");
        if (order == null) throw new Err(404, "没有此订单");
        if (!"paid".equals(str(order, "state"))) {
            order.addProperty("state", "paid");
            JsonObject u = s.find("users", "_id", str(order, "user_id"));
            if (order == recharge) {
                double coins = num(order, "money") * 100; // 100 coins a yuan
                u.addProperty("niu_money", num(u, "niu_money") + coins);
                flow(u, 1, "牛币充值", coins);
            } else {
                u.addProperty("credit", str(order, "ctype"));
            }
        }
        return message("success");
    }

    // ---- bank cards, credit ----

    Object addCard(ShopServer.Req r) {
        JsonObject u = r.user();
        String bank = r.need("bank", "请选择银行");
        if (s.find("banks", "name", bank) == null) throw new Err(422, "不支持此银行");
        String address = r.need("address", "请填写银行开户地址");
        String no = r.need("card_no", "请填写银行卡号").replace(" ", "");
        if (!no.matches("\\d{12,19}")) throw new Err(422, "银行卡号不正确");
        List<JsonObject> cards = s.where("cards", "user_id", id(u));
        for (JsonObject c : cards) if (no.equals(str(c, "card_no"))) throw new Err(422, "此银行卡已添加");
        JsonObject c = new JsonObject();
        c.addProperty("_id", s.newId());
        c.addProperty("user_id", id(u));
        c.addProperty("bank", bank);
        c.addProperty("address", address);
        c.addProperty("card_no", no);
        c.addProperty("is_default", cards.isEmpty() ? "1" : "0");
        s.table("cards").add(c);
        return message("添加成功");
    }

    Object createCredit(ShopServer.Req r) {
        JsonObject u = r.user();
        JsonObject price = s.find("credit_prices", "ctype", r.p("ctype"));
        if (price == null) throw new Err(422, "请选择开通信用通的类型");
        JsonObject c = new JsonObject();
        c.addProperty("_id", s.newId());
        c.addProperty("user_id", id(u));
        c.addProperty("ctype", str(price, "ctype"));
        c.addProperty("money", num(price, "money"));
        c.addProperty("state", "unpaid");
        c.addProperty("created_at", ShopServer.now());
        s.table("credits").add(c);
        JsonObject o = new JsonObject();
        o.addProperty("creditid", str(c, "_id"));
        o.addProperty("money", num(price, "money"));
        return o;
    }

    Object latestApp(ShopServer.Req r) {
        JsonObject app = r.group(1) != null ? s.find("apps", "id", r.group(1)) : s.find("apps", "api_token", r.p("api_token"));
        if (app == null) throw new Err(404, "没有此应用");
        // fir.im's latest-version answer also holds fields such as name, build and the package
        // size; this stub answers only version, versionShort, changelog and installUrl.
        JsonObject o = view(app, "version", "versionShort", "changelog");
        o.addProperty("installUrl", s.base + "/apps/" + str(app, "id") + "/install");
        return o;
    }
}
