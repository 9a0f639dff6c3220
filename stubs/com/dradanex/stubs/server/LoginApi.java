/*
 * Server stand-in (see MallServer): the passport endpoints of the login part. It keeps the users
 * (table "users": phone, password, WeChat open id in weixin_openid), the codes it issues (table
 * "sms_codes", one live code per phone, used once, 10 minutes; each issued code is written to the
 * log, as the SMS and voice gateway it replaces would send it) and the sessions (server tokens).
 * WeChat sign-in takes the stand-in's code "wxcode-<open id>"; an open id no user has yet becomes a
 * "ghost" user without a phone, who binds one through bind-or-regist-by-phone.
 */
package com.dradanex.stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

class LoginApi {
    private static final long CODE_SECONDS = 600;

    private final MallServer server;
    private final SecureRandom random = new SecureRandom();

    LoginApi(MallServer server) {
        this.server = server;
        // A code by SMS (msg_type 1, the default) or by voice call (2).
        server.route("/app/phone/code", request -> {
            String phone = phone(request);
            String code = String.format("%06d", random.nextInt(1000000));
            JsonObject row = server.find("sms_codes", "phone", phone);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("phone", phone);
                server.table("sms_codes").add(row);
            }
            row.addProperty("code", code);
            row.addProperty("c_t", now());
            server.log(("2".equals(request.str("msg_type")) ? "voice" : "SMS") + " code for " + phone + ": " + code);
            return "验证码已发送";
        });
        // provider 1: phone and password; provider 2: a WeChat code.
        server.route("/login", request -> {
            if ("2".equals(request.str("provider"))) {
                String code = request.str("code", "");
                if (!code.startsWith("wxcode-") || code.length() == "wxcode-".length()) {
                    throw new MallServer.ApiError(1006, "微信授权失败，请重试");
                }
                String openId = code.substring("wxcode-".length());
                JsonObject user = server.find("users", "weixin_openid", openId);
                if (user == null) {
                    user = newUser("", "");
                    user.addProperty("weixin_openid", openId);
                    server.log("new WeChat user " + openId + " (id " + text(user, "id") + ") must bind a phone");
                }
                return session(user, "2");
            }
            JsonObject user = server.find("users", "phone", request.str("phone", "-"));
            String password = request.str("password", "");
            if (user == null || password.isEmpty() || !password.equals(text(user, "password"))) {
                throw new MallServer.ApiError(1003, "手机号或密码错误");
            }
            return session(user, "1");
        });
        // Sign-in by phone and code; a phone no one has yet gets an account (without a password).
        server.route("/login/dradanex-user", request -> {
            String phone = phone(request);
            useCode(phone, request.str("verify_code"));
            JsonObject user = server.find("users", "phone", phone);
            return session(user != null ? user : newUser(phone, ""), "1");
        });
        server.route("/register-and-login", request -> {
            String phone = phone(request);
            if (server.find("users", "phone", phone) != null) {
                throw new MallServer.ApiError(1004, "该手机号已注册");
            }
            String password = password(request, "password");
            useCode(phone, request.str("verify_code"));
            return session(newUser(phone, password), "1");
        });
        // Binds a phone to the signed-in account. A WeChat ghost whose phone already has an
        // account joins that account: the open id moves there and the session with it (new_token).
        server.route("/app/user/bind-or-regist-by-phone", request -> {
            JsonObject user = server.requireUser(request);
            String phone = phone(request);
            JsonObject owner = server.find("users", "phone", phone);
            boolean ghost = text(user, "phone").isEmpty();
            if (owner != null && owner != user && !ghost) {
                throw new MallServer.ApiError(1004, "该手机号已绑定其他账号");
            }
            useCode(phone, request.str("verify_code"));
            if (owner == null || owner == user) {
                user.addProperty("phone", phone);
                user.addProperty("u_t", now());
                return wrap(user, "2");
            }
            owner.addProperty("weixin_openid", text(user, "weixin_openid"));
            server.table("users").remove(user);
            server.revokeToken(request.str("token"));
            JsonObject body = new JsonObject();
            body.addProperty("ret", 1);
            body.add("data", wrap(owner, "2"));
            body.addProperty("new_token", server.issueToken(text(owner, "id")));
            return new MallServer.Raw(body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        });
        server.route("/app/phone/reset-password", request -> {
            String phone = phone(request);
            JsonObject user = server.find("users", "phone", phone);
            if (user == null) {
                throw new MallServer.ApiError(1005, "该手机号未注册");
            }
            String password = password(request, "new_pwd");
            useCode(phone, request.str("verify_code"));
            user.addProperty("password", password);
            user.addProperty("u_t", now());
            return "密码已重置";
        });
        // "0" while the account has no password.
        server.route("/app/user/need-password", request ->
                text(server.requireUser(request), "password").isEmpty() ? "0" : "1");
        // The bound WeChat account, or "" when none is bound.
        server.route("/app/user/external-user", request -> {
            String openId = text(server.requireUser(request), "weixin_openid");
            if (openId.isEmpty()) {
                return "";
            }
            JsonObject external = new JsonObject();
            external.addProperty("type", "weixin");
            external.addProperty("weixin_openid", openId);
            return external;
        });
        // Binds the WeChat account of the code to the signed-in account; a ghost of that open id
        // is dropped, an account with a phone keeps it.
        server.route("/app/user/bind-external-user", request -> {
            JsonObject user = server.requireUser(request);
            String code = request.str("code", "");
            if (!code.startsWith("wxcode-") || code.length() == "wxcode-".length()) {
                throw new MallServer.ApiError(1006, "微信授权失败，请重试");
            }
            String openId = code.substring("wxcode-".length());
            JsonObject other = server.find("users", "weixin_openid", openId);
            if (other != null && other != user) {
                if (!text(other, "phone").isEmpty()) {
                    throw new MallServer.ApiError(1007, "该微信已绑定其他账号");
                }
                server.table("users").remove(other);
            }
            user.addProperty("weixin_openid", openId);
            user.addProperty("u_t", now());
            return wrap(user, "2");
        });
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static String phone(MallServer.Request request) throws MallServer.ApiError {
        String phone = request.str("phone", "");
        if (!phone.matches("1\\d{10}")) {
            throw new MallServer.ApiError(1001, "请输入正确的手机号");
        }
        return phone;
    }

    /** A new password: 6 to 16 characters, as the user part's password change takes. */
    private static String password(MallServer.Request request, String name) throws MallServer.ApiError {
        String password = request.str(name, "");
        if (password.length() < 6 || password.length() > 16) {
            throw new MallServer.ApiError(2001, "密码长度为6-16位");
        }
        return password;
    }

    /** The phone's live code must match; it is then used up. */
    private void useCode(String phone, String code) throws MallServer.ApiError {
        JsonObject row = server.find("sms_codes", "phone", phone);
        if (row == null || code == null || !code.equals(text(row, "code"))) {
            throw new MallServer.ApiError(1002, "验证码错误");
        }
        server.table("sms_codes").remove(row);
        if (now() - row.get("c_t").getAsLong() > CODE_SECONDS) {
            throw new MallServer.ApiError(1002, "验证码已过期，请重新获取");
        }
    }

    private JsonObject newUser(String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(server.newId()));
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        for (String field : new String[]{"nickname", "head_img", "email", "salt", "city_id", "pickup_store_id"}) {
            user.addProperty(field, "");
        }
        for (String field : new String[]{"c_t", "u_t", "user_u_t"}) {
            user.addProperty(field, now());
        }
        server.table("users").add(user);
        return user;
    }

    /** A new session: {token, user: {is_gost, provider, user}}. */
    private JsonObject session(JsonObject user, String provider) {
        JsonObject data = new JsonObject();
        data.addProperty("token", server.issueToken(text(user, "id")));
        data.add("user", wrap(user, provider));
        return data;
    }

    /** The user as the app reads it: is_gost while no phone is bound; no password. */
    private JsonObject wrap(JsonObject user, String provider) {
        JsonObject bean = server.withUrls(user);
        bean.remove("password");
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("is_gost", text(user, "phone").isEmpty());
        wrapper.addProperty("provider", provider);
        wrapper.add("user", bean);
        return wrapper;
    }
}
