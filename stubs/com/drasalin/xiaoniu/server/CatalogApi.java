// Stand-in for the shop's server: home page, categories, products, search, shops, city delivery, activity zones and buy requests.
package com.drasalin.xiaoniu.server;

import com.drasalin.xiaoniu.server.ShopServer.Err;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.drasalin.xiaoniu.server.AccountApi.V1;
import static com.drasalin.xiaoniu.server.AccountApi.id;
import static com.drasalin.xiaoniu.server.ShopServer.num;
import static com.drasalin.xiaoniu.server.ShopServer.str;

class CatalogApi {

    static final int PAGE = 10;

    private final ShopServer s;

    CatalogApi(ShopServer s) {
        this.s = s;
    }

    static void register(ShopServer s) {
        CatalogApi a = new CatalogApi(s);
        s.route("GET", V1 + "index/ads", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ad : s.where("ads", "tag", r.need("tag", "缺少广告位"))) list.add(a.ad(ad));
            return list;
        });
        s.route("GET", V1 + "index/hotsells", r -> {
            List<JsonObject> rows = new ArrayList<>(s.table("products"));
            rows.sort(Comparator.comparingDouble((JsonObject p) -> -num(p, "sales")));
            return a.models(rows.subList(0, Math.min(5, rows.size())));
        });
        s.route("GET", V1 + "index/products", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : s.table("products")) if (num(p, "stock") > 0) rows.add(p);
            return a.models(rows);
        });
        s.route("GET", V1 + "index/floors", a::floors);
        s.route("GET", V1 + "categories/?", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : s.table("categories")) if (str(c, "parent_id") == null) list.add(category(c));
            return list;
        });
        s.route("GET", V1 + "categories/([^/]+)", a::subCategories);
        s.route("GET", V1 + "products", a::products);
        s.route("GET", V1 + "products/([^/]+)", r -> {
            JsonObject o = new JsonObject();
            o.add("pddetail", a.detail(a.product(r.group(1))));
            return o;
        });
        s.route("GET", V1 + "search/hot", r -> {
            List<JsonObject> words = new ArrayList<>(s.table("hot_words"));
            words.sort(Comparator.comparingDouble((JsonObject w) -> -num(w, "count")));
            List<String> top = new ArrayList<>();
            for (JsonObject w : words.subList(0, Math.min(6, words.size()))) top.add(str(w, "word"));
            return new JsonPrimitive(String.join(",", top));
        });
        s.route("GET", V1 + "shops/search", a::searchShops);
        s.route("GET", V1 + "shops/([^/]+)", r -> {
            JsonObject shop = a.shop(r.group(1));
            JsonObject o = AccountApi.view(shop, "shopname", "credit_year");
            o.addProperty("credit", "0".equals(str(shop, "credit")) ? null : str(shop, "credit"));
            o.addProperty("share_url", s.base + "/shops/" + id(shop));
            return o;
        });
        s.route("GET", V1 + "shops/([^/]+)/products", r -> {
            List<JsonObject> rows = s.where("products", "shop_id", id(a.shop(r.group(1))));
            if (rows.isEmpty()) throw new Err(404, "404");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : ShopServer.page(rows, r.p("page"), PAGE)) list.add(a.shopProduct(p));
            JsonObject o = new JsonObject();
            o.add("products", ShopServer.array(list));
            o.addProperty("total_page", String.valueOf(ShopServer.pages(rows.size(), PAGE)));
            return o;
        });
        s.route("GET", V1 + "divisions/([^/]+)", a::division);
        s.route("GET", V1 + "city_distributions", a::cityDistribution);
        s.route("GET", V1 + "backorders", a::backorders);
        s.route("POST", V1 + "backorders/([^/]+)/snatch", a::snatch);
    }

    /** Where an image of the seed (a path) is served. */
    String img(String path) {
        return path == null || path.startsWith("http") ? path : s.base + path;
    }

    JsonObject product(String id) {
        JsonObject p = s.find("products", "_id", id);
        if (p == null) throw new Err(404, "商品不存在");
        return p;
    }

    JsonObject shop(String id) {
        JsonObject shop = s.find("shops", "_id", id);
        if (shop == null) throw new Err(404, "店铺不存在");
        return shop;
    }

    String avatar(JsonObject p) {
        return img(p.getAsJsonArray("images").get(0).getAsString());
    }

    JsonArray images(JsonObject p) {
        JsonArray a = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("images")) a.add(img(e.getAsString()));
        return a;
    }

    /** The product's three price tiers (min, max, sale_price); a missing tier has min 0. */
    static JsonArray tiers(JsonObject p) {
        JsonArray a = p.has("prices") ? p.getAsJsonArray("prices").deepCopy() : new JsonArray();
        if (a.size() == 0) {
            JsonObject t = new JsonObject();
            t.addProperty("min", 1);
            t.addProperty("max", 0);
            t.addProperty("sale_price", num(p, "price"));
            a.add(t);
        }
        while (a.size() < 3) {
            JsonObject t = new JsonObject();
            t.addProperty("min", 0);
            t.addProperty("max", 0);
            t.addProperty("sale_price", 0);
            a.add(t);
        }
        return a;
    }

    /** The unit price for QUANTITY: the tier with the highest min that the quantity reaches. */
    static double price(JsonObject p, int quantity) {
        double price = num(p, "price");
        int best = 0;
        for (JsonElement e : tiers(p)) {
            int min = e.getAsJsonObject().get("min").getAsInt();
            if (min > 0 && min <= quantity && min >= best) {
                best = min;
                price = e.getAsJsonObject().get("sale_price").getAsDouble();
            }
        }
        return price;
    }

    /** The product's gift offer, or null: as offered where BOUGHT is null, else the gifts that BOUGHT pieces earn. */
    JsonObject fullReduction(JsonObject p, Integer bought) {
        JsonObject gift = p.getAsJsonObject("gift");
        if (gift == null) return null;
        int every = (int) num(gift, "purchase_quantity"), each = (int) num(gift, "quantity");
        if (bought != null && bought < every) return null;
        JsonObject gp = product(str(gift, "product_id"));
        JsonObject view = new JsonObject();
        view.addProperty("_id", id(gp));
        view.addProperty("title", str(gp, "name"));
        view.addProperty("avatar_url", avatar(gp));
        view.addProperty("specification", str(gp, "specification"));
        JsonObject item = new JsonObject();
        item.addProperty("quantity", bought == null ? each : bought / every * each);
        item.add("product", view);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject o = new JsonObject();
        o.addProperty("purchase_quantity", every);
        o.add("giftproduct", list);
        return o;
    }

    /** A product as the lists read it (ProductModel). */
    JsonObject model(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("productid", id(p));
        o.addProperty("pid", id(p));
        o.addProperty("shop_id", str(p, "shop_id"));
        o.addProperty("title", str(p, "name"));
        o.addProperty("avatar_url", avatar(p));
        o.addProperty("price", num(p, "price"));
        o.addProperty("stock", String.valueOf((long) num(p, "stock")));
        o.addProperty("specification", str(p, "specification"));
        o.addProperty("sale_count", String.valueOf((long) num(p, "sales")));
        return o;
    }

    List<JsonObject> models(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : rows) list.add(model(p));
        return list;
    }

    JsonObject shopProduct(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(p));
        o.addProperty("title", str(p, "name"));
        o.addProperty("avatar_url", avatar(p));
        o.addProperty("price", str(p, "price"));
        o.addProperty("sale_count", String.valueOf((long) num(p, "sales")));
        return o;
    }

    JsonObject detail(JsonObject p) {
        JsonObject o = model(p);
        o.remove("pid");
        o.addProperty("stock", (long) num(p, "stock"));
        o.addProperty("sale_count", (long) num(p, "sales"));
        JsonObject shop = AccountApi.view(shop(str(p, "shop_id")), "shopname", "contactphone", "province", "city");
        o.add("shop", shop);
        o.addProperty("share_url", s.base + "/products/" + id(p));
        o.addProperty("comment_count", (long) num(p, "comment_count"));
        o.addProperty("comment_rate", (long) num(p, "comment_rate"));
        o.addProperty("integral", (long) num(p, "integral"));
        o.addProperty("paytypeout", (long) num(p, "paytypeout"));
        o.add("prices", tiers(p));
        o.add("mains", images(p));
        o.add("descs", images(p));
        o.add("fullReduction", fullReduction(p, null));
        return o;
    }

    JsonObject ad(JsonObject ad) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(ad));
        o.addProperty("pic_path", img(str(ad, "image")));
        o.addProperty("linkto_type", str(ad, "linkto_type"));
        o.addProperty("linkto", str(ad, "linkto"));
        o.addProperty("showposition_tag", "0".equals(str(ad, "tag")) ? "001" : null);
        o.addProperty("isstandby", false);
        return o;
    }

    static JsonObject category(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.addProperty("title", str(c, "name"));
        return o;
    }

    /** The category ID and those below it. */
    List<String> subtree(String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        for (JsonObject c : s.where("categories", "parent_id", id)) ids.add(id(c));
        return ids;
    }

    Object subCategories(ShopServer.Req r) {
        JsonObject top = s.find("categories", "_id", r.group(1));
        if (top == null) throw new Err(404, "分类不存在");
        List<JsonObject> subs = new ArrayList<>(), ads = new ArrayList<>();
        for (JsonObject c : s.where("categories", "parent_id", id(top))) subs.add(category(c));
        for (JsonObject ad : s.where("ads", "linkto", id(top))) {
            JsonObject o = new JsonObject();
            o.addProperty("pic_path", img(str(ad, "image")));
            ads.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("categories", ShopServer.array(subs));
        o.add("ads", ShopServer.array(ads));
        return o;
    }

    /** A floor for each top category: its banner (the floor ad that links to it) and its products. */
    Object floors(ShopServer.Req r) {
        JsonArray floors = new JsonArray();
        for (JsonObject c : s.table("categories")) {
            if (str(c, "parent_id") != null) continue;
            List<String> ids = subtree(id(c));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : s.table("products")) if (ids.contains(str(p, "category_id"))) rows.add(p);
            JsonArray banner = new JsonArray();
            for (JsonObject ad : s.where("ads", "tag", "3")) if (id(c).equals(str(ad, "linkto"))) banner.add(ad(ad));
            JsonObject f = new JsonObject();
            f.addProperty("name", str(c, "name"));
            f.addProperty("category_icon", img(str(c, "image")));
            f.add("banner", banner);
            f.add("products", ShopServer.array(models(rows.subList(0, Math.min(6, rows.size())))));
            JsonArray group = new JsonArray();
            group.add(f);
            floors.add(group);
        }
        return floors;
    }

    /** A page of the products of a shop and/or category (with those below it) whose name holds the keyword. */
    Object products(ShopServer.Req r) {
        String shop = r.p("shop_id"), category = r.p("category_id"), keyword = r.p("keyword");
        List<String> ids = category == null ? null : subtree(category);
        if (keyword != null && !keyword.trim().isEmpty()) heard(keyword.trim());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.table("products")) {
            if (shop != null && !shop.equals(str(p, "shop_id"))) continue;
            if (ids != null && !ids.contains(str(p, "category_id"))) continue;
            if (keyword != null && !str(p, "name").contains(keyword.trim())) continue;
            rows.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("pdlist", ShopServer.array(models(ShopServer.page(rows, r.p("page"), PAGE))));
        o.addProperty("total_page", ShopServer.pages(rows.size(), PAGE));
        return o;
    }

    /** Counts a search word towards the hot words. */
    void heard(String word) {
        JsonObject w = s.find("hot_words", "word", word);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("word", word);
            s.table("hot_words").add(w);
        }
        w.addProperty("count", num(w, "count") + 1);
    }

    Object searchShops(ShopServer.Req r) {
        String keyword = r.need("keyword", "请输入关键词");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject shop : s.table("shops")) {
            if (!str(shop, "shopname").contains(keyword)) continue;
            JsonObject o = AccountApi.view(shop, "shopname", "contactphone", "province", "city", "district", "credit_year");
            o.addProperty("shopid", id(shop));
            o.addProperty("credit", "0".equals(str(shop, "credit")) ? null : str(shop, "credit"));
            List<JsonObject> products = s.where("products", "shop_id", id(shop));
            o.addProperty("pdcount", String.valueOf(products.size()));
            JsonArray some = new JsonArray();
            for (JsonObject p : products.subList(0, Math.min(3, products.size()))) some.add(shopProduct(p));
            o.add("shopproduct", some);
            list.add(o);
        }
        return list;
    }

    Object division(ShopServer.Req r) {
        JsonObject d = s.find("divisions", "_id", r.group(1));
        if (d == null) throw new Err(404, "活动不存在");
        JsonArray blocks = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("blocks")) {
            JsonArray products = new JsonArray();
            for (JsonElement pid : e.getAsJsonObject().getAsJsonArray("product_ids")) products.add(model(product(pid.getAsString())));
            JsonObject b = new JsonObject();
            b.addProperty("title", str(e.getAsJsonObject(), "title"));
            b.add("products", products);
            blocks.add(b);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", str(d, "title"));
        o.addProperty("banner", img(str(d, "banner")));
        o.add("division_blocks", blocks);
        return o;
    }

    /** The products of shops in the user's city (any city while logged out), one page. */
    Object cityDistribution(ShopServer.Req r) {
        String city = null;
        try {
            city = str(r.user(), "city");
        } catch (Err loggedOut) {
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.table("products")) {
            JsonObject shop = s.find("shops", "_id", str(p, "shop_id"));
            if (city == null || city.equals(str(shop, "city"))) rows.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("product", ShopServer.array(models(ShopServer.page(rows, r.p("page"), PAGE))));
        return o;
    }

    /** The logged-in seller takes an open buy request: it leaves the open (state 0) list. */
    Object snatch(ShopServer.Req r) {
        JsonObject user = r.user();
        JsonObject b = s.find("backorders", "_id", r.group(1));
        if (b == null) throw new Err(404, "求购不存在");
        if (!"0".equals(str(b, "state"))) throw new Err(422, "该求购已被抢单");
        b.addProperty("state", "1");
        b.addProperty("seller_id", id(user));
        return ShopServer.message("抢单成功");
    }

    /** Buy requests: the one asked for, or a page of those of a category (with those below it) in a state. */
    Object backorders(ShopServer.Req r) {
        String one = r.p("backorder_id"), category = r.p("category_id"), state = r.p("state");
        List<String> ids = category == null ? null : subtree(category);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : s.table("backorders")) {
            if (one != null && !one.equals(id(b))) continue;
            if (ids != null && !ids.contains(str(b, "category_id"))) continue;
            if (state != null && !state.equals(str(b, "state"))) continue;
            rows.add(b);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : ShopServer.page(rows, r.p("page"), PAGE)) {
            JsonObject o = AccountApi.view(b, "hopeprice", "neednumber", "orderprice", "paytype", "consignee", "addr", "province",
                    "city", "county", "addrdet", "tel", "state", "receipt_info_id");
            o.addProperty("backorderid", id(b));
            o.addProperty("warehouse_product_id", str(b, "product_id"));
            o.addProperty("categoryId", str(b, "category_id"));
            JsonObject p = product(str(b, "product_id"));
            JsonObject bp = new JsonObject();
            bp.addProperty("title", str(p, "name"));
            bp.addProperty("specification", str(p, "specification"));
            bp.addProperty("avatar", avatar(p));
            bp.addProperty("desc", img(p.getAsJsonArray("images").get(p.getAsJsonArray("images").size() - 1).getAsString()));
            bp.add("mains", images(p));
            o.add("backroduct", bp);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("backorders", ShopServer.array(list));
        return o;
    }
}
