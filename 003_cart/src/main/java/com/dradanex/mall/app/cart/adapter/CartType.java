/*
 * Non-negative values are adapter view types and row-map keys; negative values key extra data in a
 * row map, such as the position marker.
 */
package com.dradanex.mall.app.cart.adapter;

public interface CartType {



    int CART_NORMAL = 0;
    int CART_LIMIT_SINGLE = 1;
    int CART_LIMIT_SINGLE_TITLE = 2;
    int CART_LIMIT_MULTIPLE = 3;
    int CART_LIMIT_MULTIPLE_TITLE = 4;
    int CART_NOT_SUPPORT = 5;
    int CART_NOT_SUPPORT_TITLE = 6;
    int CART_INVALID = 7;
    int CART_INVALID_TITLE = 8;

    int CART_TYPE_COUNT = 9;

    int CART_TYPE_NULL = -1;

    int CART_TYPE_POSITION = -1;
    int CART_TYPE_BOTTOM = -2;
}
