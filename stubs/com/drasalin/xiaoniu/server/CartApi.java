// Stand-in for the shop's server: the shopping cart (line items and their quantities, buy-now and rebuy).
package com.drasalin.xiaoniu.server;

import com.drasalin.xiaoniu.server.ShopServer.Err;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.drasalin.xiaoniu.server.AccountApi.V1;
import static com.drasalin.xiaoniu.server.AccountApi.id;
import static com.drasalin.xiaoniu.server.ShopServer.num;
import static com.drasalin.xiaoniu.server.ShopServer.str;

class CartApi {

    private final ShopServer s;
    private final CatalogApi c;

    private CartApi(ShopServer s) {
        this.s = s;
        this.c = new CatalogApi(s);
    }

    static void register(ShopServer s) {
        CartApi a = new CartApi(s);
        s.route("GET", V1 + "carts/line_items", a::list);
        s.route("POST", V1 + "carts/line_items", r -> {
            JsonObject u = r.user();
            a.add(u, r.need("product_id", "请选择商品"), quantity(r.need("quantity", "请输入数量")));
            return a.count(u);
        });
        s.route("PUT", V1 + "carts/line_items/quantity", a::change);
        s.route("DELETE", V1 + "carts/line_items", r -> {
            JsonObject u = r.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : body(r).getAsJsonArray()) items.add(a.mine(u, e.getAsString()));
            s.table("line_items").removeAll(items);
            return a.count(u);
        });
        s.route("GET", V1 + "carts/product_quantity", r -> a.count(r.user()));
        s.route("POST", V1 + "carts/buy", a::buyNow);
        s.route("POST", V1 + "carts/rebuy", r -> {
            JsonObject u = r.user();
            List<String> ids = strings(r, "productids"), quantities = strings(r, "quantity");
            for (int i = 0; i < ids.size(); i++) a.add(u, ids.get(i), quantity(quantities.get(i)));
            return a.count(u);
        });
    }

    static JsonElement body(ShopServer.Req r) {
        if (r.json == null) throw new Err(422, "请求数据不正确");
        return r.json;
    }

    /** The strings of the array KEY of the JSON body. */
    static List<String> strings(ShopServer.Req r, String key) {
        JsonElement e = body(r).isJsonObject() ? r.json.getAsJsonObject().get(key) : null;
        if (e == null || !e.isJsonArray()) throw new Err(422, "请求数据不正确");
        List<String> list = new ArrayList<>();
        for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsString());
        return list;
    }

    static int quantity(String text) {
        try {
            int q = (int) Double.parseDouble(text);
            if (q >= 1) return q;
        } catch (NumberFormatException ignored) {
        }
        throw new Err(422, "数量不正确");
    }

    /** The user's cart: the line items but the one kept for buy-now. */
    List<JsonObject> cart(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : s.where("line_items", "user_id", id(u))) if (!i.has("buynow")) list.add(i);
        return list;
    }

    JsonObject mine(JsonObject u, String itemId) {
        JsonObject i = s.find("line_items", "itemid", itemId);
        if (i == null || !id(u).equals(str(i, "user_id"))) throw new Err(404, "购物车中没有此商品");
        return i;
    }

    /** The number of pieces in the cart, as the screens read it. */
    JsonObject count(JsonObject u) {
        long n = 0;
        for (JsonObject i : cart(u)) n += (long) num(i, "quantity");
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("cartnumber", String.valueOf(n));
        return o;
    }

    JsonObject item(JsonObject u, String productId, int quantity, boolean buyNow) {
        JsonObject i = new JsonObject();
        i.addProperty("itemid", s.newId());
        i.addProperty("user_id", id(u));
        i.addProperty("product_id", productId);
        i.addProperty("quantity", quantity);
        if (buyNow) i.addProperty("buynow", true);
        s.table("line_items").add(i);
        return i;
    }

    /** Adds QUANTITY pieces of the product to the cart, no more than its stock in all. */
    void add(JsonObject u, String productId, int quantity) {
        JsonObject p = c.product(productId), line = null;
        for (JsonObject i : cart(u)) if (productId.equals(str(i, "product_id"))) line = i;
        int total = quantity + (line == null ? 0 : (int) num(line, "quantity"));
        if (total > num(p, "stock")) throw new Err(422, "库存不足");
        if (line == null) item(u, productId, quantity, false);
        else line.addProperty("quantity", total);
    }

    /** The cart by shop, each shop's items with their products as the cart reads them. */
    Object list(ShopServer.Req r) {
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject i : cart(r.user())) {
            JsonObject p = c.product(str(i, "product_id"));
            JsonObject group = shops.computeIfAbsent(str(p, "shop_id"), shopId -> {
                JsonObject shop = new JsonObject();
                shop.addProperty("shopid", shopId);
                shop.addProperty("shopname", str(c.shop(shopId), "shopname"));
                JsonArray one = new JsonArray();
                one.add(shop);
                JsonObject g = new JsonObject();
                g.addProperty("_id", shopId);
                g.add("shop", one);
                g.add("shoppingCartModel2List", new JsonArray());
                return g;
            });
            int q = (int) num(i, "quantity");
            JsonObject bean = new JsonObject();
            bean.addProperty("productid", id(p));
            bean.addProperty("title", str(p, "name"));
            bean.addProperty("avatar_url", c.avatar(p));
            bean.addProperty("specification", str(p, "specification"));
            bean.addProperty("price", CatalogApi.price(p, q));
            bean.addProperty("stock", (long) num(p, "stock"));
            bean.addProperty("paytypeout", (int) num(p, "paytypeout"));
            bean.add("prices", CatalogApi.tiers(p));
            bean.add("fullReduction", c.fullReduction(p, null));
            JsonObject row = new JsonObject();
            row.addProperty("itemid", str(i, "itemid"));
            row.addProperty("quantity", q);
            row.add("product", bean);
            group.getAsJsonArray("shoppingCartModel2List").add(row);
        }
        return new ArrayList<>(shops.values());
    }

    /** Sets the quantities of items; one that falls below 1 or above the stock changes nothing ("success": false). */
    Object change(ShopServer.Req r) {
        JsonObject u = r.user();
        List<String> ids = strings(r, "items"), quantities = strings(r, "quantity");
        List<JsonObject> items = new ArrayList<>();
        JsonObject o = new JsonObject();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject item = mine(u, ids.get(i));
            int q = (int) Double.parseDouble(quantities.get(i));
            String why = q < 1 ? "数量不正确" : q > num(c.product(str(item, "product_id")), "stock") ? "库存不足" : null;
            if (why != null) {
                o.addProperty("success", false);
                o.addProperty("message", why);
                return o;
            }
            items.add(item);
        }
        for (int i = 0; i < items.size(); i++) items.get(i).addProperty("quantity", (int) Double.parseDouble(quantities.get(i)));
        o.addProperty("success", true);
        return o;
    }

    /** Keeps the product for an order at once, apart from the cart; answers its item id. */
    Object buyNow(ShopServer.Req r) {
        JsonObject u = r.user();
        JsonObject p = c.product(r.need("product_id", "请选择商品"));
        int q = quantity(r.need("quantity", "请输入数量"));
        if (q > num(p, "stock")) throw new Err(422, "库存不足");
        s.table("line_items").removeIf(i -> id(u).equals(str(i, "user_id")) && i.has("buynow"));
        JsonObject o = new JsonObject();
        o.addProperty("itemid", str(item(u, id(p), q, true), "itemid"));
        return o;
    }
}
