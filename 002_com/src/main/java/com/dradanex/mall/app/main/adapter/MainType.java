/*
 * Integer view types and JSON keys for the main page: 0–3 are the MAIN_COUNT top-level sections,
 * and 4–6 are the MAIN_SUB_COUNT sub-types.
 */
package com.dradanex.mall.app.main.adapter;

public interface MainType {
    int MAIN_COUNT = 4;
    int MAIN_BANNER = 0;
    int MAIN_MENU = 1;
    int MAIN_ACTIVITY = 2;
    int MAIN_HOT = 3;
    int MAIN_ACTIVITY_SUB_1 = 4;
    int MAIN_ACTIVITY_SUB_2 = 5;
    int MAIN_HOT_SUB_1 = 6;
    int MAIN_SUB_COUNT = 3;

    /**
     * 解析JSON key字段
     */
    String MAIN_BANNER_KEY = "banner";
    String MAIN_MENU_KEY = "icon";
    String MAIN_ACTIVITY_KEY = "activity";
    String MAIN_HOT_KEY = "hot_sale";
}
