/*
 * Common contract for cart row holders: each exposes its inflated row view.
 */
package com.dradanex.mall.app.cart.adapter;

import android.view.View;

public interface CartInnerHolder {
    View getItemView();
}
