package com.dradanex.mall;

/**
 * Endpoint URLs built by appending a path to the API base or the passport base. For example,
 * START_PAGE_URL is API_BASE followed by layout/getStartPage.
 */
public interface ServerUrls {
    String API_BASE             = "http://mall.shop.example/app/";
    String PASSPORT_BASE        = "https://passport.shop.example/";

    String START_PAGE_URL       = API_BASE      + "layout/getStartPage";
    String CHECK_PICKUP_STORE_URL = API_BASE    + "pickupStore/CheckPickupStoreStatus";
    String CHECK_ACCESS_URL     = PASSPORT_BASE + "site/login/check-access";
    String UPLOAD_DEVICE_URL    = PASSPORT_BASE + "/app/user-device/upload";

    String NEW_VERSION_URL      = API_BASE      + "appProject/getNewVersion";
    String NEW_PLUG_URL         = API_BASE      + "appProject/getNewPlug";
}
