/*
 * Small working replacement for the Baidu map SDK's place search (com.baidu.mapapi.search), which
 * is not served by any registry: searchInCity looks through the place list shipped beside it
 * (data/places.json: name, address, city, lat, lng) for places of the option's city whose name or
 * address holds the keyword, takes the asked page, and answers on the main thread through the
 * listener, as the SDK does (getAllPoi() null when nothing was found).
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static List<PoiInfo> places;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** False when the option lacks a city or keyword (nothing is searched then). */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option.city == null || option.keyword == null || listener == null) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : places()) {
            if (option.city.equals(place.city)
                    && (place.name.contains(option.keyword) || place.address.contains(option.keyword))) {
                found.add(place);
            }
        }
        int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
        List<PoiInfo> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
        final PoiResult result = new PoiResult(page.isEmpty() ? null : page);
        final OnGetPoiSearchResultListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static synchronized List<PoiInfo> places() {
        if (places == null) {
            places = new ArrayList<>();
            try {
                InputStream in = PoiSearch.class.getResourceAsStream("data/places.json");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject row = array.getJSONObject(i);
                    PoiInfo place = new PoiInfo();
                    place.name = row.getString("name");
                    place.address = row.getString("address");
                    place.city = row.getString("city");
                    place.location = new LatLng(row.getDouble("lat"), row.getDouble("lng"));
                    places.add(place);
                }
            } catch (Exception e) {
                throw new IllegalStateException("place list", e);
            }
        }
        return places;
    }
}
