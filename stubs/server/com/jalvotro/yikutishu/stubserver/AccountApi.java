/* Part of the backend stand-in (see StubServer): accounts: log in, register, passwords, phone and third-party bindings. */
package com.jalvotro.yikutishu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Random;

/**
 * Users live in the shared "users" list (phone, password, token, temp, bindings); the "account"
 * block keeps the SMS codes this server has issued ("codes": phone, purpose, code, nc), the
 * accounts of the partner app ("eku_accounts") and the record a new user starts from ("new_user").
 * Each log in issues a new token, so a token handed out before stops working.
 */
final class AccountApi {
    private static final String TEMP_ACCOUNT = "TMP_USER_ACCOUNT";
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(StubServer s) {
        s.on("POST", "api/auth/login", r -> {
            JsonObject user = byPhone(s, r.param("account"));
            if (user == null) {
                throw new StubServer.ApiError(404, "该手机号未注册");
            }
            String password = str(user, "password");
            if (password.isEmpty() || !password.equals(r.param("password"))) {
                throw new StubServer.ApiError(201, "密码错误");
            }
            return login(user);
        });

        // SMS log in: a code for a registered number, then the number and code
        s.on("POST", "api/verify/vlogin", r -> {
            String phone = registered(s, r.param("phone"));
            issue(s, phone, "login", null);
            return "验证码已发送";
        });
        s.on("POST", "api/auth/vlogin", r -> {
            String phone = registered(s, r.param("phone"));
            use(s, phone, "login", null, r.param("code"));
            return login(byPhone(s, phone));
        });

        s.on("POST", "api/auth/temp", r -> {
            if (!TEMP_ACCOUNT.equals(r.param("account"))) {
                throw new StubServer.ApiError(400, "参数错误");
            }
            JsonObject user = newUser(s, "游客", null);
            user.addProperty("temp", true);
            return login(user);
        });

        s.on("POST", "api/auth/registered", r -> {
            JsonObject data = new JsonObject();
            String platform = r.param("platform");
            data.addProperty("registered", "phone".equals(platform)
                    ? byPhone(s, r.param("account")) != null
                    : byBinding(s, platform, r.param("account")) != null);
            return data;
        });

        // third-party log in: an account nobody has bound yet becomes a new user
        s.on("POST", "api/auth/tlogin", r -> {
            String platform = r.param("platform");
            String account = r.param("account");
            if (empty(platform) || empty(account)) {
                throw new StubServer.ApiError(400, "参数错误");
            }
            JsonObject user = byBinding(s, platform, account);
            if (user == null) {
                user = newUser(s, "用户", null);
                bind(user, platform, account);
            }
            return login(user);
        });

        // binds a phone (with the code from api/bind/phone, and a password if one is sent) or a
        // third-party account to the user of the token
        s.on("POST", "api/auth/bind", r -> {
            JsonObject user = Store.user(s, r);
            String platform = r.param("platform");
            String account = r.param("account");
            if (empty(platform) || empty(account)) {
                throw new StubServer.ApiError(400, "参数错误");
            }
            if ("phone".equals(platform)) {
                JsonObject owner = byPhone(s, account);
                if (owner != null && owner != user) {
                    throw new StubServer.ApiError(12005, "该手机号已绑定");
                }
                use(s, account, "bind", null, r.param("code"), 11006);
                user.addProperty("phone", account);
                if (!empty(r.param("password"))) {
                    user.addProperty("password", r.param("password"));
                }
            } else {
                JsonObject owner = byBinding(s, platform, account);
                if (owner != null && owner != user) {
                    throw new StubServer.ApiError(10015, "该账号已绑定其他用户");
                }
                if (owner == null) {
                    bind(user, platform, account);
                }
            }
            user.addProperty("temp", false);
            return new JsonArray();
        });

        // register: a code for a new number, its check, then the account with its password
        s.on("POST", "api/verify/phone", r -> {
            String phone = unregistered(s, r.param("phone"), 4005);
            issue(s, phone, "register", null);
            return new JsonArray();
        });
        s.on("POST", "api/verify/phone-check", r -> check(s, r, "register"));
        s.on("POST", "api/auth/register", r -> {
            String phone = unregistered(s, r.param("account"), 4005);
            String password = r.param("password");
            if (empty(password) || password.length() < 6) {
                throw new StubServer.ApiError(400, "密码至少6位");
            }
            use(s, phone, "register", null, r.param("code"));
            JsonObject user = newUser(s, "用户", phone);
            user.addProperty("password", password);
            return Store.pick(user, "uid");
        });

        // binding a number to the user of the token (a guest registering, or a number changed)
        s.on("POST", "api/bind/phone", r -> {
            Store.user(s, r);
            String phone = unregistered(s, r.param("phone"), 405);
            issue(s, phone, "bind", null);
            return new JsonArray();
        });
        s.on("POST", "api/bind/phone-check", r -> check(s, r, "bind"));

        // forgotten password: a code for a registered number, its check, then the new password
        s.on("POST", "api/repass/phone", r -> {
            issue(s, registered(s, r.param("phone")), "repass", null);
            return new JsonArray();
        });
        s.on("POST", "api/repass/phone-check", r -> check(s, r, "repass"));
        s.on("POST", "api/repass/password", r -> {
            String phone = registered(s, r.param("phone"));
            String password = r.param("password");
            if (empty(password) || password.length() < 6) {
                throw new StubServer.ApiError(400, "密码至少6位");
            }
            use(s, phone, "repass", null, r.param("code"));
            byPhone(s, phone).addProperty("password", password);
            return new JsonArray();
        });

        // log in with an account of the partner app: its number and country code, and a code
        s.on("POST", "api/ecode", r -> {
            String phone = ekuAccount(s, r.param("phone"), r.param("nc"));
            issue(s, phone, "eku", r.param("nc"));
            return new JsonArray();
        });
        s.on("POST", "api/auth/elogin", r -> {
            String phone = ekuAccount(s, r.param("phone"), r.param("nc"));
            use(s, phone, "eku", r.param("nc"), r.param("code"));
            JsonObject user = byPhone(s, phone);
            if (user == null) {
                user = newUser(s, "用户", phone);
            }
            return login(user);
        });
    }

