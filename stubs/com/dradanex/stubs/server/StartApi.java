/*
 * Server stand-in (see MallServer): the endpoints the app's start-up calls.
 */
package com.dradanex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StartApi {
    StartApi(MallServer server) {
        // The newest start-page advert, with its image served by this server.
        server.route("/app/layout/getStartPage", request -> {
            JsonObject newest = null;
            for (JsonElement row : server.table("start_pages")) {
                if (newest == null || row.getAsJsonObject().get("u_t").getAsLong() > newest.get("u_t").getAsLong()) {
                    newest = row.getAsJsonObject();
                }
            }
            JsonObject data = new JsonObject();
            if (newest != null) {
                data = newest.deepCopy();
                data.addProperty("img_path", server.url() + "/files/" + data.remove("img_file").getAsString());
                String link = data.get("android_img_link").getAsString();
                if (data.get("android_img_link_type").getAsInt() == 2 && link.startsWith("/")) {
                    data.addProperty("android_img_link", server.url() + link);
                }
            }
            return data;
        });
        // The newest plug-in record of the project.
        server.route("/app/appProject/getNewPlug", request -> {
            JsonObject plugin = server.find("plugins", "project", request.str("project"));
            if (plugin == null) {
                throw new MallServer.ApiError(404, "no plug-in for this project");
            }
            JsonObject config = new JsonObject();
            config.addProperty("code", plugin.get("code").getAsInt());
            config.addProperty("min_code", plugin.get("min_code").getAsInt());
            config.addProperty("message", plugin.get("message").getAsString());
            JsonObject data = new JsonObject();
            data.add("config", config);
            if (plugin.has("file")) {
                data.addProperty("updateUrl", server.url() + "/files/" + plugin.get("file").getAsString());
            }
            return data;
        });
        // A stored token still names a user: answer that user; else 40001.
        server.route("/site/login/check-access", request -> {
            JsonObject user = server.user(request);
            if (user == null) {
                throw new MallServer.ApiError(40001, "登录已过期，请重新登录");
            }
            JsonObject userBean = user.deepCopy();
            userBean.remove("password");
            JsonObject wrapper = new JsonObject();
            wrapper.add("user", userBean);
            JsonObject data = new JsonObject();
            data.add("user", wrapper);
            return data;
        });
        // Device and push registration, kept by device id with the user it belongs to.
        server.route("/app/user-device/upload", request -> {
            JsonObject device = server.find("devices", "device_id", request.str("device_id"));
            if (device == null) {
                device = new JsonObject();
                server.table("devices").add(device);
            }
            for (String key : new String[]{"device_id", "device_name", "platform", "device_os_version", "app_name"}) {
                device.addProperty(key, request.str(key));
            }
            JsonObject user = server.user(request);
            device.addProperty("user_id", user == null ? null : user.get("id").getAsString());
            return device;
        });
        // 603 for a store that is unknown or closed.
        server.route("/app/pickupStore/CheckPickupStoreStatus", request -> {
            JsonObject store = server.find("stores", "id", request.str("pickup_store_id"));
            if (store == null || store.get("status").getAsInt() != 1) {
                throw new MallServer.ApiError(603, "自提点已失效");
            }
            return "ok";
        });
    }
}
