/*
 * Stand-in for Small's Bundle: one part of the app as the manifest names it (see Small).
 * A patch placed at getPatchFile() is taken up by upgrade(), which installs it as the bundle's
 * file; the classes themselves are all built into the app.
 */
package net.wequick.small;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.io.File;

public class Bundle {
    final String uri;
    private final String pkg;
    private final String app;
    private final JSONObject rules;
    private Application instance;

    Bundle(JSONObject json) {
        uri = json.optString("uri");
        pkg = json.optString("pkg");
        app = json.optString("app", null);
        rules = json.optJSONObject("rules") != null ? json.optJSONObject("rules") : new JSONObject();
    }

    public String getPackageName() {
        return pkg;
    }

    public File getPatchFile() {
        File file = new File(Small.baseDir(), "patch/" + pkg + ".apk");
        file.getParentFile().mkdirs();
        return file;
    }

    /** The bundle's installed file: where upgrade() puts the patch. */
    public File getBuiltinFile() {
        return new File(Small.baseDir(), "bundles/" + pkg + ".apk");
    }

    public void upgrade() {
        File patch = getPatchFile();
        if (patch.exists()) {
            File target = getBuiltinFile();
            target.getParentFile().mkdirs();
            target.delete();
            patch.renameTo(target);
        }
    }

    Class<?> classFor(String rule) {
        String name = rules.optString(rule, null);
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name.startsWith(".") ? pkg + name : name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    void launchApplication(Context host) {
        if (app == null || instance != null) {
            return;
        }
        try {
            instance = (Application) Class.forName(app.startsWith(".") ? pkg + app : app).newInstance();
            Small.attach(instance, host instanceof Application ? ((Application) host).getBaseContext() : host);
            instance.onCreate();
        } catch (Exception e) {
            throw new IllegalStateException("bundle " + pkg, e);
        }
    }
}
