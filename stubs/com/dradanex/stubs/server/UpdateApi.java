/*
 * Server stand-in (see MallServer): the update host's app version check. Its releases are the
 * rows of "app_versions" (seed data/update.json); the newest of a project is the answer, with the
 * share settings of "app_share" and the address of its package, which publish() serves.
 * publishPlugin() serves a plug-in package as the start-up's "plugins" record names it.
 */
package com.dradanex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;

public class UpdateApi {
    UpdateApi(MallServer server) {
        // The project's release with the highest versionCode, its package and share settings.
        server.route("/app/appProject/getNewVersion", request -> {
            JsonObject newest = null;
            for (JsonElement row : server.table("app_versions")) {
                JsonObject version = row.getAsJsonObject();
                if (version.get("project").getAsString().equals(request.str("project"))
                        && (newest == null || version.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
                    newest = version;
                }
            }
            if (newest == null) {
                throw new MallServer.ApiError(404, "no version for this project");
            }
            JsonObject data = server.withUrls(newest);
            data.remove("project");
            JsonObject share = server.find("app_share", "project", request.str("project"));
            if (share != null) {
                data.add("shareConfig", server.withUrls(share));
            }
            return data;
        });
    }

    /** Adds a release whose package the server serves, with the package's MD5 in its record. */
    public static JsonObject publish(MallServer server, JsonObject version, byte[] apk) throws Exception {
        String name = "mall-" + version.get("version").getAsString() + ".apk";
        server.putFile(name, apk);
        version.addProperty("project", "com.dradanex.mall");
        version.addProperty("packgeName", "com.dradanex.mall");
        version.addProperty("updateUrl", "/files/" + name);
        version.addProperty("packgeMd5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
        server.table("app_versions").add(version);
        return version;
    }

    /** Serves a plug-in package (a zip; null: none is served) as the project's plug-in record. */
    public static void publishPlugin(MallServer server, int code, int minCode, byte[] zip) {
        JsonObject plugin = server.find("plugins", "project", "com.dradanex.mall");
        plugin.addProperty("code", code);
        plugin.addProperty("min_code", minCode);
        plugin.addProperty("file", "plugin-" + code + ".zip");
        if (zip != null) {
            server.putFile("plugin-" + code + ".zip", zip);
        }
    }
}
