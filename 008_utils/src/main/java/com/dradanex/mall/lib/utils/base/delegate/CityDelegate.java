package com.dradanex.mall.lib.utils.base.delegate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.dradanex.lib.common.Meta;
import com.google.gson.Gson;
import com.dradanex.mall.lib.utils.base.model.CityListBean;
import com.dradanex.mall.lib.utils.base.model.PickupStoreDetail;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the user's default city, as JSON under "city" in the preferences file
 * "mall_default_city", apart from the user's preferences. init reports the kept city and store to
 * the start-up check.
 */
public class CityDelegate {

    private static final String PREFS_NAME = "mall_default_city";
    private static final String CITY_KEY = "city";
    private static CityDelegate cityDelegate;
    private Context context;
    private Gson gson = new Gson();

    private CityDelegate() {
    }

    public static synchronized CityDelegate getInstance() {
        if (cityDelegate == null) {
            cityDelegate = new CityDelegate();
        }
        return cityDelegate;
    }

    public static synchronized CityDelegate getInstance(Context context) {
        getInstance().context = context.getApplicationContext();
        return cityDelegate;
    }

    /**
     * Posts EventBus Message{arg1=1010, arg2=1012, obj=the kept city or null}, then
     * Message{arg1=1010, arg2=1013} whose data Bundle holds the kept store's id under "storeId"
     * ("" when there is none). The start-up check waits for both.
     */
    public void init(Context context) {
        getInstance(context);
        Message city = new Message();
        city.arg1 = Meta.INIT_ARG;
        city.arg2 = Meta.INIT_ARG2_CITY;
        city.obj = getUserDefaultCity();
        EventBus.getDefault().post(city);

        PickupStoreDetail store = StoreDelegate.getInstance(context).getUserDefaultStore();
        Bundle bundle = new Bundle();
        bundle.putString("storeId", store == null || store.getId() == null ? "" : store.getId());
        Message storeMessage = new Message();
        storeMessage.arg1 = Meta.INIT_ARG;
        storeMessage.arg2 = Meta.INIT_ARG2_STORE;
        storeMessage.setData(bundle);
        EventBus.getDefault().post(storeMessage);
    }

    /**
     * Null when no city was chosen yet.
     */
    public CityListBean getUserDefaultCity() {
        String json = context == null ? null : getPreferences().getString(CITY_KEY, null);
        return json == null ? null : gson.fromJson(json, CityListBean.class);
    }

    /**
     * Keeps the city and posts EventBus Message{what=260, obj=the city}.
     */
    public void setUserDefaultCity(CityListBean city) {
        if (context != null) {
            getPreferences().edit().putString(CITY_KEY, gson.toJson(city)).apply();
        }
        Message message = new Message();
        message.what = 260;
        message.obj = city;
        EventBus.getDefault().post(message);
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