    private static JsonObject login(JsonObject user) {
        String token = "t-" + str(user, "uid") + "-" + Integer.toHexString(RANDOM.nextInt());
        user.addProperty("token", token);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return data;
    }

    /** A user made from the "new_user" record, named after the end of its number, or its uid. */
    private static JsonObject newUser(StubServer s, String name, String phone) {
        int uid = 10000;
        for (JsonElement e : Store.list(s, "users")) {
            uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject user = block(s).getAsJsonObject("new_user").deepCopy();
        user.addProperty("uid", String.valueOf(uid + 1));
        user.addProperty("name", name + (phone == null ? String.valueOf(uid + 1) : phone.substring(phone.length() - 4)));
        if (phone != null) {
            user.addProperty("phone", phone);
        }
        Store.list(s, "users").add(user);
        return user;
    }

    private static void bind(JsonObject user, String platform, String account) {
        JsonObject binding = new JsonObject();
        binding.addProperty("platform", platform);
        binding.addProperty("account", account);
        if (!user.has("bindings")) {
            user.add("bindings", new JsonArray());
        }
        user.getAsJsonArray("bindings").add(binding);
    }

    private static JsonObject byPhone(StubServer s, String phone) {
        return empty(phone) ? null : Store.find(s, "users", "phone", phone);
    }

    private static JsonObject byBinding(StubServer s, String platform, String account) {
        for (JsonElement e : Store.list(s, "users")) {
            JsonObject user = e.getAsJsonObject();
            if (!user.has("bindings")) {
                continue;
            }
            for (JsonElement b : user.getAsJsonArray("bindings")) {
                JsonObject binding = b.getAsJsonObject();
                if (str(binding, "platform").equals(platform) && str(binding, "account").equals(account)) {
                    return user;
                }
            }
        }
        return null;
    }

    private static String registered(StubServer s, String phone) throws StubServer.ApiError {
        if (byPhone(s, phone) == null) {
            throw new StubServer.ApiError(404, "该手机号未注册");
        }
        return phone;
    }

    private static String unregistered(StubServer s, String phone, int status) throws StubServer.ApiError {
        if (empty(phone)) {
            throw new StubServer.ApiError(400, "请输入手机号");
        }
        if (byPhone(s, phone) != null) {
            throw new StubServer.ApiError(status, "该手机号已被注册");
        }
        return phone;
    }

    private static String ekuAccount(StubServer s, String phone, String nc) throws StubServer.ApiError {
        for (JsonElement e : block(s).getAsJsonArray("eku_accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (str(account, "phone").equals(phone) && str(account, "nc").equals(nc)) {
                return phone;
            }
        }
        throw new StubServer.ApiError(404, "该手机号未注册艺库");
    }

    /** A new code for the number and purpose; it replaces the one issued before. */
    private static void issue(StubServer s, String phone, String purpose, String nc) {
        find(s, phone, purpose, nc, true);
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("purpose", purpose);
        if (nc != null) {
            code.addProperty("nc", nc);
        }
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        block(s).getAsJsonArray("codes").add(code);
    }

    /** Checks a code and leaves it for the step that uses it. */
    private static Object check(StubServer s, StubServer.Request r, String purpose) throws StubServer.ApiError {
        JsonObject issued = find(s, r.param("phone"), purpose, null, false);
        if (issued == null || !str(issued, "code").equals(r.param("code"))) {
            throw new StubServer.ApiError(400, "验证码错误");
        }
        return new JsonArray();
    }

    private static void use(StubServer s, String phone, String purpose, String nc, String code) throws StubServer.ApiError {
        use(s, phone, purpose, nc, code, 400);
    }

    /** Checks a code and uses it up. */
    private static void use(StubServer s, String phone, String purpose, String nc, String code, int status) throws StubServer.ApiError {
        JsonObject issued = find(s, phone, purpose, nc, false);
        if (issued == null || !str(issued, "code").equals(code)) {
            throw new StubServer.ApiError(status, "验证码错误");
        }
        find(s, phone, purpose, nc, true);
    }

    private static JsonObject find(StubServer s, String phone, String purpose, String nc, boolean remove) {
        Iterator<JsonElement> it = block(s).getAsJsonArray("codes").iterator();
        while (it.hasNext()) {
            JsonObject code = it.next().getAsJsonObject();
            if (str(code, "phone").equals(phone) && str(code, "purpose").equals(purpose)
                    && (nc == null || str(code, "nc").equals(nc))) {
                if (remove) {
                    it.remove();
                }
                return code;
            }
        }
        return null;
    }

    private static JsonObject block(StubServer s) {
        return s.state.getAsJsonObject("account");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
