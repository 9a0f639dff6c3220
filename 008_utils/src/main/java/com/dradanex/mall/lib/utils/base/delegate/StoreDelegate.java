package com.dradanex.mall.lib.utils.base.delegate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the user's default pickup store, as JSON under "store" in the preferences file
 * "mall_default_store". The file is apart from the user's preferences, so the store outlives a
 * sign-out. getInstance(Context) (or CityDelegate.init) must have given it a context before the
 * store can be read or kept.
 */
public class StoreDelegate {

    private static final String PREFS_NAME = "mall_default_store";
    private static final String STORE_KEY = "store";
    private static StoreDelegate storeDelegate;
    private Context context;
    private Gson gson = new Gson();

    private StoreDelegate() {
    }

    public static synchronized StoreDelegate getInstance() {
        if (storeDelegate == null) {
            storeDelegate = new StoreDelegate();
        }
        return storeDelegate;
    }

    public static synchronized StoreDelegate getInstance(Context context) {
        getInstance().context = context.getApplicationContext();
        return storeDelegate;
    }

    /**
     * Null when no store was chosen yet.
     */
    public PickupStoreDetail getUserDefaultStore() {
        String json = context == null ? null : getPreferences().getString(STORE_KEY, null);
        return json == null ? null : gson.fromJson(json, PickupStoreDetail.class);
    }

    /**
     * Keeps the store and posts EventBus Message{what=258, obj=the store}.
     */
    public void setUserDefaultStore(PickupStoreDetail store) {
        if (context != null) {
            getPreferences().edit().putString(STORE_KEY, gson.toJson(store)).apply();
        }
        Message message = new Message();
        message.what = 258;
        message.obj = store;
        EventBus.getDefault().post(message);
    }

    /**
     * True when no store with an id is kept.
     */
    public boolean isEmpty() {
        PickupStoreDetail store = getUserDefaultStore();
        return store == null || TextUtils.isEmpty(store.getId());
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
