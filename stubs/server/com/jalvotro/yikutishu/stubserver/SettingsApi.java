/* Part of the backend stand-in (see StubServer): profile, settings, the app introduction, the shop and customer service. */
package com.jalvotro.yikutishu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.UUID;

import javax.imageio.ImageIO;

final class SettingsApi {

    private SettingsApi() {
    }

    static void register(StubServer s) {
        // pictures the other settings point at (avatars, the splash ad): a small PNG of one colour per name
        s.on("GET", "images/{name}", r -> png(r.param("name")));

        s.on("POST", "api/auth/info", r -> updateInfo(s, r));

        s.on("GET", "api/portraits", r -> {
            JsonObject user = Store.user(s, r);
            JsonArray list = new JsonArray();
            for (JsonElement e : settings(s).getAsJsonArray("portraits")) {
                JsonObject portrait = Store.pick(e.getAsJsonObject(), "id", "image", "title");
                portrait.addProperty("unlock", unlocked(s, user, e.getAsJsonObject()));
                list.add(portrait);
            }
            return list;
        });
        s.on("POST", "api/portraits", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject portrait = null;
            for (JsonElement e : settings(s).getAsJsonArray("portraits")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("portrait"))) {
                    portrait = e.getAsJsonObject();
                }
            }
            if (portrait == null) {
                throw new StubServer.ApiError(404, "头像不存在");
            }
            if (!unlocked(s, user, portrait)) {
                throw new StubServer.ApiError(12010, "头像未解锁");
            }
            user.add("avatar", portrait.get("image"));
            return portrait.get("image").getAsString();
        });

        s.on("GET", "api/auth/bind", r -> {
            JsonObject user = Store.user(s, r);
            JsonArray list = new JsonArray();
            if (!user.get("phone").getAsString().isEmpty()) {
                JsonObject phone = new JsonObject();
                phone.addProperty("platform", "phone");
                phone.add("account", user.get("phone"));
                list.add(phone);
            }
            list.addAll(user.getAsJsonArray("bindings"));
            return list;
        });

        s.on("GET", "api/eku-intro", r -> settings(s).get("intro"));
        s.on("GET", "api/channels/{name}", r -> {
            for (JsonElement e : settings(s).getAsJsonArray("channels")) {
                if (e.getAsJsonObject().get("name").getAsString().equals(r.param("name"))) {
                    return e;
                }
            }
            throw new StubServer.ApiError(404, "没有该渠道");
        });

        s.on("GET", "api/yshop/login", r -> {
            JsonObject user = Store.user(s, r);
            if (user.get("phone").getAsString().isEmpty()) {
                throw new StubServer.ApiError(12011, "请先绑定手机号");
            }
            JsonObject token = new JsonObject();
            token.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("cookie_key", "open_cookie_" + user.get("uid").getAsString());
            token.addProperty("cookie_value", UUID.randomUUID().toString().replace("-", ""));
            settings(s).getAsJsonObject("shop_tokens").add(user.get("uid").getAsString(), token);
            return token;
        });
        s.on("GET", "api/yshop/logout", r -> {
            JsonObject user = Store.user(s, r);
            settings(s).getAsJsonObject("shop_tokens").remove(user.get("uid").getAsString());
            return new JsonArray();
        });
    }

    private static JsonObject settings(StubServer s) {
        return s.state.getAsJsonObject("settings");
    }

    private static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    private static boolean unlocked(StubServer s, JsonObject user, JsonObject portrait) {
        JsonArray own = settings(s).getAsJsonObject("unlocked_portraits").getAsJsonArray(user.get("uid").getAsString());
        return portrait.get("free").getAsBoolean() || own != null && own.contains(portrait.get("id"));
    }

    private static Object updateInfo(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        JsonObject user = Store.user(s, r);
        JsonObject rules = settings(s).getAsJsonObject("profile_rules");
        String name = r.param("name");
        if (name != null) {
            name = name.trim();
            if (name.isEmpty() || name.length() > rules.get("name_max").getAsInt()) {
                throw new StubServer.ApiError(12008, "昵称长度不符");
            }
            for (JsonElement word : rules.getAsJsonArray("sensitive_words")) {
                if (name.contains(word.getAsString())) {
                    throw new StubServer.ApiError(12006, "昵称存在敏感词汇");
                }
            }
            JsonObject owner = Store.find(s, "users", "name", name);
            if (owner != null && owner != user) {
                throw new StubServer.ApiError(12009, "昵称已存在");
            }
            // the first change is free; each later one costs leaves
            if (!user.get("allow_set_name").getAsBoolean()) {
                int cost = rules.get("rename_cost").getAsInt();
                if (user.get("coin").getAsInt() < cost) {
                    throw new StubServer.ApiError(13008, "绿叶不足");
                }
                user.addProperty("coin", user.get("coin").getAsInt() - cost);
            }
            user.addProperty("allow_set_name", false);
            user.addProperty("name", name);
        }
        String sign = r.param("self_declare");
        if (sign != null) {
            if (sign.length() > rules.get("sign_max").getAsInt()) {
                throw new StubServer.ApiError(12008, "签名过长");
            }
            user.addProperty("self_declare", sign);
        }
        String gender = r.param("gender");
        if (gender != null) {
            if (!gender.matches("[012]")) {
                throw new StubServer.ApiError(400, "性别错误");
            }
            user.addProperty("gender", Integer.parseInt(gender));
        }
        String birthdate = r.param("birthdate");
        if (birthdate != null) {
            try {
                if (LocalDate.parse(birthdate).isAfter(LocalDate.now())) {
                    throw new StubServer.ApiError(400, "生日不能晚于今天");
                }
            } catch (DateTimeParseException e) {
                throw new StubServer.ApiError(400, "生日格式错误");
            }
            user.addProperty("birthdate", birthdate);
        }
        return Store.pick(user, "uid", "name", "avatar", "phone", "self_declare", "birthdate", "gender", "vip", "allow_set_name");
    }

    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode() & 0xffffff).getRGB();
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
