/*
 * Receives whether applying a plugin update succeeded.
 */
package com.dradanex.mall.common.install;

interface ResultListener {
    void onResult(boolean res);
}
