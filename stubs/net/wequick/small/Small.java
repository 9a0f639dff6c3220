/*
 * Stand-in for the Small plug-in framework (net.wequick.small), which joined the app's parts at
 * run time and is not served by any registry. All parts are built into the one app here, so it
 * routes for real from assets/bundle.json (or the manifest that an update stored):
 * {"bundles":[{"uri","pkg","app","rules":{path: class}}]}; a class name that starts with "."
 * is relative to the bundle's package.
 */
package net.wequick.small;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class Small {
    public interface OnCompleteListener {
        void onComplete();
    }

    private static Application application;
    private static String baseUri;
    private static List<Bundle> bundles = new ArrayList<>();
    private static boolean started;

    public static void setBaseUri(String uri) {
        baseUri = uri;
    }

    public static String getBaseUri() {
        return baseUri;
    }

    public static void preSetUp(Application app) {
        application = app;
        started = false;
        try {
            File stored = manifestFile();
            InputStream in = stored.exists() ? new java.io.FileInputStream(stored) : app.getAssets().open("bundle.json");
            loadManifest(new JSONObject(readAll(in)));
        } catch (Exception e) {
            throw new IllegalStateException("bundle.json", e);
        }
    }

    /** Creates and starts each bundle's Application once, then reports completion. */
    public static void setUp(Context context, OnCompleteListener listener) {
        if (!started) {
            started = true;
            for (Bundle bundle : bundles) {
                bundle.launchApplication(application != null ? application : context.getApplicationContext());
            }
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    public static boolean openUri(String uri, Context context) {
        Uri parsed = Uri.parse(uri);
        Class<?> target = resolve(uri);
        if (target == null || !Activity.class.isAssignableFrom(target)) {
            android.util.Log.w("Small", "open " + uri + ": no screen for this route");
            return false;
        }
        android.util.Log.i("Small", "open " + uri);
        Intent intent = new Intent(context, target);
        for (String key : parsed.getQueryParameterNames()) {
            intent.putExtra(key, parsed.getQueryParameter(key));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Instantiates the class a route names ("fragment-v4" and the like); null for an unknown route. */
    public static <T> T createObject(String type, String uri, Context context) {
        // The type argument is ignored here: whatever class the route names is created with its
        // no-argument constructor, unlike Small, which creates the object according to the type it
        // is asked for.
        Class<?> target = resolve(uri);
        try {
            return target == null ? null : (T) target.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores a new manifest and routes by it from now on; false when it names no bundles. */
    public static boolean updateManifest(JSONObject manifest, boolean force) {
        if (manifest == null || manifest.optJSONArray("bundles") == null) {
            return false;
        }
        try {
            loadManifest(manifest);
            File file = manifestFile();
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(manifest.toString().getBytes("UTF-8"));
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Bundle getBundle(String pkg) {
        for (Bundle bundle : bundles) {
            if (bundle.getPackageName().equals(pkg)) {
                return bundle;
            }
        }
        return null;
    }

    static File baseDir() {
        return new File(application.getFilesDir(), "small");
    }

    private static File manifestFile() {
        return new File(baseDir(), "bundle.json");
    }

    private static void loadManifest(JSONObject manifest) throws Exception {
        JSONArray array = manifest.getJSONArray("bundles");
        List<Bundle> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new Bundle(array.getJSONObject(i)));
        }
        bundles = list;
    }

    private static Class<?> resolve(String uri) {
        String path = uri.split("\\?")[0];
        int slash = path.indexOf('/');
        String name = slash < 0 ? path : path.substring(0, slash);
        String rule = slash < 0 ? "" : path.substring(slash + 1);
        for (Bundle bundle : bundles) {
            if (bundle.uri.equals(name)) {
                return bundle.classFor(rule);
            }
        }
        return null;
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    static void attach(Application app, Context base) throws Exception {
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, base);
    }
}
