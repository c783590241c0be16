// Stand-in for the shop's server: the seller's identity photos and the pay password.
package com.drasalin.xiaoniu.server;

import com.drasalin.xiaoniu.server.ShopServer.Err;
import com.google.gson.JsonObject;

import static com.drasalin.xiaoniu.server.AccountApi.V1;
import static com.drasalin.xiaoniu.server.AccountApi.id;
import static com.drasalin.xiaoniu.server.ShopServer.message;
import static com.drasalin.xiaoniu.server.ShopServer.str;

class IdentityApi {

    static final String[] PHOTOS = {"half_body", "id_positive", "id_reverse"};

    static void register(ShopServer s) {
        // The three photos of the identity check; a new set replaces the user's earlier one and waits for the audit.
        s.route("POST", V1 + "identity/photos", r -> {
            JsonObject u = r.user();
            for (String f : PHOTOS) {
                byte[] b = r.files.get(f);
                if (b == null || b.length == 0) throw new Err(422, "请上传完整的认证照片");
            }
            JsonObject row = new JsonObject();
            row.addProperty("_id", s.newId());
            row.addProperty("user_id", id(u));
            for (String f : PHOTOS) row.addProperty(f, r.upload(f));
            row.addProperty("state", "auditing");
            row.addProperty("created_at", ShopServer.now());
            s.table("photo_verifications").removeIf(o -> id(u).equals(str(o, "user_id")));
            s.table("photo_verifications").add(row);
            return message("照片已提交，请等待审核");
        });
        s.route("POST", V1 + "users/pay_password/check", r -> {
            if (!payPassword(r.user()).equals(r.need("password", "请输入支付密码"))) throw new Err(422, "支付密码不正确");
            return message("验证成功");
        });
        s.route("PUT", V1 + "users/pay_password", r -> {
            JsonObject u = r.user();
            if (!payPassword(u).equals(r.need("current_password", "请输入原支付密码"))) throw new Err(422, "原支付密码不正确");
            String password = r.need("password", "请输入新支付密码");
            u.addProperty("pay_password", password);
            return message("修改支付密码成功");
        });
    }

    static String payPassword(JsonObject u) {
        String p = str(u, "pay_password");
        if (p == null) throw new Err(422, "请先设置支付密码");
        return p;
    }
}
